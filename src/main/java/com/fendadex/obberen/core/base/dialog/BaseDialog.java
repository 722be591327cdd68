/*
 * Wraps an AppCompatDialog with show and dismiss callbacks that accept several listeners, plus a
 * fluent builder that can be configured before and after the dialog exists. Before create(), the
 * setters only record values in the builder's fields and lists. create() then builds the dialog
 * and copies size, gravity, animation, cancel flags and listeners onto it and its window. After
 * create(), the same setters write straight to the live dialog, so call order decides where a
 * setting lands. show() and dismiss() do nothing when the context does not lead to a live
 * activity.
 */
package com.fendadex.obberen.core.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.fendadex.obberen.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog built through {@link Builder}; forwards show and dismiss to the listeners added there.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * A main-thread handler shared by all builders; post and postDelayed queue work here whatever
     * thread calls them.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The dialog registers itself as its own show and dismiss listener, then passes each event to
     * these lists in insertion order.
     */
    public final List<OnShowListener> showListeners = new ArrayList<>();
    public final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // These calls go to super, so the overridden setOnDismissListener below, which appends
        // instead of replacing, is bypassed for this self-registration.
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    /**
     * Keeps the listeners added here when a host (such as a DialogFragment) sets its own.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            // A null listener is ignored and listeners are only ever appended, so one set by a
            // host runs alongside the builder's listeners.
            addOnDismissListener(listener::onDismiss);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Iterates a copy so a listener may add or remove listeners during the callback without a
        // ConcurrentModificationException.
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * Window animation styles.
     */
    public interface AnimStyle {
        /**
         * The window animation applied in create() unless setAnimStyle changes it.
         */
        int DEFAULT = R.style.ScaleAnimStyle;
    }

    /**
     * B is the concrete builder type, so setters called on a subclass return the subclass; the
     * unchecked casts to B rely on that.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        public final Context context;
        /**
         * Null until create(). isCreated() tests this field, and each setter uses it to decide
         * between storing a value and applying it.
         */
        public BaseDialog dialog;
        public View contentView;

        @StyleRes
        public int themeId = R.style.BaseDialogStyle;
        @StyleRes
        public int animStyle = AnimStyle.DEFAULT;
        /**
         * Width and height start as WRAP_CONTENT, which lets setContentView adopt the root
         * layout's size.
         */
        public int gravity = Gravity.NO_GRAVITY;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public final List<OnShowListener> showListeners = new ArrayList<>();
        public final List<OnDismissListener> dismissListeners = new ArrayList<>();
        /**
         * Click listeners keyed by view id and held until create(); a second listener for the same
         * id replaces the first.
         */
        public final SparseArray<OnClickListener> clickArray = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentLayout(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout with attachToRoot false turns the root's
            // layout_width and layout_height into LayoutParams, which setContentView then reads.
            return setContentView(LayoutInflater.from(context).inflate(id, new android.widget.FrameLayout(context), false));
        }

        public B setContentView(@NonNull View view) {
            contentView = view;
            // Once the dialog is built, the view only replaces its content; the root size and the
            // stored click listeners are not read again.
            if (isCreated()) {
                dialog.setContentView(view);
                return (B) this;
            }
            // Takes the size of the root layout unless a size was set before.
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // This happens only while both dimensions are still WRAP_CONTENT. A root with
            // layout_width match_parent gives params.width -1, so the window becomes MATCH_PARENT
            // wide; after setWidth(300), both root sizes are ignored.
            if (params != null && width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setWidth(params.width);
                setHeight(params.height);
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            animStyle = id;
            if (isCreated()) {
                dialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (isCreated()) {
                dialog.getWindow().setGravity(gravity);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            if (isCreated()) {
                // The attributes are read, changed and written back, so the window's other
                // settings are kept.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = width;
                dialog.getWindow().setAttributes(params);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            if (isCreated()) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.height = height;
                dialog.getWindow().setAttributes(params);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (isCreated()) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            // The value is always stored, but it reaches the dialog only while cancelable is true,
            // both here and in create().
            if (isCreated() && cancelable) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            // After creation the listener goes straight to the dialog; before that, it waits in
            // the builder list that create() copies.
            if (isCreated()) {
                dialog.addOnShowListener(listener);
            } else {
                showListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            if (isCreated()) {
                dialog.addOnDismissListener(listener);
            } else {
                dismissListeners.add(listener);
            }
            return (B) this;
        }

        public B setVisibility(@IdRes int id, int visibility) {
            // Works before or after create() because it searches the content view, and throws if
            // no content view has been set yet.
            findViewById(id).setVisibility(visibility);
            return (B) this;
        }

        public B setOnClickListener(@IdRes int id, @NonNull OnClickListener<?> listener) {
            if (isCreated()) {
                View view = dialog.findViewById(id);
                if (view != null) {
                    // The raw cast lets a listener typed for any View subclass receive the clicked
                    // view; an id that is not found is skipped silently.
                    view.setOnClickListener(v -> ((OnClickListener) listener).onClick(dialog, v));
                }
            } else {
                clickArray.put(id, listener);
            }
            return (B) this;
        }

        public BaseDialog create() {
            if (contentView == null) {
                // Without a content view there is nothing to show, so building fails at once.
                throw new IllegalArgumentException("are you ok?");
            }
            // Each call builds a new dialog and replaces the previous reference. createDialog is
            // the hook a subclass overrides to return its own BaseDialog type.
            dialog = createDialog(context, themeId);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            for (OnShowListener listener : showListeners) {
                dialog.addOnShowListener(listener);
            }
            for (OnDismissListener listener : dismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            // Stored click listeners are bound by looking up each id in the content view; ids that
            // are not present are dropped without error.
            for (int i = 0; i < clickArray.size(); i++) {
                OnClickListener listener = clickArray.valueAt(i);
                View view = contentView.findViewById(clickArray.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(v -> listener.onClick(dialog, v));
                }
            }
            // Size, gravity and animation are applied in one attribute write; gravity stays
            // NO_GRAVITY unless setGravity was called.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                params.windowAnimations = animStyle;
                window.setAttributes(params);
            }
            return dialog;
        }

        public BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        public BaseDialog show() {
            // With no live activity the dialog is neither created nor shown, and the current
            // dialog, possibly null, is returned.
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return dialog;
            }
            if (!isCreated()) {
                create();
            }
            // Calling show() twice does not show an already visible dialog again.
            if (!isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        public void dismiss() {
            Activity activity = getActivity();
            // Dismissing is skipped for a finishing or destroyed activity, and also when no dialog
            // is showing.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public Context getContext() {
            return context;
        }

        public Activity getActivity() {
            Context ctx = context;
            // Walks the wrapper chain, for example a ContextThemeWrapper around an Activity, until
            // an Activity appears; a chain that ends at a base that is not an Activity gives null.
            while (ctx instanceof ContextWrapper) {
                if (ctx instanceof Activity) {
                    return (Activity) ctx;
                }
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            return null;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public View getContentView() {
            return contentView;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (contentView == null) {
                throw new IllegalStateException("are you ok?");
            }
            return contentView.findViewById(id);
        }

        public CharSequence getText(@StringRes int id) {
            return context.getText(id);
        }

        public String getString(@StringRes int id) {
            return context.getString(id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(context, id);
        }

        public boolean post(Runnable r) {
            // A delay of zero still queues the runnable on the main handler instead of running it
            // inline; the result is the handler's acceptance flag.
            return postDelayed(r, 0);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return HANDLER.postDelayed(r, delayMillis);
        }
    }
}
