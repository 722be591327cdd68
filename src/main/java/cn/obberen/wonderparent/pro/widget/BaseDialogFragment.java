/*
 * Abstract base for dialog fragments. Subclasses supply the layout id and bind their views, while
 * public fields set the size, margin, gravity, dim level, animation and whether a tap outside
 * cancels. Those fields are written to the saved state and restored in onCreate, then applied to
 * the dialog window in onStart through applyWindowParams. show adds the fragment, or re-shows it
 * if it is already added, and runs the transaction immediately. The lifecycle callbacks also
 * forward events to the Sensors Data fragment tracker.
 */
package cn.obberen.wonderparent.pro.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.obberen.wonderparent.pro.R;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.obberen.wonderparent.pro.widget.ViewHolder;

import java.io.Serializable;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Horizontal inset in dp applied on each side, used only when width is 0.
     */
    public int margin;
    /**
     * Width and height are in dp; 0 selects the defaults in applyWindowParams.
     */
    public int width;
    public int height;

    /**
     * dialog的背景灰色深度
     */
    public float dimAmount = 0.5f;

    /**
     * Wall-clock millis recorded in onCreate; show passes its current value as the fragment tag.
     */
    public long createTime;

    /**
     * When true the window is anchored to the bottom of the screen instead of the center.
     */
    public boolean showBottom;

    public boolean outCancel = true;
    @LayoutRes
    public int layoutId;
    @StyleRes
    public int animStyle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog);
        // The subclass value is taken first, then overwritten by the saved one on recreation.
        layoutId = getLayoutId();
        // The keys read here must match those written in onSaveInstanceState, or restored values
        // fall back to 0 or false.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            layoutId = savedInstanceState.getInt("layout_id");
        }
        createTime = System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId must be a valid layout resource, or inflation throws.
        View view = inflater.inflate(layoutId, container, false);
        bindView(ViewHolder.of(view), this);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", margin);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
        outState.putInt("anim_style", animStyle);
        outState.putInt("layout_id", layoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied on every start, so field changes made before the dialog
        // starts take effect.
        applyWindowParams();
    }

    public static int getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(@NonNull Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 is 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public final void applyWindowParams() {
        // Nothing is applied while the fragment has no dialog or is detached from its activity.
        if (getDialog() == null || getActivity() == null) return;
        Window window = getDialog().getWindow();

        if (window != null) {
            window.setWindowAnimations(animStyle);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = dimAmount;
            if (showBottom) {
                attributes.gravity = Gravity.BOTTOM;
            } else {
                attributes.gravity = Gravity.CENTER;
            }

            // For example, with a 1080 px screen and a margin of 20 dp at density 3, the width is
            // 1080 − 2 × 60 = 960 px.
            if (width == 0) {
                //传递0就是默认左右有间距
                attributes.width = getScreenWidth(getActivity()) - (2 * dp2px(getActivity(), margin));
            } else {
                attributes.width = dp2px(getActivity(), width);
            }

            if (height == 0) {
                //传递0就是默认高度自适应
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                attributes.height = dp2px(getActivity(), height);
            }

            window.setAttributes(attributes);
        }
        // The outside-tap setting is applied even when the window is null.
        getDialog().setCanceledOnTouchOutside(outCancel);
    }

    /**
     * The serialVersionUID field is implicitly static and final, computed once when the interface
     * is initialized.
     */
    public interface ViewBinder extends Serializable {
        long serialVersionUID = System.currentTimeMillis();

        void bindView(ViewHolder v, BaseDialogFragment dialog);
    }

    /**
     * Both setters return this so calls can be chained before show.
     */
    public BaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder v, BaseDialogFragment fragment);

    /**
     * When the manager is destroyed, the fragment is returned without being shown.
     */
    public BaseDialogFragment show(FragmentManager manager) {
        if (manager.isDestroyed()) {
            return this;
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (isAdded()) {
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host
            // state has been saved.
            ft.show(this).commitAllowingStateLoss();
        } else {
            ft.add(this, String.valueOf(createTime));
            ft.commitAllowingStateLoss();
        }
        // Running pending transactions makes the add take effect before show returns, so isAdded
        // is true afterward.
        manager.executePendingTransactions();
        return this;
    }

    /**
     * Each tracking override calls super first and then reports the same event to
     * FragmentTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
