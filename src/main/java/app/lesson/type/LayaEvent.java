/*
 * Enumerates the event names exchanged with the Laya JavaScript side: lesson start and end,
 * accompaniment and sound playback, scoring and user state, loading and page signals, PPT, video
 * and audio control, data requests and knowledge-pocket toggles. Each constant stores a name
 * string spelled the same as its identifier. LayaBridge.callJsEvent logs getName() and posts the
 * constant itself inside a LayaReceive, so receivers compare enum values rather than strings.
 */
package app.lesson.type;

public enum LayaEvent {

    launchInit("launchInit"),//发起初始化
    netStatus("netStatus"),//网络状态
    lessonStart("lessonStart"),//开始上课
    lessonStartForTryListen("lessonStartForTryListen"),//开始试听课
    lessonEnd("lessonEnd"),//结束上课
    playMusic("playMusic"),//播放伴奏
    setMusicVolume("setMusicVolume"),//设置音量
    stopMusic("stopMusic"),//停止播放伴奏

    brushSetUpdate("brushSetUpdate"),
    switchCtrlState("switchCtrlState"),
    addScore("addScore"),//加分
    groupReward("groupReward"),
    setOnAir("setOnAir"),//上课状态
    updateUsers("updateUsers"),//更新用户
    updateLessonStatus("updateLessonStatus"),//更新课程状态信息
    playSound("playSound"),//播放声音
    stopSound("stopSound"),//停止声音
    webPad("webPad"),
    confirmClose("confirmClose"),//关闭课堂确认
    preLessonEnd("preLessonEnd"),//提前下课

    noticeNative("noticeNative"),
    sendRecordDataToNative("sendRecordDataToNative"),
    sendPlaybackDataToNative("sendPlaybackDataToNative"),
    sendCourseStateToNative("sendCourseStateToNative"),

    dismissLoadingView("dismissLoadingView"),//取消转圈
    setAuthorUser("setAuthorUser"),//设置权限用户
    msgH5("msgH5"),//与h5消息传递
    mate("mate"),
    createFolder("createFolder"),//创建文件夹
    recordCourse_campEnd_openReport("recordCourse_campEnd_openReport"),//录播直播结营课，结束时打开课程报告
    switchTab("switchTab"),//切换tab页

    controlPPT("controlPPT"),//ppt页控制
    //ppt页动画-动作控制
    handlePPTActionSequence("handlePPTActionSequence"),

    /**
     * Video and audio controls come as matching play, pause and seek-to-time sets.
     */
    controlVideoPlay("controlVideoPlay"),//视频播放
    controlVideoPause("controlVideoPause"),//视频暂停
    controlVideoSeekToTime("controlVideoSeekToTime"),//视频跳转到指定位置

    controlAudioPlay("controlAudioPlay"),//音频播放
    controlAudioPause("controlAudioPause"),//音频暂停
    controlAudioSeekToTime("controlAudioSeekToTime"),//音频跳转到指定位置

    controlStudentAudio("controlStudentAudio"),//控制学生音频播放

    requestData("requestData"),//请求数据
    nativeToNative("nativeToNative"),//native 与 native 之间的通信
    nativeShareRecord("nativeShareRecord"),
    nativeRecoverRoomData("nativeRecoverRoomData"),//通知恢复课堂数据
    addStar("addStar"),
    teacherTableStatus("teacherTableStatus"),

    openStudentKnowledgePocket("openStudentKnowledgePocket"),//打开学生知识袋
    closeStudentKnowledgePocket("closeStudentKnowledgePocket"),//关闭学生知识袋
    ;

    /**
     * Not final: setName rewrites the string on the shared constant, after which getName() no
     * longer equals name() and the text logged by callJsEvent changes too.
     */
    private String name;

    private LayaEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
