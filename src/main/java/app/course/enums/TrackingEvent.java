/*
 * Enumerates tracking events sent back from H5 pages, each identified by a module and subModule
 * pair plus a notice text. getEnum resolves an incoming pair to a constant, defaulting to h5.
 * isOpenLayaActivity then tells whether that event needs a Laya activity. Several subModules
 * repeat under different modules, for example show_loading_animation with an empty module and with
 * loading, so both fields are needed to tell them apart.
 */
package app.course.enums;

/**
 * 描述：h5埋点定义
 */

public enum TrackingEvent {
    /**
     * h5 has an empty module and subModule and also serves as getEnum's fallback.
     */
    h5("", "", "H5页面回传"),
    weixin_login("", "weixin_login", "微信登录"),
    live_course("", "live_course", "首页-上正课"),
    ai_record_course("", "ai_record_course", "AI录播课营列表-课程学习"),
    ai_lesson_view("", "makeup_missed_lesson", "学习AI补课"),
    /**
     * The two online_work events differ only by module, record_view versus ai_view.
     */
    record_view$online_work("record_view", "online_work", "AI录播课营列表-线上作业"),
    boutique_video_record_course("", "boutique_video_record_course", "精品录播课营列表-课程学习"),
    ai_view$online_work("ai_view", "online_work", "精品录播课营列表-线上作业"),
    record$record_view("record", "record_view", "精品录播课"),
    record$ai_view("record", "ai_view", "互动AI课"),
    device_testing("", "device_testing", "首页-设备检测"),
    homePage_userInfo("", "homePage_userInfo", "首页-打开用户信息界面"),
    system_setting("", "system_setting", "首页-点击设置按钮"),
    login_logoutSuccess("", "login_logoutSuccess", "原生点击退出账号按钮"),
    /**
     * The module here is the literal shown, so getEnum only matches these two entries when the
     * caller passes that exact string.
     */
    course$course_preview("？？", "course_preview", "课程详情页-预习"),
    course$online_homework("？？", "online_homework", "课程详情页-线上作业"),
    course$course_summary("", "course_summary", "课程详情页-课堂总结"),
    course_playback("", "course_playback", "课程详情页-课堂回放"),
    course_review("", "course_review", "课程详情页-课件回顾"),
    course_special_evaluation("", "course_special_evaluation", "课程详情页-专题测评"),
    game_of_spirit("", "game_of_spirit", "首页-打开精灵之家"),
    /**
     * Loading animation events exist both with module loading and with an empty module, and both
     * use the same subModule strings.
     */
    loading$show_loading_animation("loading", "show_loading_animation", "动画-显示"),
    loading$dismiss_loading_animation("loading", "dismiss_loading_animation", "动画-隐藏"),
    show_loading_animation("", "show_loading_animation", "动画-显示"),
    dismiss_loading_animation("", "dismiss_loading_animation", "动画-隐藏"),
    online_homework("", "online_homework", "首页-课程卡片课后作业"),
    course_preview("", "course_preview", "首页-所有预习"),
    record_preview("", "record_preview", "录播预习"),
    req_user_agreement("", "req_user_agreement", "打开用户协议"),
    login_newUser("", "login_newUser", "登陆成功判断新用户"),
    login_newUserSuccess("", "login_newUserSuccess", "登陆成功判断新用户完善跳转到首页"),
    enterHomePage_action("", "enterHomePage_action", "H5进入首页通知客户端"),
    evaluation_lesson("", "evaluation_lesson", "h5定级测评列表跳转到原生课件界面"),
    open_evaluation_report("", "open_evaluation_report", "h5定级测评列表跳转到定级测评的报告"),
    open_video("", "open_video", "打开视频"),
    open_link("", "open_link", "打开链接"),
    recordCourse_campEnd_evaluation("", "recordCourse_campEnd_evaluation", "h5跳转到结营测评页面"),
    recordCourse_campEnd_openReport("", "recordCourse_campEnd_openReport", "h5跳转到结营测评的报告"),
    recordCourse_achievement_center("", "recordCourse_achievement_center", "h5跳转到录播课测试完成结营的报告"),
    course_introduction_list("", "course_introduction_list", "课程介绍列表"),
    open_classroomAppraise("", "open_classroomAppraise", "家长评价"),
    feedback_suggestions("", "feedback_suggestions", "反馈建议"),
    open_ReviweCourseWare("", "open_ReviweCourseWare", "复习课上课"),
    open_ReviweCourseGetOutClass("", "open_ReviweCourseGetOutClass", "复习课下课"),
    jump_to_appStore("", "jump_to_appStore", "更新到最新版本"),
    ;

    private String module;
    private String subModule;
    private String notice;

    TrackingEvent(String module, String subModule, String notice) {
        this.module = module;
        this.subModule = subModule;
        this.notice = notice;
    }

    /**
     * Requires non-null module and subModule, since equalsIgnoreCase is called on them. The
     * comparison ignores case and stops at the first constant matching both fields, in declaration
     * order; with no match the result is h5. Example: ("LOADING", "show_loading_animation") gives
     * loading$show_loading_animation, while ("", "show_loading_animation") gives
     * show_loading_animation.
     */
    public static TrackingEvent getEnum(String module, String subModule) {
        TrackingEvent event = TrackingEvent.h5;
        for (TrackingEvent vt : TrackingEvent.values()) {
            if (module.equalsIgnoreCase(vt.getModule()) && subModule.equalsIgnoreCase(vt.getSubModule())) {
                event = vt;
                break;
            }
        }
        return event;
    }

    public String getModule() {
        return module;
    }

    public String getNotice() {
        return notice;
    }

    public String getSubModule() {
        return subModule;
    }

    /**
     * 判断是否需要创建 laya activity
     */
    public static boolean isOpenLayaActivity(TrackingEvent event) {
        // Reference comparison against 17 constants; null or any other event, such as open_video
        // or the h5 fallback, returns false.
        return event == evaluation_lesson
                || event == game_of_spirit
                || event == course$course_preview
                || event == live_course
                || event == course$online_homework
                || event == course_review
                || event == course_preview
                || event == online_homework
                || event == course$course_summary
                || event == ai_record_course
                || event == boutique_video_record_course
                || event == record_preview
                || event == open_ReviweCourseWare
                || event == course_playback
                || event == open_evaluation_report
                || event == recordCourse_campEnd_openReport
                || event == recordCourse_achievement_center
                ;
    }
}
