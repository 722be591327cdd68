/*
 * Holds one process-wide AppConfig2 of app and course settings and moves it in and out of an
 * Android Bundle as a single Gson JSON string under the key "jsonData". getConfig creates the
 * instance on first use and save serializes it. restore and load replace the whole instance with a
 * newly parsed one, so references taken from getConfig before a restore keep pointing at the old
 * object. Other classes read and write AppConfig2's public fields directly: UserUtils clears
 * jsonElements on logout, and WaitingTorraVio sets classBean.
 */
package app.torravio;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.AppConfigBean;
import com.fendadex.obberen.pad.bean.AppConfigBeanDoKV;
import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.H5VersionBean;
import com.fendadex.obberen.pad.bean.ResourceConfigBean;

import app.course.enums.EvaluationType;
import app.course.enums.ResourceType;
import app.lesson.type.CourseType;
import app.log2.DtLog;
import app.memory.MemoryQueryHelper;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppConfigStore {

    /**
     * Stays null until getConfig or restore assigns it, so read it through getConfig rather than
     * directly.
     */
    public static AppConfig2 config;

    /**
     * Replaces the shared instance with one parsed from the bundle's "jsonData" string; a null
     * bundle leaves the current instance as it is. The full JSON is written to the error log
     * first.
     */
    public static void restore(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        DtLog.error("bundle2Fields: " +bundle.getString("jsonData"));
        config = GsonUtils.fromJson(bundle.getString("jsonData"), AppConfigStore.AppConfig2.class);
    }

    /**
     * getConfig creates an empty config if none exists yet; if Gson throws, the exception is
     * printed and the bundle comes back without a "jsonData" entry.
     */
    public static Bundle save() {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("jsonData", GsonUtils.toJson(getConfig()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; restore assigns the
     * field without this lock.
     */
    public static synchronized AppConfig2 getConfig() {
        if (config == null) {
            config = new AppConfig2();
        }
        return config;
    }

    /**
     * A null bundle from MemoryQueryHelper leaves the config unchanged, because restore returns
     * early.
     */
    public static void load(){
        Bundle bundle = MemoryQueryHelper.getMemoryBundle(Utils.getApp());
        restore(bundle);
    }

    /**
     * Mutable holder that save and restore turn into and out of JSON as a whole.
     */
    public static class AppConfig2  {

        public AppConfigBean appConfig;
        public H5VersionBean h5Version;
        public List<Integer> classIds = new  ArrayList<>();
        public ArrayList<CourseAdapterClassBean> liveCourseAdapters = new ArrayList<>();
        public ArrayList<ResourceConfigBean> publicLiveResources = new ArrayList<>();
        public ArrayList<ResourceConfigBean> publicRecordResources = new ArrayList<>();
        /**
         * Cleared by UserUtils.logout; volatile only makes the reference visible across threads,
         * and the map itself has no locking.
         */
        public  volatile HashMap<String, JsonElement> jsonElements = new HashMap<>();
        public volatile  CourseAdapterClassBean classBean;
        public volatile String serverVersion;
        public volatile CourseType courseType = CourseType.EMPTY;
        public volatile CourseType coursesType = CourseType.EMPTY;

        public  volatile EvaluationType chapterType = EvaluationType.RANK;

        public volatile List<Integer> liveIds =new  ArrayList<>();
        public volatile List<Integer> recordIds =new  ArrayList<>();
        // 0-based indices of the homework questions being redone; empty for a full set
        public volatile List<Integer> homeworkIndices = new ArrayList<>();
        // 0-based indices of the evaluation questions being redone
        public volatile List<Integer> config = new ArrayList<>();
        // playback JSON of the class being replayed, relative to its download folder
        public volatile String playbackPath;
        public volatile JsonObject roomJson = new JsonObject();
        public volatile JsonObject resourceJson = new JsonObject();
        public volatile JsonObject liveInfo = new JsonObject();
        public volatile boolean fastLogin;

        public boolean isFastLogin() {
            return fastLogin;
        }

        /**
         * Sets the download key only when resourceKey is non-empty, but always sets the resource
         * key, even to null or empty. The suffix is stored as the version, and isLive chooses both
         * the resource type and which list receives the entry.
         */
        public void addResource(boolean isLive,String resourceKey,String resourceUrl,String resourceMd5,String suffix) {
            ResourceConfigBean resourceConfigBean = new ResourceConfigBean();
            if(!StringUtils.isEmpty(resourceKey)){
                resourceConfigBean.setDownloadKey(resourceKey);
            }
            resourceConfigBean.setResourceKey(resourceKey);
            resourceConfigBean.setUrl(resourceUrl);
            resourceConfigBean.setMd5(resourceMd5);
            resourceConfigBean.setVersion(suffix);
            if(isLive){
                resourceConfigBean.setChapterConfigEnum(ResourceType.PUBLIC_LIVE);
                publicLiveResources.add(resourceConfigBean);
            }else {
                resourceConfigBean.setChapterConfigEnum(ResourceType.PUBLIC_RECORD);
                publicRecordResources.add(resourceConfigBean);
            }
        }

        /**
         * True only when appConfig and its module config both exist and the record value, read as
         * an integer, equals 1; a value of 0 or 2 returns false.
         */
        public boolean isRecordEnabled() {
            if (appConfig == null) {
                return false;
            } else {
                AppConfigBean.ModuleConfigBean moduleConfigBean = appConfig.getModule_config();
                if (moduleConfigBean == null) {
                    return false;
                } else {
                    return Integer.valueOf(moduleConfigBean.getRecord().getValue()) == 1 ;
                }
            }
        }


        /**
         * A non-null config is also persisted through AppConfigBeanDoKV; passing null clears only
         * this field and leaves the persisted copy untouched.
         */
        public void setAppConfig(AppConfigBean json) {
            this.appConfig = json;
            if (appConfig != null) {
                AppConfigBeanDoKV.newInstance().setAppConfigBean(appConfig);
            }
        }

        public synchronized void clearResources() {
            publicLiveResources.clear();
            publicRecordResources.clear();
        }

        public boolean isSupported() {
            return true;
        }
        @Nullable
        public AppConfigBean getAppConfig() {
            return appConfig;
        }

        /**
         * Returns the live list itself, not a copy, so a caller's changes show up here; record
         * resources are not included.
         */
        public ArrayList<ResourceConfigBean> getPublicResources() {
            return publicLiveResources;
        }

        public void applyConfig(JsonObject roomJson) {
            this.roomJson = roomJson;
        }

    }


}
