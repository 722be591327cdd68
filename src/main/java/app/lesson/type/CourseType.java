/*
 * Lists the kinds of lesson the app can open, each constant holding a Chinese label.
 */
package app.lesson.type;

/**
 * 课程类型
 */

public enum CourseType {

    EMPTY("空"),
    PREVIEW("进行预习"),
    REVIEW("回顾课堂/课件复习"),
    SUMMARY("课堂总结"),
    LIVE("进入直播课堂"),
    LITTLE_TEACHER_REVIEW("小老师的回顾课堂"),

    HOMEWORK("课后作业"),
    EXERCISE("课后同步练习"),
    PRACTICE("每日一练"),

    TESTING("测评类课堂"),
    SPECIAL("专题测评"),
    BATTALION("结营测评"),
    RANK("定级测评"),
    NEW_STAGE("新阶段测评"),
    SPIRITS("精灵之家"),
    PLAYBACK("正课回放"),
    RECORD("录播类课堂"),
    AI_VIDEO("视频互动课"),
    GOOVER("复习课_寒假班"),
    GOOVER_YOUNG("复习课_幼小"),
    GOOVER_PRIMARY("复习课_小学"),

    REPAIR("AI补课"),

    DEVICE_TEST("测网类"),

    LIVEPRE("试听直播课堂"),

    PARENTLIVE("家长直播课堂"),
    PARENTLIVEPRE("家长直播课前课堂")

    ;

    private CourseType(String name) {
        this.name = name;
    }

    private String name;

    /**
     * Matches the label, not the constant name, with exact equals: "课后作业" gives HOMEWORK,
     * "HOMEWORK" gives null. A null argument throws NullPointerException because it is the
     * receiver of equals.
     */
    public static CourseType getEnum(String name){
        for (CourseType value : values()) {
            if(name.equals(value.getName())){
                return value;
            }
        }

        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the label on the single shared constant, which also changes what getEnum matches
     * from then on.
     */
    public void setName(String name) {
        this.name = name;
    }

}
