/*
 * Wraps a PopupDialog in a CommonDialogFragment and turns the fragment's lifecycle callbacks into
 * hooks for subclasses. The constructor builds the content view with onCreateContentView and puts
 * it in the PopupDialog. It then creates the fragment with provideDialog as its dialog source,
 * registers itself as the lifecycle listener, and lets onConfigureDialog adjust the dialog.
 * onFirstShow runs once on attach, requestData runs on each resume, and dismissAndNotify closes
 * the fragment before telling the optional DismissListener.
 */
package app.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fendadex.obberen.pad.ui.dialog2.CommonDialogFragment;

/**
 * 基于 {@link CommonDialogFragment} 和 {@link PopupDialog} 实现的弹窗扩展。
 *
 * <p>
 * 需要特别注意的是, 调用者需要负责处理在 {@link #onCreateContentView(Context)} 中绑定真实的数据到控件上
 * </p>
 */
public abstract class BaseDialogFragment2 extends CommonDialogFragment.LifecycleListener {

    /**
     * 宿主需要, 为了在时机上传递对应的上下文给 {@link BaseDialogFragment2}
     */
    public Context context;
    /**
     * 用于显示弹窗的 FragmentManager
     */
    public FragmentManager fragmentManager;

    public View contentView;
    public CommonDialogFragment fragment;
    public PopupDialog dialog;
    //////////////////////////////////////////////////////////////////////////
    //
    // 仅在每个实例中初始化一次
    //
    //////////////////////////////////////////////////////////////////////////
    public boolean initialized;

    public interface DismissListener {
        void onDismiss(BaseDialogFragment2 dialog2);
    }

    public DismissListener dismissListener;

    public BaseDialogFragment2(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, null);
    }

    @Deprecated
    public BaseDialogFragment2(Context context, FragmentManager fragmentManager, CommonDialogFragment.CancelListener cancelListener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // Runs inside this constructor, before any subclass field initializer or constructor body,
        // so a subclass field set there must have no initializer of its own or it is overwritten
        // afterwards.
        this.contentView = onCreateContentView(this.context);
        this.dialog = new PopupDialog(this.context);
        this.dialog.setContent(contentView);
        // The fragment gets its dialog from provideDialog, so it always shows this same
        // PopupDialog.
        this.fragment = CommonDialogFragment.newInstance(this::provideDialog, false, cancelListener);
        this.fragment.setLifecycleListener(this);

        onConfigureDialog(this.dialog);
    }

    @Override
    public void onAttach() {
        // The flag limits onFirstShow to one call per instance even if the fragment is attached
        // again.
        if (!initialized) {
            onFirstShow();
            initialized = true;
        }
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Resume follows attach, so requestData can rely on state created in onFirstShow.
        requestData();
    }

    public abstract void onFirstShow();

    public abstract void requestData();

    /**
     * Closes the dialog and notifies the dismiss listener
     */
    public void dismissAndNotify() {
        fragment.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(BaseDialogFragment2.this);
        }
    }

    public int dpToPx(float dp) {
        // Scales by the host context's display density and truncates, e.g. 3dp at density 1.5
        // gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getHostContext().getResources().getDisplayMetrics());
    }

    public abstract View onCreateContentView(Context context);

    public abstract void onConfigureDialog(PopupDialog dialog);

    public Context getHostContext() {
        return this.context;
    }

    public DialogFragment getFragment() {
        return fragment;
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * The context argument is ignored and the prebuilt dialog is returned.
     */
    private Dialog provideDialog(Context context) {
        return this.dialog;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void showDialog() {
        // The simple class name serves as the fragment tag.
        this.fragment.show(this.fragmentManager, getClass().getSimpleName());
    }
}
