/*
 * Labels where a course list comes from, each constant carrying a display name and an integer
 * code; getEnum and getName look a constant or its name up by that code.
 */
package app.course.enums;

public enum CourseSourceType {
    //课程列表来源。
    H5("H5资源", 0),
    COURSES("正课", 1),
    SUBJECT_RECORD("专题课程营.录播", 2),
    BOUTIQUE_RECORD("精品课.录播", 3),
    REPAIR_RECORD("AI补课.录播", 4),
    REPAIR_GALLERY_RECORD("AI补课.主页", 5);
    private String name;
    private int type;

    CourseSourceType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Returns null rather than a default when no constant has the code, e.g. 6; getName behaves
     * the same way.
     */
    public static CourseSourceType getEnum(int type) {
        for (CourseSourceType vt : CourseSourceType.values()) {
            if (vt.getType() == type) {
                return vt;
            }
        }
        return null;
    }

    public static String getName(int type) {
        for (CourseSourceType vt : CourseSourceType.values()) {
            if (vt.getType() == type) {
                return vt.name;
            }
        }
        return null;
    }


    public int getType() {
        return type;
    }


    /**
     * Setters mutate the shared enum constant for the whole process, so later getEnum or getName
     * lookups see the changed values.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }


}
