/*
 * Classifies course resources as public or courseware live and record, record libraries, replays,
 * H5 scripts and extensions, and non-Laya resources, each keyed by an integer from 0 to 8.
 */
package app.course.enums;

public enum ResourceType {
    PUBLIC_LIVE("公共直播资源", 0),
    PUBLIC_RECORD("公共录播资源", 1),
    COURSE_LIVE("课件直播资源", 2),
    COURSE_RECORD("课件录播资源", 3),
    COURSE_RECORD_LIBS("课件录播库资源", 4),
    COURSE_REPLAY("课件回放资源", 5),
    H5_JS("H5脚本资源", 6),
    H5_JS_EXTEND("H5分包扩展资源", 7),
    COURSE_NOLAYA("非Laya资源", 8)
    ;

    private String name;
    private int type;

    ResourceType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Both lookups scan values() and return null when no constant has the code, e.g. 9.
     */
    public static ResourceType getEnum(int type) {
        for (ResourceType vt : ResourceType.values()) {
            if (vt.getType() == type) {
                return vt;
            }
        }
        return null;
    }

    public static String getName(int type) {
        for (ResourceType vt : ResourceType.values()) {
            if (vt.getType() == type) {
                return vt.name;
            }
        }
        return null;
    }


    public int getType() {
        return type;
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changing type on a constant changes which code getEnum and getName match from then on.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Produces, for example, ChapterConfigEnum{name='H5脚本资源', type=6} for H5_JS.
     */
    @Override
    public String toString() {
        return "ChapterConfigEnum{" +
                "name='" + name + '\'' +
                ", type=" + type +
                '}';
    }

    public String getName() {
        return name;
    }
}
