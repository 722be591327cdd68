/*
 * Hosts a Laya content area inside a loading view, beside a fragment container, a mask layer, a
 * Lottie animation view and a log-settings view. initViews looks up the views, wraps the included
 * Laya layout in a LayaBoxLoadingView, runs the onViewsReady hook and then attaches the container
 * fragment. createLayaContainer and createParentView read that helper, so they only work once
 * initViews has created it. String events on the "LayaBoxWrapper" bus start or finish the loading
 * state, and setPresenter rounds the card and decides whether the log-settings view shows.
 */
package com.brarevik.layabox.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.brarevik.layabox.R;
import com.brarevik.layabox.base.BaseLayaActivity;

import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.laya.loading.LayaBoxLoadingView;
import app.cloud.view.CloudPresenter;
import com.blankj.utilcode.util.SizeUtils;
import app.laya.util.SameClassChecker;

import me.yokeyword.fragmentation.ISupportFragment;

public class LayaContainerActivity extends BaseLayaActivity {
    public ViewGroup rootView;
    public ConstraintLayout contentLayout;
    public LottieAnimationView animationView;
    public View logsSettingView;
    public FrameLayout fragmentContainer;
    public CardView cardView;
    /**
     * Built in initViews around the include_laya view, the same layout also held as contentLayout.
     */
    public LayaBoxLoadingView layaViewHelper;

    /**
     * Attached to fl_fragmentContainer at the end of initViews, so it must be assigned before that
     * point, for example in onViewsReady.
     */
    public ISupportFragment container;
    /**
     * Gate for setSettingViewVisible: while false, every visibility request is ignored.
     */
    public boolean viewsEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_laya_container;
    }

    @Override
    public FrameLayout createLayaContainer() {
        return layaViewHelper.getContentLayout();
    }

    @Override
    public ViewGroup createParentView() {
        return (ViewGroup) layaViewHelper.getRootView();
    }

    @Override
    public void initViews() {
        this.rootView = (ViewGroup) this.findViewById(R.id.laya_root);
        this.fragmentContainer = (FrameLayout) this.findViewById(R.id.fl_fragmentContainer);
        this.cardView = (CardView) this.findViewById(R.id.laya_card);
        this.contentLayout = (ConstraintLayout) this.findViewById(R.id.include_laya);
        this.logsSettingView = this.findViewById(R.id.iv_logs_setting_views);
        FrameLayout maskLayout = (FrameLayout) this.findViewById(R.id.fl_maskContent);
        this.animationView = (LottieAnimationView) this.findViewById(R.id.anim);
        this.layaViewHelper = new LayaBoxLoadingView(this.findViewById(R.id.include_laya));
        // The mask layout is handed to the base class and not kept in a field here.
        this.setMaskContainer(maskLayout);
        // Runs after every lookup above and before the fragment is attached, so subclass overrides
        // can use the fields and set container.
        this.onViewsReady();
        this.attachFragment(R.id.fl_fragmentContainer, this.container);
        // Once the fragment is attached, the helper is told to leave its loading state.
        this.layaViewHelper.finishLoadingAsync();
    }

    // 子 Activity 重写，在挂载 Fragment 前调用
    public void onViewsReady() {
    }

    @Override
    public LottieAnimationView createAnimationView() {
        return this.animationView;
    }

    @Override
    public void setPresenter(CloudPresenter presenter) {
        super.setPresenter(presenter);
        if(presenter.getListener() != null){
            throw null;
        }
        // A presenter accepted by SameClassChecker shows the settings view only when isReady() is
        // true; any other presenter hides it. Both branches apply a 6 dp corner radius, which
        // dp2px converts with the display density, so at density 2.0 the radius is 12 px.
        if(SameClassChecker.isSameClass(presenter)){
            cardView.setRadius(SizeUtils.dp2px(6f));
            setSettingViewVisible(isReady());
        } else {
            cardView.setRadius(SizeUtils.dp2px(6f));
            setSettingViewVisible(false);
        }
    }

    public final void setSettingViewVisible(boolean visible){
        // Does nothing when the view was not found or the gate is closed. Otherwise GONE removes
        // the view from layout rather than just making it invisible.
        if(logsSettingView == null || !viewsEnabled){
            return;
        }
        if(visible) {
            this.logsSettingView.setVisibility(View.VISIBLE);
        } else {
            this.logsSettingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEventListener() {
        // The observer is tied to this activity's lifecycle. Any string other than the show and
        // hide events is ignored.
        LiveEventBus.get("LayaBoxWrapper", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String event) {
                if (event.equals("LAYABOXWRAPPER_SHOW_EVENT")) {
                    LayaBoxLoadingView loadingView = LayaContainerActivity.this.layaViewHelper;
                    loadingView.startLoadingAsync();
                } else if (event.equals("LAYABOXWRAPPER_HIDE_EVENT")) {
                    LayaBoxLoadingView loadingView = LayaContainerActivity.this.layaViewHelper;
                    loadingView.finishLoadingAsync();
                }

            }
        });
    }
}
