/*
 * A ViewModelProvider that, when its store owner is also a LifecycleOwner, ties each
 * LoadingViewModel it hands out to one shared wait dialog. Each get call observes the model's
 * progress data. A progress type of 1 raises loadingCount and pushes the model class into
 * loadingSubject; any other type lowers the count. subscribeLoading is run from the constructor
 * and reacts on the main thread. The first event with a positive count builds a WaitDialog, and
 * later events show it. A 100 ms poll dismisses the dialog once the count reaches zero or after
 * about ten seconds, and ON_DESTROY dismisses it as well.
 */
package com.fendadex.obberen.pad.view_model;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;

import autodispose2.AutoDispose;

import app.log2.DtLog;
import app.dialog.WaitDialog;
import app.common.support.RxUtils;
import data.observer.NetworkObserver;
import ui.base.PageOpener;
import ui.base.dialog.DialogBuilder;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class BaseViewModelProvider extends ViewModelProvider implements PageOpener {
    /**
     * Set only when the store owner implements LifecycleOwner; while it is null, bindLoading
     * returns at once and no dialog logic is wired.
     */
    public LifecycleOwner lifecycleOwner;
    public ViewModelStoreOwner owner;

    /**
     * Emits the class of a model that reported progress type 1; each emission runs the
     * create-or-show path and may start the dismiss poll.
     */
    public PublishSubject<Class> loadingSubject = PublishSubject.create();

    /**
     * Count of outstanding loading requests: openPage moves it up and down and keeps it at zero or
     * above, and the dismiss poll resets it to 0.
     */
    public int loadingCount = 0;
    public BaseDialog dialog;
    /**
     * A non-null, undisposed value means a dismiss poll is already running, so a new emission will
     * not start a second one.
     */
    public Disposable timerDisposable;

    private void onOwnerEvent(LifecycleOwner owner, Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY: {
                dismissDialog();
                break;
            }
        }
    }

    @Override
    public void openPage(Class clazz, int type) {
        // Example: two type-1 events followed by three others give counts 1, 2, 1, 0, 0, because
        // the floor below stops the count at zero.
        if (1 == type) {
            loadingCount++;
            loadingSubject.onNext(clazz);
        } else {
            loadingCount--;
            if (loadingCount < 0) {
                loadingCount = 0;
            }
        }
    }

    /**
     * A Fragment or FragmentActivity passed here is also a LifecycleOwner, so loading is
     * subscribed; a store owner without a lifecycle gets plain ViewModelProvider behaviour.
     */
    public BaseViewModelProvider(@NonNull ViewModelStoreOwner owner) {
        super(owner);
        this.owner = owner;
        if (owner instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) owner;
            subscribeLoading(this.lifecycleOwner);
        }
    }

    @NonNull
    @Override
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        T model = super.get(modelClass);
        // The same model instance can come back on repeated get calls; bindLoading guards against
        // adding a second observer while one is active.
        bindLoading(modelClass, model, this);
        return model;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
        T model = super.get(key, modelClass);
        bindLoading(modelClass, model, this);
        return model;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final <T extends ViewModel> void bindLoading(@NonNull Class<T> clazz, T model, PageOpener pageOpener) {
        if (lifecycleOwner == null || !(model instanceof LoadingViewModel)) {
            return;
        }
        LoadingViewModel loadingModel = (LoadingViewModel) model;
        // Only active observers count here, so an observer is added only when none is currently
        // active for this progress data.
        if (!loadingModel.getProgressData().hasActiveObservers()) {
            // The observer is tied to lifecycleOwner, so LiveData drops it when that owner is
            // destroyed. The progress value is passed straight through as openPage's type
            // argument.
            loadingModel.getProgressData().observe(lifecycleOwner, uiProgress -> {
                if (pageOpener != null) {
                    pageOpener.openPage(clazz, uiProgress.getProgress());
                }
            });
        }
    }

    public final void subscribeLoading(LifecycleOwner lifecycleOwner) {
        loadingSubject
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkObserver<Class>() {
                    @Override
                    public void onNext(Class o) {
                        if (loadingCount > 0) {
                            // When the dialog is first needed it is only created here. A later
                            // emission that finds it not showing is what calls show.
                            if (owner != null && dialog == null) {
                                FragmentActivity activity = null;
                                // A usable owner is a FragmentActivity that is not finishing, a
                                // Fragment that is neither detached nor hidden, or a
                                // DialogBuilder; any other owner just logs.
                                if (owner instanceof FragmentActivity && !((FragmentActivity) owner).isFinishing()) {
                                    activity = (FragmentActivity) owner;
                                } else if (owner instanceof Fragment && !((Fragment) owner).isDetached() && !((Fragment) owner).isHidden()) {
                                    activity = ((Fragment) owner).getActivity();
                                } else if (owner instanceof DialogBuilder) {
                                    activity = ((DialogBuilder) owner).getActivity();
                                } else {
                                    DtLog.info("showLoading Error!");
                                }
                                if (activity != null) {
                                    dialog = new WaitDialog(activity).create();
                                }
                            } else if (!dialog.isShowing()) {
                                if (owner instanceof FragmentActivity && !((FragmentActivity) owner).isFinishing()) {
                                    dialog.show();
                                } else if (owner instanceof Fragment && !((Fragment) owner).isDetached() && !((Fragment) owner).isHidden()) {
                                    dialog.show();
                                } else if (owner instanceof DialogBuilder) {
                                    dialog.show();
                                } else {
                                    DtLog.info("showLoading Error!");
                                }
                            }
                        }
                        // At most one poll runs at a time. Emissions that arrive while a poll is
                        // running only affect the dialog.
                        if (timerDisposable == null || timerDisposable.isDisposed()) {
                            // The poll ticks every 100 ms, and the first tick that passes the
                            // filter ends it. That happens when the count is at or below zero, or
                            // at tick value 101, which is about 10.2 s after the start, as a cap.
                            timerDisposable = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                                    .filter(aLong -> aLong > 100 || loadingCount <= 0)
                                    .take(1)
                                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                    .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                                    .subscribe(aLong -> {
                                        // The count is forced to 0 and the field is cleared, so
                                        // the next type-1 event starts a fresh poll.
                                        RxUtils.disposeQuietly(timerDisposable);
                                        loadingCount = 0;
                                        timerDisposable = null;
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                });
        // This is registered on the provider's own lifecycleOwner, so ON_DESTROY dismisses the
        // dialog even while a poll is still pending.
        this.lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            onOwnerEvent(source, event);
        });
    }
}
