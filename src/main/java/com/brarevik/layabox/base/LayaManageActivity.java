/*
 * Hosts an embedded LayaAir game view and drives it through a state machine held in `state` and
 * `previousState`, using the container of a CloudPresenter. setPresenter or attachPresenter stores
 * the presenter, and startLaya then builds the parent and container views. It either loads the
 * page at once or lets LayaHandler poll until the SDK ready event has arrived. Every setState call
 * also posts the new state to LayaGameManager's live data, and "LayaState" bus events feed states
 * back in. On exit a JS cache-clear command is sent, and finishRelease then restarts with the
 * current presenter or releases everything. Lifecycle callbacks pause and resume the game, saving
 * the pre-pause state so it can be restored.
 */
package com.brarevik.layabox.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.common.support.RxUtils;
import app.laya.bridge.LayaBridge;
import app.cloud.view.CloudController;
import app.cloud.view.CloudPresenter;
import app.cloud.view.CloudState;
import launch.DefaultLaunchConfig;
import launch.LaunchConfig;
import launch.LaunchState;
import app.lesson.type.CourseType;
import app.log.LayaLog;
import app.laya.util.RateLimiter;
import app.laya.util.SameClassChecker;
import app.laya.util.StoragePaths;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.fendadex.js.JSCommonAPI;
import app.laya.LayaGameManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

/**
 * Subclasses supply the parent view and the game container through the two abstract factory
 * methods that startLaya calls.
 */
public abstract class LayaManageActivity extends LottieAnimationActivity implements CloudController {
    /**
     * Static pointer to the last instance that ran onCreate; onDestroy sets it back to null.
     */
    public static LayaManageActivity current;
    /**
     * Set to true only by the ReadyEvent observer, and nothing here sets it back to false;
     * LayaHandler's WAITING_SDK_INIT loop keeps re-posting until it is true.
     */
    public boolean ready;
    public String layaUrl;
    public ViewGroup parentView;
    public CloudPresenter layaVaseInstance;
    /**
     * pauseLaya only pauses while this is true; resumeLaya sets it to true, and setHidden copies
     * its argument into it.
     */
    public boolean resumable = true;
    public boolean pendingStart = false;
    /**
     * Gates reloadLayaCache calls from tryStartLaya; it is built with 1000L, and a call is skipped
     * when tryAcquire refuses.
     */
    public RateLimiter throttle = new RateLimiter(1000L);
    /**
     * pauseLaya saves the running state into previousState, and resumeLaya restores it; LayaState
     * events that arrive while paused update previousState instead of state.
     */
    public CloudState state = CloudState.STATE_UNINIT, previousState = CloudState.STATE_UNINIT;
    public CourseType launchParams = CourseType.EMPTY;
    public LayaHandler handler;
    public boolean loaded; //是否初始化过布局
    public View layaView;
    public LayaGameManager layaVase;
    public String indexJsPath;
    public File indexJsFile;
    public FrameLayout layaContainer;
    public FrameLayout rootContainer;
    /**
     * Set by attachPresenter for a requested reload; while it is set, loadLayaPage calls loadUrl
     * instead of LayaBridge.reload().
     */
    public boolean reloadPending;
    /**
     * finishRelease clears this at the end of every release.
     */
    public boolean releasePending = false;

    @Override
    public final void setHidden(boolean hidden) {
        // The flag takes the argument as given: setHidden(true) lets pauseLaya pause, and
        // setHidden(false) blocks pausing until resumeLaya sets the flag back to true.
        this.resumable = hidden;
    }

    /**
     * True only in CALL_LAYA or SDK_READY; syncViewSize and APPLY_SCREEN use it as one way to
     * allow pushing the screen size to JS.
     */
    public boolean isLayaActive() {
        return state == CloudState.STATE_CALL_LAYA || state == CloudState.STATE_SDK_READY;
    }

    /**
     * Removes the game view and adds it back to the same parent with its own layout params. The
     * view must have a parent; releaseLaya calls this only when the presenter reports it is
     * loaded.
     */
    public synchronized void reattachView() {
        View view = getLayaView();
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        viewGroup.removeView(view);
        viewGroup.addView(view, params);
    }

    public CourseType getLaunchParams() {
        return launchParams;
    }

