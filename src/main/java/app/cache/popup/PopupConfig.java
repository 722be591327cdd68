package app.cache.popup;

import android.app.Activity;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.reflect.Modifier;

/**
 *  配置类
 */
public class PopupConfig implements Serializable {
    /**
     * Defaults for a config made with new; Builder.create ignores them and copies the values of
     * PopupManager's current config instead.
     */
    public int level = 1;
    public boolean animated = true;
    public boolean cancelable = true;
    public boolean dismissible = true;
    public boolean fullscreen = false;
    public int duration = 3000;
    /**
     * Boxed so that null can mean no icon was chosen, apart from any resource id.
     */
    public Integer iconRes = null;
    public Class<? extends Activity> activityClass = null;
    public Class<? extends Activity> exitActivity = null;
    /**
     * Serialized with the rest of the config, which is why withListener only accepts listeners not
     * tied to an enclosing instance.
     */
    public PopupManager.EventListener listener = null;

    public static int getLevel(PopupConfig config) {
        return config.level;
    }

    /**
     * The static setters return the value they stored rather than the config, so a call can sit
     * inside an expression.
     */
    public static int setLevel(PopupConfig config, int level) {
        config.level = level;
        return level;
    }

    public static boolean isAnimated(PopupConfig config) {
        return config.animated;
    }

    public static boolean setAnimated(PopupConfig config, boolean animated) {
        config.animated = animated;
        return animated;
    }

    public static boolean isCancelable(PopupConfig config) {
        return config.cancelable;
    }

    public static boolean setCancelable(PopupConfig config, boolean cancelable) {
        config.cancelable = cancelable;
        return cancelable;
    }

    public static boolean isDismissible(PopupConfig config) {
        return config.dismissible;
    }

    public static boolean setDismissible(PopupConfig config, boolean dismissible) {
        config.dismissible = dismissible;
        return dismissible;
    }

    public static boolean isFullscreen(PopupConfig config) {
        return config.fullscreen;
    }

    public static boolean setFullscreen(PopupConfig config, boolean fullscreen) {
        config.fullscreen = fullscreen;
        return fullscreen;
    }

    public static int getDuration(PopupConfig config) {
        return config.duration;
    }

    public static int setDuration(PopupConfig config, int duration) {
        config.duration = duration;
        return duration;
    }

    public static Integer getIconRes(PopupConfig config) {
        return config.iconRes;
    }

    public static Integer setIconRes(PopupConfig config, Integer iconRes) {
        config.iconRes = iconRes;
        return iconRes;
    }

    public static Class<? extends Activity> getActivityClass(PopupConfig config) {
        return config.activityClass;
    }

    public static Class<? extends Activity> setActivityClass(PopupConfig config, Class<? extends Activity> activityClass) {
        config.activityClass = activityClass;
        return activityClass;
    }

    public static Class<? extends Activity> getExitActivity(PopupConfig config) {
        return config.exitActivity;
    }

    public static Class<? extends Activity> setExitActivity(PopupConfig config, Class<? extends Activity> exitActivity) {
        config.exitActivity = exitActivity;
        return exitActivity;
    }

    public static PopupManager.EventListener getListener(PopupConfig config) {
        return config.listener;
    }

    public static PopupManager.EventListener setListener(PopupConfig config, PopupManager.EventListener listener) {
        config.listener = listener;
        return listener;
    }


    /***
     * Creates a  builder for Popup View configuration instances.
     */

    public static class Builder {
        public PopupConfig config;

        @NonNull
        public static Builder create() {
            // Every field is copied into a fresh instance, so with calls change only this
            // builder's config and the shared one stays as it was until show(). A field added to
            // PopupConfig must be copied here too, or each new builder resets it to its default.
            Builder builder = new Builder();
            PopupConfig sharedInstance = PopupManager.getConfig();
            builder.config = new PopupConfig();
            setLevel(builder.config, getLevel(sharedInstance));
            setAnimated(builder.config, isAnimated(sharedInstance));
            setCancelable(builder.config, isCancelable(sharedInstance));
            setDismissible(builder.config, isDismissible(sharedInstance));
            setFullscreen(builder.config, isFullscreen(sharedInstance));
            setDuration(builder.config, getDuration(sharedInstance));
            setIconRes(builder.config, getIconRes(sharedInstance));
            setActivityClass(builder.config, getActivityClass(sharedInstance));
            setExitActivity(builder.config, getExitActivity(sharedInstance));
            setListener(builder.config, getListener(sharedInstance));
            return builder;
        }

        /***
         * Finish building and hand the configuration to {@link PopupManager}.
         */
        public void show() {
            // Replaces the shared config as a whole; later create() calls start from these values.
            PopupManager.setConfig(config);
        }

        /***
         * Sets the popup window level.
         *
         * @param level Popup level.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withLevel(final int level) {
            setLevel(config, level);
            return this;
        }

        /***
         * Sets whether should be animated or not.
         *
         * @param animated animated.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withAnimated(final boolean animated) {
            setAnimated(config, animated);
            return this;
        }

        /***
         * Sets the icon.
         *
         * @param iconRes Icon.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withIconRes(@DrawableRes @Nullable final Integer iconRes) {
            setIconRes(config, iconRes);
            return this;
        }

        /***
         * Sets the event listener.
         *
         * @param listener Event listener.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withListener(@Nullable final PopupManager.EventListener listener) {
            // Non-static nested, local and anonymous classes hold a reference to their enclosing
            // instance, which serialization would have to carry along. Top-level and static nested
            // classes pass, and null simply clears the listener.
            if (listener != null && listener.getClass().getEnclosingClass() != null && !Modifier.isStatic(listener.getClass().getModifiers()))
                throw new IllegalArgumentException("The event listener cannot be an inner or anonymous class, because it will need to be serialized. Change it to a class of its own, or make it a static inner class.");
            setListener(config, listener);
            return this;
        }

        /***
         * Sets the duration to display the popup.
         *
         * @param duration Display time.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withDuration(final int duration) {
            setDuration(config, duration);
            return this;
        }

        @NonNull
        public Builder withExitActivity(@Nullable Class<? extends Activity> activity) {
            setExitActivity(config, activity);
            return this;
        }

        /***
         * Sets whether the popup is cancelable or not.
         *
         * @param cancelable true cancelable, false otherwise.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withCancelable(final boolean cancelable) {
            setCancelable(config, cancelable);
            return this;
        }

        /***
         * Sets whether the popup is dismissible or not.
         *
         * @param dismissible true dismissible, false otherwise.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withDismissible(final boolean dismissible) {
            setDismissible(config, dismissible);
            return this;
        }

        /***
         * Sets whether the popup is fullscreen or not.
         *
         * @param fullscreen true fullscreen, false otherwise.
         * @return This {@link Builder} object to allow for chaining of calls to set methods.
         */
        @NonNull
        public Builder withFullscreen(final boolean fullscreen) {
            setFullscreen(config, fullscreen);
            return this;
        }
    }

    public int getLevel() {
        return level;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public int getDuration() {
        return duration;
    }

    @DrawableRes
    @Nullable
    public Integer getIconRes() {
        return iconRes;
    }

    @Nullable
    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    @Nullable
    public Class<? extends Activity> getExitActivity() {
        return exitActivity;
    }

    /**
     * The only instance setter; the other fields are set through the static setters or directly,
     * since they are public.
     */
    public void setExitActivity(@Nullable Class<? extends Activity> exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Nullable
    public PopupManager.EventListener getListener() {
        return listener;
    }
}
