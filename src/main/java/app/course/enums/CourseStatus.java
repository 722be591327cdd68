/*
 * Lists course-card states: empty, unscheduled, evaluation first, booked trial, task, QR code,
 * demo, regular class, make-up and homework, each keyed by an integer code.
 */
package app.course.enums;

public enum CourseStatus {
    EMPTY(0, "空.暂无内容"),
    UN_INSTALLED(1, "空.暂时没有任何课程安排"),
    EVALUATION(2, "先完成定级测评"),
    ORDERED(3, "已预约体验课"),
    TASK(4, "任务"),
    QRCORD(5, "二维码"),
    DEMO(6, "Demo课程"),
    CLASS(7, "正课"),
    MISSING(8, "补课"),
    ONLINE_HOMEWORK(9, "课后作业"),
    ;

    private int type;
    private String name;


    CourseStatus(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans values() in declaration order; an unknown code such as 10 yields null.
     */
    public static CourseStatus getEnum(int type) {
        for (CourseStatus vt : CourseStatus.values()) {
            if (type == vt.getType()) {
                return vt;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }


}
