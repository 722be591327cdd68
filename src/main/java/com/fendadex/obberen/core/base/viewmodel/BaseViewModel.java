package com.fendadex.obberen.core.base.viewmodel;

import androidx.lifecycle.ViewModel;

import d.v.d_2;
import d.v.g_2;
import d.v.h_2;

import ui.base.state.ViewState;

import i.a.f0.b.l_2;
import i.a.f0.k.a;

/**
 * 1 实现生命周期可观察的ViewModel
 * 2 Observable和Observer的监听依赖生命周期，Observer在生命周期结束时取消监听
 * 3 ViewModel不持有activity的引用，由系统管理
 */
public class BaseViewModel extends ViewModel implements h_2<ViewState> {
    /**
     * Only a CREATED state maps to CLEARED; any other state means the ViewModel is already
     * cleared, so binding then throws instead of waiting for an end event that will never come.
     */
    public static final d_2<ViewState> CLEAR_TRANSITION = state -> {
        if (state != ViewState.CREATED) {
            throw new IllegalStateException("Cannot bind to ViewModel lifecycle after onCleared.");
        }
        return ViewState.CLEARED;
    };

    public a<ViewState> lifecycleSubject;

    public BaseViewModel() {
        // Seeded with CREATED so a subscriber and the current-state read see a value from
        // construction on.
        lifecycleSubject = a.g0(ViewState.CREATED);
    }

    /**
     * 获取ViewModel的生命周期
     */
    @Override
    public l_2<ViewState> a() {
        return lifecycleSubject.w();
    }

    /**
     * 生命周期的对应关系：CREATED 对应 CLEARED，ViewModel被clear后不能再绑定
     */
    @Override
    public d_2<ViewState> c() {
        return CLEAR_TRANSITION;
    }

    @Override
    public ViewState b() {
        return lifecycleSubject.h0();
    }

    @Override
    public void onCleared() {
        // CLEARED is emitted before super.onCleared() so bound observers end while the ViewModel
        // is still intact.
        lifecycleSubject.onNext(ViewState.CLEARED);
        super.onCleared();
    }

    @Override
    public i.a.f0.b.d_2 d() {
        return g_2.a(this);
    }
}
