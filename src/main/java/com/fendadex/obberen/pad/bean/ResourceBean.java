/*
 * Keeps nine string-keyed maps of ResourceConfigBean, two for H5 scripts and seven for public and
 * course chapter resources, plus a stored time value. getResourceConfig and saveResourceConfig
 * pick one map from a ResourceType through matching switches, so reads and writes for a type
 * always hit the same map. The filterH5Resource overloads compare incoming ResList entries with a
 * map by name and md5 and collect the ones that are new or changed. cleanAllChapterConfig empties
 * the seven chapter maps and cleanH5 empties the two H5 maps; neither touches the other group.
 */
package com.fendadex.obberen.pad.bean;

import app.course.enums.ResourceType;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceBean {
    /**
     * The two H5 maps are the ones cleanH5 empties; filterH5Resource looks entries up by
     * ResList.getName(), so entries saved under other keys are never matched there.
     */
    private HashMap<String, ResourceConfigBean> h5ResourceConfigMap = new HashMap<>();
    private HashMap<String, ResourceConfigBean> h5ExtendResourceConfigMap = new HashMap<>();
    private HashMap<String, ResourceConfigBean> publicLiveConfigMap = new HashMap<>();
    private HashMap<String, ResourceConfigBean> publicRecordConfigMap = new HashMap<>();

    private HashMap<String, ResourceConfigBean> courseLiveConfigMap = new HashMap<>();
    private HashMap<String, ResourceConfigBean> courseRecordConfigMap = new HashMap<>();
    private HashMap<String, ResourceConfigBean> courseOtherResourceConfigMap = new HashMap<>();
    private HashMap<String, ResourceConfigBean> courseRecordLibsConfigMap = new HashMap<>();
    private HashMap<String, ResourceConfigBean> courseReplayConfigMap = new HashMap<>();

    public static final String COURSE_RESOURCE_KEY = "courseResource";
    public static final String COURSE_OTHER_RESOURCE_KEY = "courseOtherResource";

    public static final String COURSE_SDK_KEY = "courseSdk";
    public static final String COURSE_SHARE_KEY = "courseShare";
    public static final String COURSE_VERSION_KEY = "courseVersion";// 课程资源版本关键值
    private long time;

    /**
     * 前置资源改变了就替换
     */
    public static void filterH5Resource(
            List<String> md5List,
            List<AppConfigBean.ResList> list,
            Map<String, ResourceConfigBean> map,
            AppConfigBean.ResList lists) {
        // A missing entry means the resource was never saved, so it counts as changed without any
        // md5 comparison.
        ResourceConfigBean resourceConfigBean = map.get(lists.getName());
        if (resourceConfigBean == null) {
            // md5List de-duplicates by md5 across calls. For example, if entries A and B both
            // carry md5 x and neither is in map, A adds x and itself; B then finds x and is
            // skipped, so one download is queued for both.
            if (!md5List.contains(lists.getMd5())) {
                md5List.add(lists.getMd5());
                list.add(lists);
            }
        } else {
            // Both md5 values pass through StringUtils.null2Length0 before comparing, so the check never calls equals
            // on a raw null md5.
            if (!StringUtils.null2Length0(lists.getMd5()).equals(StringUtils.null2Length0(resourceConfigBean.getMd5()))) {
                // A changed entry still passes the same md5List check, so a second entry with an
                // md5 already queued is dropped even if its name differs.
                if (!md5List.contains(lists.getMd5())) {
                    md5List.add(lists.getMd5());
                    list.add(lists);
                }
            }
        }
    }

    /**
     * Clears in place, so any caller still holding a map from the getters sees it emptied; the H5
     * maps keep their entries.
     */
    public void cleanAllChapterConfig() {
        publicLiveConfigMap.clear();
        publicRecordConfigMap.clear();
        courseLiveConfigMap.clear();
        courseRecordConfigMap.clear();
        courseRecordLibsConfigMap.clear();
        courseReplayConfigMap.clear();
        courseOtherResourceConfigMap.clear();
    }

    /**
     * Only the two H5 maps are cleared; chapter maps are left as they are.
     */
    public void cleanH5() {
        h5ResourceConfigMap.clear();
        h5ExtendResourceConfigMap.clear();
    }

    /**
     * Same new-or-changed test as the static overload, but without md5List; duplicates are
     * collapsed only by the Set, which relies on ResList equality rather than md5.
     */
    public void filterH5Resource(Set<AppConfigBean.ResList> list, Map<String, ResourceConfigBean> map, AppConfigBean.ResList lists) {
        ResourceConfigBean resourceConfigBean = map.get(lists.getName());
        if (resourceConfigBean == null) {
            list.add(lists);
        } else {
            if (!StringUtils.null2Length0(lists.getMd5()).equals(StringUtils.null2Length0(resourceConfigBean.getMd5()))) {
                list.add(lists);
            }
        }
    }

    /**
     * Each getter returns the field itself, so edits to the returned map change this bean
     * directly.
     */
    public HashMap<String, ResourceConfigBean> getCourseLiveConfigMap() {
        return courseLiveConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getCourseOtherResourceConfigMap() {
        return courseOtherResourceConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getCourseRecordConfigMap() {
        return courseRecordConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getCourseRecordLibsConfigMap() {
        return courseRecordLibsConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getCourseReplayConfigMap() {
        return courseReplayConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getH5ExtendResourceConfigMap() {
        return h5ExtendResourceConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getH5ResourceConfigMap() {
        return h5ResourceConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getPublicLiveConfigMap() {
        return publicLiveConfigMap;
    }

    public HashMap<String, ResourceConfigBean> getPublicRecordConfigMap() {
        return publicRecordConfigMap;
    }

    /**
     * Returns null both for a key that is absent and for any type the switch does not list
     * (default branch).
     */
    public ResourceConfigBean getResourceConfig(ResourceType resourceType, String key) {
        ResourceConfigBean mAppResBean = null;
        switch (resourceType) {
            case H5_JS:
                mAppResBean = h5ResourceConfigMap.get(key);
                break;
            case H5_JS_EXTEND:
                mAppResBean = h5ExtendResourceConfigMap.get(key);
                break;
            case PUBLIC_LIVE:
                mAppResBean = publicLiveConfigMap.get(key);
                break;
            case PUBLIC_RECORD:
                mAppResBean = publicRecordConfigMap.get(key);
                break;
            case COURSE_LIVE:
                mAppResBean = courseLiveConfigMap.get(key);
                break;
            case COURSE_RECORD:
                mAppResBean = courseRecordConfigMap.get(key);
                break;
            case COURSE_RECORD_LIBS:
                mAppResBean = courseRecordLibsConfigMap.get(key);
                break;
            case COURSE_REPLAY:
                mAppResBean = courseReplayConfigMap.get(key);
                break;
            // COURSE_NOLAYA reads courseOtherResourceConfigMap, the same map that
            // saveResourceConfig writes for this type.
            case COURSE_NOLAYA:
                mAppResBean = courseOtherResourceConfigMap.get(key);
                break;
            default:
                break;
        }
        return mAppResBean;
    }

    public long getTime() {
        return time;
    }

    /**
     * Routing matches getResourceConfig case for case, so a value saved under a type and key is
     * the one read back for that pair.
     */
    public void saveResourceConfig(ResourceType resourceType, String key, ResourceConfigBean resourceConfigBean) {
        // Keys rejected by StringUtils.isEmpty leave every map unchanged.
        if (StringUtils.isEmpty(key)) {
            return;
        }

        switch (resourceType) {
            case H5_JS:
                // A non-null bean replaces any entry under key; a null bean deletes it, so passing
                // null is the way to drop a single resource.
                if (resourceConfigBean != null) {
                    h5ResourceConfigMap.put(key, resourceConfigBean);
                } else {
                    h5ResourceConfigMap.remove(key);
                }
                break;
            case H5_JS_EXTEND:
                if (resourceConfigBean != null) {
                    h5ExtendResourceConfigMap.put(key, resourceConfigBean);
                } else {
                    h5ExtendResourceConfigMap.remove(key);
                }
                break;
            case PUBLIC_LIVE:
                if (resourceConfigBean != null) {
                    publicLiveConfigMap.put(key, resourceConfigBean);
                } else {
                    publicLiveConfigMap.remove(key);
                }
                break;
            case PUBLIC_RECORD:
                if (resourceConfigBean != null) {
                    publicRecordConfigMap.put(key, resourceConfigBean);
                } else {
                    publicRecordConfigMap.remove(key);
                }
                break;
            case COURSE_LIVE:
                if (resourceConfigBean != null) {
                    courseLiveConfigMap.put(key, resourceConfigBean);
                } else {
                    courseLiveConfigMap.remove(key);
                }
                break;
            case COURSE_RECORD:
                if (resourceConfigBean != null) {
                    courseRecordConfigMap.put(key, resourceConfigBean);
                } else {
                    courseRecordConfigMap.remove(key);
                }
                break;
            case COURSE_RECORD_LIBS:
                if (resourceConfigBean != null) {
                    courseRecordLibsConfigMap.put(key, resourceConfigBean);
                } else {
                    courseRecordLibsConfigMap.remove(key);
                }
                break;
            case COURSE_REPLAY:
                if (resourceConfigBean != null) {
                    courseReplayConfigMap.put(key, resourceConfigBean);
                } else {
                    courseReplayConfigMap.remove(key);
                }
                break;
            case COURSE_NOLAYA:
                if (resourceConfigBean != null) {
                    courseOtherResourceConfigMap.put(key, resourceConfigBean);
                } else {
                    courseOtherResourceConfigMap.remove(key);
                }
                break;
            // Types outside the listed cases are ignored and nothing is stored.
            default:
                break;
        }

    }

    /**
     * Setters swap the whole map reference; maps handed out earlier by the getters are no longer
     * connected to this bean.
     */
    public void setCourseLiveConfigMap(HashMap<String, ResourceConfigBean> courseLiveConfigMap) {
        this.courseLiveConfigMap = courseLiveConfigMap;
    }

    public void setCourseOtherResourceConfigMap(HashMap<String, ResourceConfigBean> courseOtherResourceConfigMap) {
        this.courseOtherResourceConfigMap = courseOtherResourceConfigMap;
    }

    public void setCourseRecordConfigMap(HashMap<String, ResourceConfigBean> courseRecordConfigMap) {
        this.courseRecordConfigMap = courseRecordConfigMap;
    }

    public void setCourseRecordLibsConfigMap(HashMap<String, ResourceConfigBean> courseRecordLibsConfigMap) {
        this.courseRecordLibsConfigMap = courseRecordLibsConfigMap;
    }

    public void setCourseReplayConfigMap(HashMap<String, ResourceConfigBean> courseReplayConfigMap) {
        this.courseReplayConfigMap = courseReplayConfigMap;
    }

    public void setH5ExtendResourceConfigMap(HashMap<String, ResourceConfigBean> h5ExtendResourceConfigMap) {
        this.h5ExtendResourceConfigMap = h5ExtendResourceConfigMap;
    }

    public void setH5ResourceConfigMap(HashMap<String, ResourceConfigBean> h5ResourceConfigMap) {
        this.h5ResourceConfigMap = h5ResourceConfigMap;
    }

    public void setPublicLiveConfigMap(HashMap<String, ResourceConfigBean> publicLiveConfigMap) {
        this.publicLiveConfigMap = publicLiveConfigMap;
    }

    public void setPublicRecordConfigMap(HashMap<String, ResourceConfigBean> publicRecordConfigMap) {
        this.publicRecordConfigMap = publicRecordConfigMap;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
