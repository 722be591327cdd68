/*
 * Feeds one evaluation entry to a course screen's list adapter. It passes CourseStatus.EVALUATION
 * to its superclass and carries the evaluation's media links, ids, status values and a list of
 * title/value detail rows. The only derived value is getSubtitle, which joins detail rows 1
 * through 3 into lines. It ignores row 0 and anything after row 3.
 */
package com.fendadex.obberen.pad.bean;

import app.course.enums.CourseStatus;

import java.util.List;

/**
 * 课程界面RecyclerView适配的数据类
 */

public class CourseAdapterEvaluationBean extends CourseAdapterBean {

    private int type;
    private String videoUrl;
    private String qrCodeFileUrl;
    private String qrCodeContent;
    private String videoIntroduction;
    private int evalId;
    private String evalName;
    private int evalStatus;
    private int orderLiveStatus;
    private int evalCount;
    private String gameUrl;
    private int cateSid;
    private int catePid;
    private List<CourseDetailBean> courseDetail;


    /**
     * The only constructor, so every instance passes CourseStatus.EVALUATION to the superclass
     * constructor.
     */
    public CourseAdapterEvaluationBean() {
        super(CourseStatus.EVALUATION);
    }

    /**
     * 副标题：第二到第四条详情，每条一行
     *
     * @return String
     */
    @Override
    public String getSubtitle() {

        StringBuilder builder = new StringBuilder();
        List<CourseDetailBean> list = getCourseDetail();
        // A null or empty list returns an empty string. A one-row list also yields an empty
        // string, because row 0 is skipped.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CourseDetailBean bean = list.get(i);
                // Row 0 is never appended. Each appended row is the title followed by the value
                // with no separator, and a null part becomes the text null through StringBuilder.
                // A newline follows each row unless it is the list's last.
                if (i > 0) {
                    builder.append(bean.getTitle()).append(bean.getValue())
                            .append(i == list.size() - 1 ? "" : "\n");
                }
                // Checked after appending, so index 3 is still added before the loop stops. With
                // five rows the builder ends up holding rows 1 to 3, and the third still ends in a
                // newline.
                if (i >= 3) {
                    break;
                }
            }
            String res = builder.toString();
            // Strips the newline left when the loop broke before reaching the last row. For five
            // rows A to E, the builder holds B, C and D each followed by a newline, and the last
            // newline is cut. With exactly four rows, D is the last row, gets no newline, and
            // nothing is cut.
            if (res.endsWith("\n")) {
                res = res.substring(0, builder.length() - 1);
            }
            return res;
        }
        return "";
    }


    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getQrCodeFileUrl() {
        return qrCodeFileUrl;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public String getVideoIntroduction() {
        return videoIntroduction;
    }

    public int getEvalId() {
        return evalId;
    }

    public String getEvalName() {
        return evalName;
    }

    public int getEvalStatus() {
        return evalStatus;
    }

    public int getOrderLiveStatus() {
        return orderLiveStatus;
    }

    public int getEvalCount() {
        return evalCount;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getCateSid() {
        return cateSid;
    }

    public int getCatePid() {
        return catePid;
    }

    public List<CourseDetailBean> getCourseDetail() {
        return courseDetail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setQrCodeFileUrl(String qrCodeFileUrl) {
        this.qrCodeFileUrl = qrCodeFileUrl;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public void setVideoIntroduction(String videoIntroduction) {
        this.videoIntroduction = videoIntroduction;
    }

    public void setEvalId(int evalId) {
        this.evalId = evalId;
    }

    public void setEvalName(String evalName) {
        this.evalName = evalName;
    }

    public void setEvalStatus(int evalStatus) {
        this.evalStatus = evalStatus;
    }

    public void setOrderLiveStatus(int orderLiveStatus) {
        this.orderLiveStatus = orderLiveStatus;
    }

    public void setEvalCount(int evalCount) {
        this.evalCount = evalCount;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setCateSid(int cateSid) {
        this.cateSid = cateSid;
    }

    public void setCatePid(int catePid) {
        this.catePid = catePid;
    }

    public void setCourseDetail(List<CourseDetailBean> courseDetail) {
        this.courseDetail = courseDetail;
    }

    /**
     * One detail row. getSubtitle joins title and value directly, so any spacing or punctuation
     * must already be inside the strings.
     */
    public static class CourseDetailBean {

        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