    public final CloudState getCurrentState() {
        return state;
    }

    public CloudPresenter getLayaVase() {
        return layaVaseInstance;
    }

    /**
     * The game view is taken to be the grandparent of layaContainer, so the container must sit two
     * levels below it. syncViewSize later casts that view's layout params to
     * ConstraintLayout.LayoutParams.
     */
    public final View getLayaView() {
        return (View) layaContainer.getParent().getParent();
    }

    /**
     * Needs a presenter to be set; attachPresenter calls this right after setLayaVase.
     */
    public String getLayaUrl() {
        return layaVaseInstance.getGameUrl();
    }

    /**
     * Timer armed by scheduleRelease; finishRelease, loadLayaPage and each new schedule dispose it
     * first.
     */
    public Disposable releaseTimer;

    /**
     * The views are created before the state check, so a rejected start still replaces parentView
     * and layaContainer. Starting is allowed from UNINIT, RELEASED or QUEST_RELOAD_RELEASED; any
     * other state is logged and goes on only when SameClassChecker.isSameClass accepts the
     * presenter.
     */
    public final void startLaya(FrameLayout rootView) {
        parentView = createParentView();
        layaContainer = createLayaContainer();
        rootContainer = rootView;
        if (state != CloudState.STATE_UNINIT && state != CloudState.STATE_RELEASED
                && state != CloudState.STATE_QUEST_RELOAD_RELEASED) {
            LayaLog.error("错误的laya初始化状态" + state);
            if (!SameClassChecker.isSameClass(layaVaseInstance)) {
                return;
            }
        }
        // Drops any pending polling messages so that only one start sequence runs at a time.
        handler.removeCallbacksAndMessages(null);
        if (pendingStart) {
            handler.sendEmptyMessage(LayaHandler.WAITING_SDK_INIT);
        } else {
            loadLayaPage();
        }
    }

    /**
     * laya退出调用此方法
     */
    public void releaseLaya() {
        // The assignment inside the call resets both the field and LaunchState to EMPTY.
        LaunchState.setType(launchParams = CourseType.EMPTY);
        if (layaVaseInstance != null) {
            layaVaseInstance.setActive(false);
            if (layaVaseInstance.isLoaded()) {
                reattachView();
            }
            layaVaseInstance.release();
            // The presenter and root container are dropped only if the presenter reports itself
            // inactive after release(); otherwise both references are kept.
            if (layaVaseInstance != null && !layaVaseInstance.isActive()) {
                layaVaseInstance = null;
                rootContainer = null;
            }
            if (parentView != null) {
                parentView.setVisibility(View.GONE);
            }
        } else {
            // With no presenter there is nothing to release, so exit goes straight to onExit.
            LayaLog.warn("LayaManageActivity: #onCanExit() mLayaVase == null");
            onExit();
        }
    }

    /**
     * Subscriber for the scheduleRelease timer; the tick value is ignored.
     */
    private void onReleaseTimeout(Long l) throws Throwable {
        finishRelease();
    }

    /**
     * Reached 300 ms after reloadLayaCache or from the release timer. In QUEST_RELOAD the state is
     * set directly to QUEST_RELOAD_RELEASED, which is not posted, and setPresenter then re-enters
     * startLaya, which accepts that state. Any other state becomes RELEASED and the game is
     * released.
     */
    public final void finishRelease() {
        RxUtils.disposeQuietly(releaseTimer);
        handler.removeCallbacksAndMessages(null);
        if (state == CloudState.STATE_QUEST_RELOAD) {
            state = CloudState.STATE_QUEST_RELOAD_RELEASED;
            if (layaContainer != null) {
                setPresenter(layaVaseInstance);
            } else {
                LayaLog.warn("laya容器为空,退出页面");
                releaseLaya();
            }
        } else {
            setState(CloudState.STATE_RELEASED);
            releaseLaya();
        }
        releasePending = false;
    }

    @Override
    public final boolean isReady() {
        if (state != CloudState.STATE_UNINIT && state != CloudState.STATE_RELEASED
                && state != CloudState.STATE_QUEST_RELOAD && state != CloudState.STATE_START) {
            return true;
        }
        LayaLog.info("isLayaEnable(): false->" + state);
        return false;
    }

