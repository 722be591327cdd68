/*
 * Simulates loading by stepping a progress bar and a percentage label through a fixed list of
 * milestone values on a timer. When the dialog is shown, the show listener resets the bar to 0 and
 * posts this Runnable. Each run shows the next milestone and schedules the next run until the list
 * is used up. The delay between steps is durationMs divided by the milestone count; for example,
 * 1500 / 11 = 136 ms with integer division. The dialog cannot be cancelled by the user.
 */
package app.dialog;

import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.core.base.dialog.BaseDialogFragment;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.view.TBProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟进度条的对话框
 */
public final class LoadingProgressDialog extends BaseDialogFragment.Builder<LoadingProgressDialog> implements Runnable {

    public TextView messageView;
    public TBProgressView progressView;
    /**
     * 总共运行的时间
     */
    public int durationMs = 1500;

    public int step = 0;

    /**
     * 里程碑
     */
    public List<Integer> milestones = new ArrayList<Integer>() {
        {
            add(2);
            add(15);
            add(23);
            add(46);
            add(55);
            add(62);
            add(76);
            add(87);
            add(93);
            add(99);
            add(100);
        }
    };

    public LoadingProgressDialog(FragmentActivity context) {
        super(context);
        setContentLayout(R.layout.dialog_progress);
        setAnimStyle(BaseDialog.AnimStyle.DEFAULT);
        setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.tv_tb_progress);
        progressView = (TBProgressView) findViewById(R.id.pb_tb_progress_main);
        addOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(BaseDialog dialog) {
                messageView.setText("加载中...");
                progressView.setProgress(0);
                step = 0;
                // step is incremented after posting, so the first run reads index 1, which is 15
                // in the default list.
                postDelayed(LoadingProgressDialog.this, durationMs / milestones.size());
                step++;
            }
        });
    }

    public LoadingProgressDialog removeMilestone(int milestone) {
        // The cast selects List.remove(Object), so removeMilestone(2) removes the value 2 rather
        // than the element at index 2. A value not in the list changes nothing.
        milestones.remove((Integer) milestone);
        return this;
    }

    /**
     * 按里程碑推进进度
     */
    @Override
    public void run() {
        // Rescheduling stops once step reaches the list size, so the last value shown is the final
        // milestone. An empty list makes the delay division throw ArithmeticException.
        if (step < milestones.size()) {
            messageView.setText("加载中..." + String.valueOf(milestones.get(step)) + "%");
            progressView.setProgress(milestones.get(step));
            postDelayed(this, durationMs / milestones.size());
            step++;
        }
    }
}
