/*
 * Holds configuration data: a host string, an integer type, a block of module switches and a list
 * of downloadable resource entries. The nested wrapper classes pair a name with an int, a string
 * or a string list. ModuleConfigBean holds one such wrapper per setting, several of them mapped
 * from differently spelled keys through Gson's @SerializedName. getResourceConfigLists turns the
 * resource entries into ResourceConfigBean objects and skips incomplete ones. It reads the entries
 * through getRes_list rather than the field, so a subclass that overrides that getter, as
 * AppConfigBeanDoKV does, changes where the entries come from.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.StringUtils;
import app.course.enums.ResourceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppConfigBean implements Serializable {
    /**
     * Read by no method in this class; getResourceConfigLists passes each res_url on unchanged and
     * never joins it with this host.
     */
    private String cdn_host;
    /**
     * Null until set or read from input, and getModule_config returns it as is, so callers must
     * check it before reaching the switches inside.
     */
    private ModuleConfigBean module_config;
    /**
     * Declared as the concrete ArrayList, matching its getter and setter; a null here makes
     * getResourceConfigLists return an empty list.
     */
    private ArrayList<ResList> res_list;
    /**
     * A primitive int, so it reads 0 when never set, and a missing value cannot be told apart from
     * an explicit 0.
     */
    private int type;

    /**
     * Wrapper for one named integer setting, used by most ModuleConfigBean fields; value is a
     * primitive and reads 0 until set, while name stays null unless supplied.
     */
    public static class IntValueConfig implements Serializable{
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Same shape as IntValueConfig but with a String value, which stays null until set.
     */
    public static class StringValueConfig implements Serializable{
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * getValue returns the stored list itself, so a caller that edits that list changes this
     * object too.
     */
    public static class ListValueConfig implements Serializable{
        private String name;
        private List<String> value;

        public String getName() {
            return name;
        }

        public List<String> getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
    public String getCdn_host() {
        return cdn_host;
    }

    public ModuleConfigBean getModule_config() {
        return module_config;
    }

    /**
     * Returns the live list rather than a copy, so edits made by the caller change this bean.
     */
    public ArrayList<ResList> getRes_list() {
        return res_list;
    }

    /**
     * Builds a new list on each call, with one ResourceConfigBean per usable ResList in the same
     * order, and never returns null. Example: three entries whose second has an empty md5 give a
     * result of size two, holding the first and the third.
     */
    public ArrayList<ResourceConfigBean> getResourceConfigLists() {
        ArrayList<ResourceConfigBean> data = new ArrayList<>();
        // Goes through the getter, not the field, so on an AppConfigBeanDoKV the entries are the
        // ones read from its cache; the local name hides the field of the same name.
        ArrayList<ResList> res_list = getRes_list();
        // A missing list gives the same empty result as an empty one, so callers can iterate over
        // the result without a null check.
        if (res_list == null) {
            return data;
        }

        // Each element is dereferenced straight away, so the list must not hold null elements.
        for (ResList resItem : res_list) {
            String res_url = resItem.getRes_url();
            String md5 = resItem.getMd5();
            String version = resItem.getVersion();

            // An entry is dropped when StringUtils.isEmpty rejects its url, md5 or version. None of those three
            // fields is ever null-checked here, so this call is the only guard before they are
            // copied.
            if (StringUtils.isEmpty(res_url) || StringUtils.isEmpty(md5) || StringUtils.isEmpty(version)) {
                continue;
            }

            // A new object per entry, so the items in the result share no state with one another.
            ResourceConfigBean item = new ResourceConfigBean();
            // name serves as both the download key and the resource key; unlike url, md5 and
            // version it is not checked, so a null or empty name is copied as is.
            item.setDownloadKey(resItem.getName());
            item.setResourceKey(resItem.getName());
            item.setUrl(res_url);
            item.setMd5(md5);
            // Every entry is tagged H5_JS whatever its res_type, and neither res_type nor
            // un_zip_path is carried into the new bean.
            item.setChapterConfigEnum(ResourceType.H5_JS);
            item.setVersion(version);
            data.add(item);
        }

        return data;
    }

    public int getType() {
        return type;
    }

    /**
     * On an AppConfigBeanDoKV this setter and the other three top-level setters are overridden to
     * write to its cache, so calling them there leaves these fields untouched.
     */
    public void setCdn_host(String cdn_host) {
        this.cdn_host = cdn_host;
    }

    public void setModule_config(ModuleConfigBean module_config) {
        this.module_config = module_config;
    }

    public void setRes_list(ArrayList<ResList> res_list) {
        this.res_list = res_list;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One resource entry that validates nothing itself; getResourceConfigLists reads only md5,
     * name, res_url and version from it.
     */
    public static class ResList implements Serializable{
        private String md5;
        private String name;
        /**
         * Primitive, so 0 when absent; getResourceConfigLists ignores it.
         */
        private int res_type;
        private String res_url;
        /**
         * Not read by getResourceConfigLists.
         */
        private String un_zip_path;
        private String version;

        public String getMd5() {
            return md5;
        }

        public String getName() {
            return name;
        }

        public int getRes_type() {
            return res_type;
        }

        public String getRes_url() {
            return res_url;
        }

        public String getUn_zip_path() {
            return un_zip_path;
        }

        public String getVersion() {
            return version;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRes_type(int res_type) {
            this.res_type = res_type;
        }

        public void setRes_url(String res_url) {
            this.res_url = res_url;
        }

        public void setUn_zip_path(String un_zip_path) {
            this.un_zip_path = un_zip_path;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Each setting is a wrapper object rather than a primitive, so a key absent from the input
     * leaves its field null. The getters return the field as is, except getGlobal_class_reminder
     * and getOpen_h5, which build a default when it is null.
     */
    public static class ModuleConfigBean implements Serializable{
        private IntValueConfig advance_goclass_time;
        private IntValueConfig amusement_park;
        private IntValueConfig api_upload_enable;
        private IntValueConfig apple_order;
        private IntValueConfig baby_evaluation;
        private IntValueConfig camp_entry;
        /**
         * Gson reads this field from either spelling of the key, the underscore form or the dotted
         * form, and writes it under the underscore form given as value; the Java name cdn_crm is
         * never used as a key.
         */
        @SerializedName(value = "www_obberen_cn", alternate = "www.obberen.cn")
        private ListValueConfig cdn_crm;
        @SerializedName(value = "edu_obberen_cn", alternate = "edu.obberen.cn")
        private ListValueConfig cdn_edu;
        @SerializedName(value = "fz_obberen_cn", alternate = "fz.obberen.cn")
        private ListValueConfig cdn_fz;
        /**
         * This key contains a hyphen, which no Java identifier may hold, so the annotation is the
         * only way to bind it to this field.
         */
        @SerializedName(value = "game-oss_obberen_cn", alternate = "game-oss.obberen.cn")
        private ListValueConfig cdn_game;
        /**
         * Unlike the other CDN fields, this one also accepts a third alternate key, so input
         * carrying any of three keys fills it.
         */
        @SerializedName(value = "pb-oss_obberen_cn", alternate = {"pb-oss.obberen.cn", "https://game-obberen-1253622427.cos.ap-guangzhou.myqcloud.com"})
        private ListValueConfig cdn_pbOSS;
        @SerializedName(value = "crm-oss_obberen_cn", alternate = "crm-oss.obberen.cn")
        private ListValueConfig cdn_photo;
        @SerializedName(value = "pb_obberen_cn", alternate = "pb.obberen.cn")
        private ListValueConfig cdn_playbackRes;
        private IntValueConfig check_network;
        private IntValueConfig computing_camp;
        private StringValueConfig content;
        private IntValueConfig create_time;
        private StringValueConfig device_type;
        private IntValueConfig evaluation_centre;
        private IntValueConfig evaluation_entry;
        private IntValueConfig evaluation_task_card;
        private IntValueConfig global_class_reminder;
        private IntValueConfig grade_evaluation;
        private IntValueConfig graduate_evaluation_Spring;
        private IntValueConfig id;
        private IntValueConfig index_course_task_card;
        private IntValueConfig intercycle;
        private IntValueConfig ios_memory_limit;
        private IntValueConfig is_prestrain;
        private IntValueConfig liveClassroom_forHelp;
        private IntValueConfig missed_lesson;
        private IntValueConfig my_course_centre;
        private IntValueConfig online_work;
        private IntValueConfig open_h5;
        private IntValueConfig pc_memory_limit;
        private IntValueConfig phase_evaluation;
        private IntValueConfig playback;
        private IntValueConfig progress_bar;
        private StringValueConfig project;
        private IntValueConfig record;
        private IntValueConfig record_centre;
        private IntValueConfig show_playback_btn;
        private IntValueConfig show_spirits;
        private IntValueConfig spe_computing_camp;
        private IntValueConfig spirits_centre;
        private IntValueConfig stage_evaluation;
        private IntValueConfig status;
        private IntValueConfig subject_evaluation;
        private IntValueConfig update_time;
        private StringValueConfig version_name;
        private StringValueConfig version_number;
        private StringValueConfig version_package_update_time;
        private IntValueConfig video_class;

        /**
         * This getter and most of the ones that follow return the field unchanged, which is null
         * when the key was absent.
         */
        public IntValueConfig getAdvance_goclass_time() {
            return advance_goclass_time;
        }

        public IntValueConfig getAmusement_park() {
            return amusement_park;
        }

        public IntValueConfig getApi_upload_enable() {
            return api_upload_enable;
        }

        public IntValueConfig getApple_order() {
            return apple_order;
        }

        public IntValueConfig getBaby_evaluation() {
            return baby_evaluation;
        }

        public IntValueConfig getCamp_entry() {
            return camp_entry;
        }

        public ListValueConfig getCdn_crm() {
            return cdn_crm;
        }

        public ListValueConfig getCdn_edu() {
            return cdn_edu;
        }

        public ListValueConfig getCdn_fz() {
            return cdn_fz;
        }

        public ListValueConfig getCdn_game() {
            return cdn_game;
        }

        public ListValueConfig getCdn_pbOSS() {
            return cdn_pbOSS;
        }

        public ListValueConfig getCdn_photo() {
            return cdn_photo;
        }

        public ListValueConfig getCdn_playbackRes() {
            return cdn_playbackRes;
        }

        public IntValueConfig getCheck_network() {
            return check_network;
        }

        public IntValueConfig getComputing_camp() {
            return computing_camp;
        }

        public StringValueConfig getContent() {
            return content;
        }

        public IntValueConfig getCreate_time() {
            return create_time;
        }

        public StringValueConfig getDevice_type() {
            return device_type;
        }

        public IntValueConfig getEvaluation_centre() {
            return evaluation_centre;
        }

        public IntValueConfig getEvaluation_entry() {
            return evaluation_entry;
        }

        public IntValueConfig getEvaluation_task_card() {
            return evaluation_task_card;
        }

        /**
         * Never returns null: a missing value is replaced by a new wrapper with value 0 and a null
         * name, stored in the field so that later calls return that same object.
         */
        public IntValueConfig getGlobal_class_reminder() {
            if (global_class_reminder == null) {
                global_class_reminder = new IntValueConfig();
                // Set explicitly, although a new IntValueConfig already reads 0.
                global_class_reminder.setValue(0);
            }
            return global_class_reminder;
        }

        public IntValueConfig getGrade_evaluation() {
            return grade_evaluation;
        }

        public IntValueConfig getGraduate_evaluation_Spring() {
            return graduate_evaluation_Spring;
        }

        public IntValueConfig getId() {
            return id;
        }

        public IntValueConfig getIndex_course_task_card() {
            return index_course_task_card;
        }

        public IntValueConfig getIntercycle() {
            return intercycle;
        }

        public IntValueConfig getIos_memory_limit() {
            return ios_memory_limit;
        }

        public IntValueConfig getIs_prestrain() {
            return is_prestrain;
        }

        public IntValueConfig getLiveClassroom_forHelp() {
            return liveClassroom_forHelp;
        }

        public IntValueConfig getMissed_lesson() {
            return missed_lesson;
        }

        public IntValueConfig getMy_course_centre() {
            return my_course_centre;
        }

        public IntValueConfig getOnline_work() {
            return online_work;
        }

        /**
         * Never returns null, and writes 1 into the stored wrapper on every call, so the change
         * reaches any object that was given to setOpen_h5. Example: after setOpen_h5 with a
         * wrapper holding 0, the first getOpen_h5 returns that same wrapper, now holding 1; a
         * lazily built one has a null name.
         */
        public IntValueConfig getOpen_h5() {
            if (open_h5 == null) {
                open_h5 = new IntValueConfig();
                // 默认开启
                open_h5.setValue(1);
            }
            // 无论服务端配置如何，始终置为1
            open_h5.setValue(1);
            return open_h5;
        }

        public IntValueConfig getPc_memory_limit() {
            return pc_memory_limit;
        }

        public IntValueConfig getPhase_evaluation() {
            return phase_evaluation;
        }

        public IntValueConfig getPlayback() {
            return playback;
        }

        public IntValueConfig getProgress_bar() {
            return progress_bar;
        }

        public StringValueConfig getProject() {
            return project;
        }

        public IntValueConfig getRecord() {
            return record;
        }

        public IntValueConfig getRecord_centre() {
            return record_centre;
        }

        public IntValueConfig getShow_playback_btn() {
            return show_playback_btn;
        }

        public IntValueConfig getShow_spirits() {
            return show_spirits;
        }

        public IntValueConfig getSpe_computing_camp() {
            return spe_computing_camp;
        }

        public IntValueConfig getSpirits_centre() {
            return spirits_centre;
        }

        public IntValueConfig getStage_evaluation() {
            return stage_evaluation;
        }

        public IntValueConfig getStatus() {
            return status;
        }

        public IntValueConfig getSubject_evaluation() {
            return subject_evaluation;
        }

        public IntValueConfig getUpdate_time() {
            return update_time;
        }

        public StringValueConfig getVersion_name() {
            return version_name;
        }

        public StringValueConfig getVersion_number() {
            return version_number;
        }

        public StringValueConfig getVersion_package_update_time() {
            return version_package_update_time;
        }

        public IntValueConfig getVideo_class() {
            return video_class;
        }

        /**
         * Setters store the reference given, with no copying or checks; null is accepted and
         * leaves the setting absent.
         */
        public void setAdvance_goclass_time(IntValueConfig advance_goclass_time) {
            this.advance_goclass_time = advance_goclass_time;
        }

        public void setAmusement_park(IntValueConfig amusement_park) {
            this.amusement_park = amusement_park;
        }

        public void setApi_upload_enable(IntValueConfig api_upload_enable) {
            this.api_upload_enable = api_upload_enable;
        }

        public void setApple_order(IntValueConfig apple_order) {
            this.apple_order = apple_order;
        }

        public void setBaby_evaluation(IntValueConfig baby_evaluation) {
            this.baby_evaluation = baby_evaluation;
        }

        public void setCamp_entry(IntValueConfig camp_entry) {
            this.camp_entry = camp_entry;
        }

        public void setCdn_crm(ListValueConfig cdn_crm) {
            this.cdn_crm = cdn_crm;
        }

        public void setCdn_edu(ListValueConfig cdn_edu) {
            this.cdn_edu = cdn_edu;
        }

        public void setCdn_fz(ListValueConfig cdn_fz) {
            this.cdn_fz = cdn_fz;
        }

        public void setCdn_game(ListValueConfig cdn_game) {
            this.cdn_game = cdn_game;
        }

        public void setCdn_pbOSS(ListValueConfig cdn_pbOSS) {
            this.cdn_pbOSS = cdn_pbOSS;
        }

        public void setCdn_photo(ListValueConfig cdn_photo) {
            this.cdn_photo = cdn_photo;
        }

        public void setCdn_playbackRes(ListValueConfig cdn_playbackRes) {
            this.cdn_playbackRes = cdn_playbackRes;
        }

        public void setCheck_network(IntValueConfig check_network) {
            this.check_network = check_network;
        }

        public void setComputing_camp(IntValueConfig computing_camp) {
            this.computing_camp = computing_camp;
        }

        public void setContent(StringValueConfig content) {
            this.content = content;
        }

        public void setCreate_time(IntValueConfig create_time) {
            this.create_time = create_time;
        }

        public void setDevice_type(StringValueConfig device_type) {
            this.device_type = device_type;
        }

        public void setEvaluation_centre(IntValueConfig evaluation_centre) {
            this.evaluation_centre = evaluation_centre;
        }

        public void setEvaluation_entry(IntValueConfig evaluation_entry) {
            this.evaluation_entry = evaluation_entry;
        }

        public void setEvaluation_task_card(IntValueConfig evaluation_task_card) {
            this.evaluation_task_card = evaluation_task_card;
        }

        /**
         * Passing null clears the field, and the next getGlobal_class_reminder call creates a
         * fresh default with value 0.
         */
        public void setGlobal_class_reminder(IntValueConfig global_class_reminder) {
            this.global_class_reminder = global_class_reminder;
        }

        public void setGrade_evaluation(IntValueConfig grade_evaluation) {
            this.grade_evaluation = grade_evaluation;
        }

        public void setGraduate_evaluation_Spring(IntValueConfig graduate_evaluation_Spring) {
            this.graduate_evaluation_Spring = graduate_evaluation_Spring;
        }

        public void setId(IntValueConfig id) {
            this.id = id;
        }

        public void setIndex_course_task_card(IntValueConfig index_course_task_card) {
            this.index_course_task_card = index_course_task_card;
        }

        public void setIntercycle(IntValueConfig intercycle) {
            this.intercycle = intercycle;
        }

        public void setIos_memory_limit(IntValueConfig ios_memory_limit) {
            this.ios_memory_limit = ios_memory_limit;
        }

        public void setIs_prestrain(IntValueConfig is_prestrain) {
            this.is_prestrain = is_prestrain;
        }

        public void setLiveClassroom_forHelp(IntValueConfig liveClassroom_forHelp) {
            this.liveClassroom_forHelp = liveClassroom_forHelp;
        }

        public void setMissed_lesson(IntValueConfig missed_lesson) {
            this.missed_lesson = missed_lesson;
        }

        public void setMy_course_centre(IntValueConfig my_course_centre) {
            this.my_course_centre = my_course_centre;
        }

        public void setOnline_work(IntValueConfig online_work) {
            this.online_work = online_work;
        }

        /**
         * Stores the reference given; its value is overwritten with 1 on the next getOpen_h5 call.
         */
        public void setOpen_h5(IntValueConfig open_h5) {
            this.open_h5 = open_h5;
        }

        public void setPc_memory_limit(IntValueConfig pc_memory_limit) {
            this.pc_memory_limit = pc_memory_limit;
        }

        public void setPhase_evaluation(IntValueConfig phase_evaluation) {
            this.phase_evaluation = phase_evaluation;
        }

        public void setPlayback(IntValueConfig playback) {
            this.playback = playback;
        }

        public void setProgress_bar(IntValueConfig progress_bar) {
            this.progress_bar = progress_bar;
        }

        public void setProject(StringValueConfig project) {
            this.project = project;
        }

        public void setRecord(IntValueConfig record) {
            this.record = record;
        }

        public void setRecord_centre(IntValueConfig record_centre) {
            this.record_centre = record_centre;
        }

        public void setShow_playback_btn(IntValueConfig show_playback_btn) {
            this.show_playback_btn = show_playback_btn;
        }

        public void setShow_spirits(IntValueConfig show_spirits) {
            this.show_spirits = show_spirits;
        }

        public void setSpe_computing_camp(IntValueConfig spe_computing_camp) {
            this.spe_computing_camp = spe_computing_camp;
        }

        public void setSpirits_centre(IntValueConfig spirits_centre) {
            this.spirits_centre = spirits_centre;
        }

        public void setStage_evaluation(IntValueConfig stage_evaluation) {
            this.stage_evaluation = stage_evaluation;
        }

        public void setStatus(IntValueConfig status) {
            this.status = status;
        }

        public void setSubject_evaluation(IntValueConfig subject_evaluation) {
            this.subject_evaluation = subject_evaluation;
        }

        public void setUpdate_time(IntValueConfig update_time) {
            this.update_time = update_time;
        }

        public void setVersion_name(StringValueConfig version_name) {
            this.version_name = version_name;
        }

        public void setVersion_number(StringValueConfig version_number) {
            this.version_number = version_number;
        }

        public void setVersion_package_update_time(StringValueConfig version_package_update_time) {
            this.version_package_update_time = version_package_update_time;
        }

        public void setVideo_class(IntValueConfig video_class) {
            this.video_class = video_class;
        }
    }
}
