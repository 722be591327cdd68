/*
 * Names the homework practice modes, each with a label and an integer code; getEnum falls back to
 * NORMAL, while getName returns null for unknown codes.
 */
package app.course.enums;

/**
 * 描述：练习类型 枚举 作业模式
 */
public enum PracticeMode {
    NORMAL("幼升小挑战", 0),
    EXERCISE("游乐园.打开课后同步练习", 1),//游乐园-课后练习
    PRACTICE("游乐园.打开每日一练", 2);// 游乐园·每日一练

    private String name;
    private int type;

    PracticeMode(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * @param type 类型码
     * @return 枚举
     */
    public static PracticeMode getEnum(int type) {
        // Because NORMAL is the default, an unknown code like 5 gives the same result as code 0,
        // so callers cannot tell the two apart.
        PracticeMode result = NORMAL;
        for (PracticeMode vt : PracticeMode.values()) {
            if (vt.getType() == type) {
                result = vt;
            }
        }
        return result;
    }

    /**
     * @param type 类型码
     * @return 类型名称
     */
    public static String getName(int type) {
        // Returns null for an unknown code, which lets callers detect what getEnum hides.
        for (PracticeMode vt : PracticeMode.values()) {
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
     * Setters mutate the shared constant, which affects every later lookup by code.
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
