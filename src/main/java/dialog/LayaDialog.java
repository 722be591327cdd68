/*
 * Wraps a dialog fragment around a lazily built BaseDialog: the constructor creates the fragment
 * with buildDialog as its factory and registers this object for its lifecycle callbacks.
 * ensureDialog builds the dialog once through the subclass hooks createView, configureDialog and
 * initViews. The shown flag links onResume and dismissDialog, so loadData runs once per showing
 * and dismiss listeners fire only after one.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brarevik.layabox.common.dialog.BaseDialog;
import com.brarevik.layabox.common.dialog.CommonDialogFragment;

import java.util.List;

public abstract class LayaDialog extends CommonDialogFragment.LifecycleListener {

    public interface DismissListener {
        void onDismissed(LayaDialog dialog);
    }

    public FragmentManager fragmentManager;
    public Context context;
    public BaseDialog dialog;
    public View contentView;
    public int theme;
    public CommonDialogFragment fragment;
    public boolean built;
    public List<DismissListener> dismissListeners;
    public boolean shown;

    /**
     * The passed context is ignored; ensureDialog uses the context stored in onAttach.
     */
    private Dialog buildDialog(Context context) {
        return ensureDialog();
    }

    @Override
    public void onAttach(Context context) {
        // By default resolveContext ignores its argument and returns getContext, so the stored
        // context is the fragment's own unless a subclass overrides it.
        this.context = resolveContext(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onResume() {
        // shown guards against reloading on every resume; only dismissDialog resets it, so the
        // next show loads data again.
        if (!shown) {
            loadData();
            shown = true;
        }
    }

    public void dismissDialog() {
        if (shown) {
            // An IllegalStateException from dismissing is swallowed, and listeners are still
            // notified afterwards.
            try {
                if (fragment != null) {
                    fragment.dismiss();
                }
            } catch (IllegalStateException ignored) {

            }
            if (dismissListeners != null) {
                for (DismissListener dismissListener : dismissListeners) {
                    if (dismissListener == null) {
                        continue;
                    }
                    dismissListener.onDismissed(this);
                }
            }
        }
        shown = false;
    }

    public Context getContext() {
        // Falls back to the fragment's context while onAttach has not yet stored one.
        return context == null ? fragment.getContext() : context;
    }

    @Deprecated
    public LayaDialog(Context context, FragmentManager fragmentManager) {
        this(fragmentManager, 0, null);
    }

    @Deprecated
    public LayaDialog(FragmentManager fragmentManager, int theme, CommonDialogFragment.CancelListener cancelListener) {
        this.fragmentManager = fragmentManager;
        this.theme = theme;
        fragment = CommonDialogFragment.createFragment(this::buildDialog, false, cancelListener);
        fragment.setLifecycleListener(this);
    }

    public Context resolveContext(Context context) {
        return getContext();
    }

    public abstract View createView(Context context);

    public abstract void configureDialog(BaseDialog dialog);

    public abstract void loadData();

    public abstract void initViews();

    public final BaseDialog ensureDialog() {
        if (!built) {
            // Steps run in this order so initViews sees a content view already set and configured;
            // built makes repeat calls return the same dialog.
            dialog = new BaseDialog(context, theme);
            contentView = createView(context);
            dialog.setDialogView(contentView);
            configureDialog(dialog);
            initViews();
            built = true;
        }
        return dialog;
    }




    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setDialogStyle(int dialogStyle) {
        // Has effect only after ensureDialog has built the dialog; earlier calls are dropped.
        if (dialog != null) {
            dialog.setWindowAnimation(dialogStyle);
        }
    }

    public void setCancelable(boolean cancelable) {
        fragment.setCancelable(cancelable);
    }

    public void show2() {
        fragment.show(fragmentManager, getClass().getSimpleName());
    }
}
