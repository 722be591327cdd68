/*
 * Describes one course replay: a chapter name, chapter and room ids, a course resource id and
 * whether student video is hidden; only that last flag can be changed after creation.
 */
package cn.obberen.wonderparent.pro.bean;

public class ReplayCourseBean {
    /**
     * chapterName : 一辆时尚自行车
     * realiaChapterId : 27755
     * roomId : 10022158
     * hiddenStudentVideo : true
     */

    private String chapterName;
    /**
     * These ids are kept as Strings even though the sample shows them as numbers.
     */
    private String realiaChapterId;
    private String roomId;
    private boolean hiddenStudentVideo;

    private String courseResourceId;

    public String getChapterName() {
        return chapterName;
    }

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public String getRealiaChapterId() {
        return realiaChapterId;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isHiddenStudentVideo() {
        return hiddenStudentVideo;
    }

    public void setHiddenStudentVideo(boolean hiddenStudentVideo) {
        this.hiddenStudentVideo = hiddenStudentVideo;
    }
}
