/*
 * Makes the ViewModel an AutoDispose scope provider. A BehaviorSubject holds CREATED from
 * construction and emits CLEARED in onCleared. requestScope resolves a completable from that
 * stream, so anything bound to this provider is disposed when the ViewModel is cleared.
 */
package com.fendadex.obberen.core.base.viewmodel;

import androidx.lifecycle.ViewModel;

import autodispose2.lifecycle.CorrespondingEventsFunction;
import autodispose2.lifecycle.LifecycleScopeProvider;
import autodispose2.lifecycle.LifecycleScopes;

import ui.base.state.ViewState;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * 1 实现生命周期可观察的ViewModel
 * 2 Observable和Observer的监听依赖生命周期，Observer在生命周期结束时取消监听
 * 3 ViewModel不持有activity的引用，由系统管理
 */
public class BaseViewModel extends ViewModel implements LifecycleScopeProvider<ViewState> {
    /**
     * Only CREATED has a matching end event. Any other state means the ViewModel was already
     * cleared, so binding then throws instead of returning a scope.
     */
    public static final CorrespondingEventsFunction<ViewState> CLEAR_TRANSITION = state -> {
        if (state != ViewState.CREATED) {
            throw new IllegalStateException("Cannot bind to ViewModel lifecycle after onCleared.");
        }
        return ViewState.CLEARED;
    };

    public BehaviorSubject<ViewState> lifecycleSubject;

    public BaseViewModel() {
        lifecycleSubject = BehaviorSubject.createDefault(ViewState.CREATED);
    }

    /**
     * 获取ViewModel的生命周期
     */
    @Override
    public Observable<ViewState> lifecycle() {
        // hide() keeps callers from casting the stream back to the subject and pushing their own
        // states.
        return lifecycleSubject.hide();
    }

    /**
     * 生命周期的对应关系：CREATED 对应 CLEARED，ViewModel被clear后不能再绑定
     */
    @Override
    public CorrespondingEventsFunction<ViewState> correspondingEvents() {
        return CLEAR_TRANSITION;
    }

    @Override
    public ViewState peekLifecycle() {
        return lifecycleSubject.getValue();
    }

    @Override
    public void onCleared() {
        // CLEARED is emitted before the framework's own clearing, so scopes waiting on it complete
        // first.
        lifecycleSubject.onNext(ViewState.CLEARED);
        super.onCleared();
    }

    @Override
    public io.reactivex.rxjava3.core.CompletableSource requestScope() {
        return LifecycleScopes.resolveScopeFromLifecycle(this);
    }
}