    /**
     * Copies the presenter container's size and window position onto the game view; without a
     * presenter it does nothing.
     */
    public void applyScreenSize() {
        if (layaVaseInstance != null) {
            syncViewSize(layaVaseInstance.getContainer(), getLayaView());
        }
    }

    /**
     * Trace from STARTED: the game is resumed, WAITING_LOADING polls, and a 5-second release
     * fallback is armed. Once the state turns SDK_READY, the handler calls exitLaya, which
     * re-enters here; SDK_READY is ready but not waiting, so reloadLayaCache runs if the throttle
     * allows it.
     */
    public synchronized void tryStartLaya() {
        if (isReady()) {
            resumeLaya();
            if (state == CloudState.STATE_START || state == CloudState.STATE_STARTED || state == CloudState.STATE_CALL_LAYA) {
                handler.sendEmptyMessage(LayaHandler.WAITING_LOADING);
                scheduleRelease();
                return;
            }
            if (throttle.tryAcquire()) {
                reloadLayaCache();
            }
        } else {
            // QUEST_RELOAD is not ready but still takes the cache-clear path so that finishRelease
            // can restart; any other not-ready state is released at once.
            if (state == CloudState.STATE_QUEST_RELOAD) {
                if (throttle.tryAcquire()) {
                    reloadLayaCache();
                }
            } else {
                releaseLaya();
            }
        }
    }

    /**
     * Sends {"action":"mate","args":{"mainType":2,"minorType":"clearRes"}} to JS as "callLaya"
     * through the JSCommonAPI bridge entry. finishRelease then runs on the UI thread 300 ms later,
     * whether or not JS has answered.
     */
    public final void reloadLayaCache() {
        JsonObject json = new JsonObject();
        json.addProperty("action", "mate");
        JsonObject paramJson = new JsonObject();
        paramJson.addProperty("mainType", 2);
        paramJson.addProperty("minorType", "clearRes");
        json.add("args", paramJson);
        ExportJavaFunction.CallBackToJS(LayaBridge._apiMap.get(JSCommonAPI.class.getName()), "callLaya", json.toString());
        ThreadUtils.runOnUiThreadDelayed(this::finishRelease, 300L);
    }

