// Stand-in for ShareSDK Platform: a plain share that sends nothing and reports the share as completed through the listener on the main thread.
package cn.sharesdk.framework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always false here, whereas ShareSDK reports whether the platform's client app is installed
     * and usable.
     */
    public boolean isClientValid() {
        return false;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The listener is read only when the posted task runs, so one set just after share
            // still gets the callback. The result map is always empty, and onError and onCancel
            // are never called.
            PlatformActionListener listener = platformActionListener;
            if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;
        private String[] imageArray;
        private Bitmap imageData;
        private String filePath;
        private String musicUrl;
        private String videoUrl;
        private String[] videoPathArray;
        private String wxUserName;
        private String wxPath;
        private int wxMiniProgramType;
        private String hashtag;
        private String[] hashtags;
        private String quote;
        private Activity activity;

        public int getShareType() { return shareType; }
        public void setShareType(int v) { shareType = v; }
        public String getTitle() { return title; }
        public void setTitle(String v) { title = v; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String v) { titleUrl = v; }
        public String getText() { return text; }
        public void setText(String v) { text = v; }
        public String getUrl() { return url; }
        public void setUrl(String v) { url = v; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String v) { imagePath = v; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String v) { imageUrl = v; }
        public String[] getImageArray() { return imageArray; }
        public void setImageArray(String[] v) { imageArray = v; }
        public Bitmap getImageData() { return imageData; }
        public void setImageData(Bitmap v) { imageData = v; }
        public String getFilePath() { return filePath; }
        public void setFilePath(String v) { filePath = v; }
        public String getMusicUrl() { return musicUrl; }
        public void setMusicUrl(String v) { musicUrl = v; }
        public String getVideoUrl() { return videoUrl; }
        public void setVideoUrl(String v) { videoUrl = v; }
        public String[] getVideoPathArray() { return videoPathArray; }
        public void setVideoPathArray(String[] v) { videoPathArray = v; }
        public String getWxUserName() { return wxUserName; }
        public void setWxUserName(String v) { wxUserName = v; }
        public String getWxPath() { return wxPath; }
        public void setWxPath(String v) { wxPath = v; }
        public int getWxMiniProgramType() { return wxMiniProgramType; }
        public void setWxMiniProgramType(int v) { wxMiniProgramType = v; }
        public String getHashtag() { return hashtag; }
        public void setHashtag(String v) { hashtag = v; }
        public String[] getHashtags() { return hashtags; }
        public void setHashtags(String[] v) { hashtags = v; }
        public String getQuote() { return quote; }
        public void setQuote(String v) { quote = v; }
        public Activity getActivity() { return activity; }
        public void setActivity(Activity v) { activity = v; }
    }
}
