/*
 * Shows a progress dialog that steps through a fixed list of percentages on a timer. loadData
 * resets the run and posts the ticker. Each tick shows the next percentage and posts itself again
 * after durationMs / stepPercents.size(). After the last step, a tap on the progress view
 * dismisses the dialog and it becomes cancelable. dismissDialog clears pending ticks and shows
 * 100.
 */
package app.laya.loading;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brarevik.layabox.R;
import com.brarevik.layabox.common.dialog.BaseDialog;
import com.fendadex.obberen.pad.ui.view.TBProgressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dialog.LayaDialog;

import java.util.ArrayList;
import java.util.List;

public class LoadingProgressDialog extends LayaDialog {

    /**
     * Created in initViews; loadData posts it, so initViews must have run before loadData.
     */
    public ProgressTicker ticker;

    /**
     * This total is spread over the steps in integer math: 1500 / 11 = 136 ms per tick. The 100
     * entry shows at 1360 ms, and the dismiss tap is enabled at 1496 ms.
     */
    public int durationMs=1500;
    /**
     * Index of the next entry in stepPercents to show; loadData resets it to 0.
     */
    public int progressIndex=0;
    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that constructs the
     * dialog, so every tick runs on that thread.
     */
    public final ProgressHandler handler=new ProgressHandler();
    public TBProgressView progressView;
    public TextView tipText;

   /**
    * True until loadData starts a run and again after dismissDialog; while it is true, a tick does
    * nothing.
    */
   public boolean finished =true;

   /**
    * Shown one per tick, in this order; the last entry stays on screen once the tap-to-dismiss
    * step is reached.
    */
   public List<Integer> stepPercents = new ArrayList<Integer>() {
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


    public LoadingProgressDialog(Context context, FragmentManager fragmentManager) {
        super(context,fragmentManager);
    }



    @Override
    public void initViews() {
        ticker=new ProgressTicker();
    }



    @Override
    public void loadData() {
        // Resets the run so the dialog can be shown again; tipText and progressView come from
        // createView and must already be set.
        finished=false;
        progressIndex=0;
        tipText.setText("加载中...");
        progressView.setProgress(0);
        handler.post(ticker);
    }

    @Override
    public void dismissDialog() {
        // Removing every pending tick first keeps a queued tick from overwriting the 100% state
        // after dismissal.
        handler.removeCallbacksAndMessages(null);
        finished=true;
        tipText.setText("加载完成");
        progressView.setProgress(100);
        super.dismissDialog();
    }

    @Override
    public View createView(Context context) {
        View v=LayoutInflater.from(context).inflate(R.layout.laya_box_dialog_progress,null);
        tipText=v.findViewById(R.id.laya_box_tv_tb_progress);
        progressView=v.findViewById(R.id.laya_box_pb_tb_progress);
        return v;
    }


    @Override
    public void configureDialog(BaseDialog dialog) {
        setDialogStyle(BaseDialog.AnimStyles.defaultAnimStyle);
        // The dialog stays non-cancelable until the ticker passes its last step and calls
        // setCancelable(true).
        setCancelable(false);
        Window window=dialog.getWindow();
        if (window!=null){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public class ProgressTicker implements Runnable {

        @Override
        public void run() {
            // If finished is true while steps remain, neither branch runs, and the chain stops
            // without enabling the dismiss tap.
            if (progressIndex < stepPercents.size() && !finished) {
                progressView.setClickable(false);
                setCancelable(false);
                tipText.setText("加载中..."+stepPercents.get(progressIndex)+"%");
                progressView.setProgress(stepPercents.get(progressIndex));

                // The next tick is posted before the index advances, but both run on the handler's
                // thread, so the increment lands before that tick runs.
                handler.postDelayed(this, durationMs / stepPercents.size());

                progressIndex++;
            }  else if (progressIndex >= stepPercents.size()) {
                progressView.setClickable(true);
                progressView.setOnClickListener(this::onDismissClick);
                setCancelable(true);
            }
        }

        @SensorsDataInstrumented
        private void onDismissClick(View view) {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
    public static class ProgressHandler extends Handler{

    }

}
