/*
 * Shows a full-screen share sheet over an Activity. The constructor inflates the layout in a
 * language chosen from a saved setting or the device, then stores the context. show dims the
 * window to half alpha and slides the sheet up; a tap on the background or on cancel slides it
 * down, and dismiss then restores full alpha. The two share buttons call the ShareActionListener
 * when one is set, and every tap is reported to Sensors analytics. The context must be an
 * Activity, because show and dismiss cast it to reach its window.
 */
package app.logout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import cn.obberen.wonderparent.pro.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.PreferenceUtils;

import com.blankj.utilcode.util.Utils;
import app.common.support.DeviceIds;

import java.util.Locale;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    public View shareLayout;
    public Context context;
    public ShareActionListener shareListener;

    public interface ShareActionListener {
        /**
         * 微信分享操作
         */
        void onWeChatShare();

        /**
         * 朋友圈分享操作
         */
        void onFriendCircleShare();
    }

    public SharePopupWindow(Context context) {
        super(context);
        // initView runs before setContext, so the field is still null during inflation; initView
        // uses its own parameter instead.
        initView(context);

        setContext(context);
    }

    /**
     * 使用下滑动画取消
     */
    public void animateDismiss() {
        // The Y offset moves from 0 to 1 times the sheet's own height, sliding it fully down from
        // where it sits.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );

        // 100ms
        translateAnimation.setDuration(100);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The popup is dismissed only after the 100 ms slide ends, so the sheet stays
                // visible while it moves.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        shareLayout.startAnimation(translateAnimation);
    }

    public final Context createLocalizedContext(@NonNull Context context) {
        // 0 is both the default when nothing is saved and the value meaning no choice, and in that
        // case the device language is used.
        int languageType = PreferenceUtils.getInt(Utils.getApp(), "lang_type", 0);

        if (languageType == 0) {
            languageType = DeviceIds.getLanguageType(context);
        }

        Locale locale;
        switch (languageType) {
            case 1: // 简体
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2: // 繁体
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            // Any other value falls back to English; for example, 3 yields Locale.ENGLISH.
            default:
                locale = Locale.ENGLISH;
                break;
        }

        // The configuration is copied and applied through a new context, so only inflation from
        // the returned context sees the chosen locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public final void initView(Context context) {

        // Inflating from the localized context makes the layout's strings resolve in the chosen
        // language.
        Context copy = createLocalizedContext(context);
        LayoutInflater inflater = LayoutInflater.from(copy);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.pop_share, null);

            this.shareLayout = view.findViewById(R.id.cl_share_layout);

            // The full-screen root is clickable, so a tap outside the sheet closes it as cancel
            // does.
            view.findViewById(R.id.fl_main_layout).setOnClickListener(this);
            view.findViewById(R.id.tv_we_chat_pop_share).setOnClickListener(this);
            view.findViewById(R.id.tv_friend_circle_pop_share).setOnClickListener(this);
            view.findViewById(R.id.tv_cancel_pop_share).setOnClickListener(this);

            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setTouchable(true);
            this.setFocusable(true);
            this.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    @Override
    public void dismiss() {
        // Runs for every dismissal, including ones not started by animateDismiss, so the window
        // alpha is always set back to 1 after the 0.5 from show.
        super.dismiss();

        // 恢复默认的背景颜色
        setWindowAlpha(1);
    }

    public void setShareListener(ShareActionListener shareListener) {
        this.shareListener = shareListener;
    }

    public final void setWindowAlpha(float alpha) {
        // Casting to Activity means any other Context type throws ClassCastException here.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void show() {
        // 设置背景颜色
        setWindowAlpha(0.5F);

        // 设置显示在屏幕中央
        this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The Y offset moves from 1 to 0 of the sheet's height over 100 ms, sliding it up into
        // place as the reverse of animateDismiss.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        translateAnimation.setDuration(100);
        shareLayout.startAnimation(translateAnimation);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_main_layout:
            case R.id.tv_cancel_pop_share:
                animateDismiss();
                break;
            case R.id.tv_we_chat_pop_share:
            case R.id.tv_friend_circle_pop_share:
                // Without a listener, a share tap leaves the popup open and is only tracked.
                if (null == shareListener) {
                    break;
                }

                // Both share ids reach this case, and this check picks which callback to run.
                if (view.getId() == R.id.tv_friend_circle_pop_share) {
                    shareListener.onFriendCircleShare();
                } else {
                    shareListener.onWeChatShare();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