    @Override
    public final void onReset() {
        // A null check is needed because onDestroy calls this, and the handler only exists after
        // onCreate.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Gives anyView the size of optionsView and places it at optionsView's window coordinates. For
     * example, a 1080x600 container at window (0, 200) makes anyView 1080 by 600 at x 0, y 200,
     * and runs "Laya.stage.setScreenSize(1080, 600)". anyView's layout params must be
     * ConstraintLayout.LayoutParams.
     */
    public final synchronized void syncViewSize(View optionsView, View anyView) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) anyView.getLayoutParams();
        lp.width = optionsView.getWidth();
        lp.height = optionsView.getHeight();
        anyView.setLayoutParams(lp);
        int[] windowPos = new int[2];
        optionsView.getLocationInWindow(windowPos);
        anyView.setX(windowPos[0]);
        anyView.setY(windowPos[1]);
        // JS is only called once the game is ready and either the checker accepts the presenter or
        // the state is active.
        if (isReady() && (SameClassChecker.isSameClass(layaVaseInstance) || isLayaActive())) {
            LayaLog.info("call Laya.stage.setScreenSize()");
            ConchJNI.RunJS(String.format("Laya.stage.setScreenSize(%d, %d)", optionsView.getWidth(), optionsView.getHeight()));
        }
    }

    public final void waitForLayout() {
        // A width of zero or less means rootContainer has not been laid out; the listener stays
        // until a layout pass gives it a positive width.
        if (rootContainer.getWidth() <= 0) {
            // 如果 view 的大小为 0，则设置一个监听器来等待 view 的布局完成
            rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 检查 view 的大小是否已经被设置
                    if (rootContainer.getWidth() <= 0) {
                        return;
                    }
                    // 移除监听器
                    rootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 在 view 的大小被设置后，执行操作
                    applyScreenSize();
                }
            });
        } else {
            applyScreenSize();
        }
    }

    public final void markSdkReady() {
        setState(CloudState.STATE_SDK_READY);
    }

    public void onLayaReady() {
    }

    /**
     * All posted changes go through here, and LiveData postValue delivers on the main thread
     * later, so observers may see only the latest of several quick changes. Direct assignments to
     * state skip this notice.
     */
    public final void setState(CloudState s) {
        state = s;
        LayaGameManager.getStateLiveData().postValue(s);
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    /**
     * Caches the presenter's URL, which loadLayaPage prefers over the local index2.js path.
     */
    public final void setLayaVase(CloudPresenter presenter) {
        layaVaseInstance = presenter;
        layaUrl = presenter.getGameUrl();
    }

    @Override
    public void setTouchable(boolean enabled) {
        if (parentView != null) {
            // INVISIBLE keeps the parent view's layout space while it is hidden.
            parentView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public abstract FrameLayout createLayaContainer();

    public abstract ViewGroup createParentView();

    /**
     * Runs from startLaya or once the SDK ready loop ends; it disposes any pending release timer
     * first.
     */
    public void loadLayaPage() {
        RxUtils.disposeQuietly(releaseTimer);
        parentView.setVisibility(View.VISIBLE);
        layaVase = LayaGameManager.getInstance(this);
        // Read before setState overwrites it; a reload is only used when the game view exists, the
        // state came from QUEST_RELOAD_RELEASED, and reloadPending is false.
        boolean reload = state == CloudState.STATE_QUEST_RELOAD_RELEASED;
        setState(CloudState.STATE_START);
        layaView = layaVase.getView();
        // Falls back to the index2.js copied into storage by onCreate when the presenter gave no
        // URL.
        String url = StringUtils.isEmpty(layaUrl) ? indexJsPath : layaUrl;
        LayaLog.info("LayaManageActivity ,laya加载地址:" + url);
        LiveEventBus.get("laya_gameurl_call_key").post(url);
        waitForLayout();
        // First launch: loadUrl creates the view, which is detached from any old parent and then
        // added to fill the container. An Android view cannot be added while it still has a
        // parent.
        if (layaView == null) {
            layaVase.loadUrl(url);
            layaView = layaVase.getView();
            layaVase.removeFromParent(layaView);
            layaContainer.addView(layaView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, //
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            resumeLaya();
            if (reloadPending || !reload) {
                LayaBridge.loadUrl(url);
            } else {
                LayaBridge.reload();
            }
        }
        // STARTED is set as soon as the load call returns; later states come through the LayaState
        // bus.
        setState(CloudState.STATE_STARTED);
        if (SameClassChecker.isSameClass(layaVaseInstance)) {
            LayaBridge.setCallJSEnable(true);
        }
        loaded = true;
    }

    @SuppressLint("AutoDispose")
    public final void scheduleRelease() {
        RxUtils.disposeQuietly(releaseTimer);
        releaseTimer = Observable.timer(5L, TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(l -> onReleaseTimeout(l));
    }

    @Override
    public final synchronized void resumeLaya() {
        resumable = true;
        if (isReady() && state == CloudState.STATE_PAUSE && previousState != CloudState.STATE_UNINIT) {
            layaVase.onResume(this);
            setState(previousState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // The index2.js asset is copied into the storage root only when the file is missing, in
        // 2048-byte chunks; a failure is logged and does not stop onCreate.
        indexJsPath = StoragePaths.getRootDir().getAbsolutePath() + File.separator + "index2.js";
        indexJsFile = new File(indexJsPath);
        if (!indexJsFile.exists()) {
            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(indexJsPath));
                    BufferedInputStream assetStream = new BufferedInputStream(Utils.getApp().getResources().getAssets().open("index2.js"))) {
                byte[] buffer = new byte[2048];
                int length;
                while ((length = assetStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (IOException e) {
                LayaLog.error("LayaManageActivity", "读取空资源失败", e);
            }
        }
        handler = new LayaHandler(this);
        // The ReadyEvent payload is ignored; its arrival alone is the signal. The observer is
        // bound to this activity's lifecycle.
        LiveEventBus.get(ReadyEvent.class.getName(), ReadyEvent.class).observe(this, new Observer<ReadyEvent>() {
            @Override
            public void onChanged(ReadyEvent event) {
                ready = true;
            }
        });
        LiveEventBus.get("LayaState", CloudState.class).observe(this, new Observer<CloudState>() {
            @Override
            public void onChanged(CloudState s) {
                // While paused, incoming states are stored for resumeLaya instead of replacing
                // PAUSE.
                if (state == CloudState.STATE_PAUSE) {
                    previousState = s;
                } else {
                    setState(s);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onReset();
        // The game manager is destroyed here only when the state counts as ready.
        if (isReady() && layaVase != null) {
            layaVase.destroy();
        }
        current = null;
    }

    /**
     * Marker type; only its class name and type are used as the bus key.
     */
    public static class ReadyEvent {

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseLaya();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeLaya();
    }

    @Override
    public void exitLaya() {
        // Exiting goes through tryStartLaya, which waits, clears the cache and restarts, or
        // releases, depending on the state.
        tryStartLaya();
    }

    @Override
    public final synchronized void pauseLaya() {
        // Pauses only once per PAUSE, keeping previousState from being overwritten with PAUSE
        // itself.
        if (isReady() && resumable && state != CloudState.STATE_PAUSE) {
            layaVase.onPause(this);
            previousState = state;
            setState(CloudState.STATE_PAUSE);
        }
    }

    @Override
    public void setPresenter(CloudPresenter presenter) {
        setLayaVase(presenter);
        presenter.onInit();
        try {
            LaunchConfig config = presenter.getBridge();
            if (config != null) {
                DefaultLaunchConfig defaultConfig = new DefaultLaunchConfig(config);
                LaunchState.setSessionId(defaultConfig.getExtras().toString());
                LaunchState.setType(launchParams = defaultConfig.getLaunchType());
            }
            startLaya(presenter.getContainer());
        } catch (Throwable throwable) {
            LayaLog.error("LayaManageActivity", "NATIVE laya启动参数出错" + throwable.getMessage(), throwable);
        }
    }

    @Override
    public final void attachPresenter(CloudPresenter presenter, boolean reload) {
        setLayaVase(presenter);
        if (isReady()) {
            if (!reload) {
                LayaBridge.reload();
                return;
            }
            if (!StringUtils.isEmpty(getLayaUrl())) {
                state = CloudState.STATE_QUEST_RELOAD;
                reloadPending = true;
                tryStartLaya();
            }
        } else {
            if (layaContainer != null) {
                setPresenter(presenter);
            } else {
                LayaLog.error("callReloadLaya mLayaContainer==null ,无法初始化");
            }
        }
    }

    /**
     * WAITING_SDK_INIT and WAITING_LOADING re-post themselves with no delay until their condition
     * is met; APPLY_SCREEN retries every 100 ms. The handler keeps a strong reference to the
     * activity.
     */
    public static class LayaHandler extends Handler {
        public final static int WAITING_SDK_INIT = 1886;
        public final static int WAITING_LOADING = 1887;
        public final static int APPLY_SCREEN = 1888;

        public final LayaManageActivity activity;

        public LayaHandler(LayaManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WAITING_SDK_INIT) {
                if (activity.ready) {
                    activity.loadLayaPage();
                } else {
                    this.sendEmptyMessage(WAITING_SDK_INIT);
                }
            } else if (msg.what == WAITING_LOADING) {
                if (activity.getCurrentState() == CloudState.STATE_SDK_READY) {
                    activity.exitLaya();
                } else if (activity.getCurrentState() == CloudState.STATE_START
                        || activity.getCurrentState() == CloudState.STATE_STARTED
                        || activity.getCurrentState() == CloudState.STATE_CALL_LAYA) {
                    this.sendEmptyMessage(WAITING_LOADING);
                } else {
                    // Reached when, during the wait, the state leaves both the loading states and
                    // SDK_READY; the loop stops here.
                    LayaLog.error("laya处理等待状态错误");
                }
            } else if (msg.what == APPLY_SCREEN) {
                // && binds tighter than ||, so it retries while not ready, or while the checker
                // rejects the presenter and the state is not active.
                if (!activity.isReady() || !SameClassChecker.isSameClass(activity.layaVaseInstance) && !activity.isLayaActive()) {
                    this.sendEmptyMessageDelayed(APPLY_SCREEN, 100L);
                } else {
                    activity.applyScreenSize();
                }
            }
        }
    }
}
