/*
 * Lists course kinds, each with a display name and an int code, and looks up a kind or its name by
 * code with a linear scan that returns null for an unknown code.
 */
package app.common.download;

public enum CourseType {

    H5("H5资源",0),
    COURSES("正课",1),
    SUBJECT_RECORD("专题课程营.录播",2),
    BOUTIQUE_RECORD("精品课.录播",3),
    REPAIR_RECORD("AI补课.录播",4),
    REPAIR_GALLERY_RECORD("AI补课.主页",5),
    CODE("编程",6);

    private String name;
    private int type;

    CourseType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public static CourseType getEnum(int type) {
        for (CourseType t : CourseType.values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        return null;
    }

    public static String getName(int type) {
        for (CourseType c : CourseType.values()) {
            if (c.getType() == type) {
                return c.name;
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
     * Changes the code on the shared constant, so later getEnum and getName lookups match the new
     * value.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
