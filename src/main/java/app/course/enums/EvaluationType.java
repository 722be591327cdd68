/*
 * Enumerates evaluation kinds, each with a display name, an integer type code and a layaType key
 * string; the two course entries carry codes 999 and 888 with an empty layaType.
 */
package app.course.enums;

/**
 * 描述：测评类型 枚举
 */
public enum EvaluationType {
    SPECIAL("专题测评", 5, "sEvaluation"),//专题
    BATTALION("结营测评", 10, "graduation"),//结营
    RANK("定级测评", 11, "gdEvaluation"),// 默认选中项 //定级
    HOMEWORK("线上作业", 12, "homeworkOnline"),// 线上作业
    COURSE_SUBJECT("专题课程营", 999, ""),
    QUALITY_RECORD("精品录播课", 888, ""),
    NEW_STAGE("新阶段测评", 14, "stageEvaluation"),
    ;

    private String name;
    private int type;
    private String layaType;

    EvaluationType(String name, int type, String layaType) {
        this.name = name;
        this.type = type;
        this.layaType = layaType;
    }

    /**
     * @param type 类型码
     * @return 枚举
     */
    public static EvaluationType getEnum(int type) {
        // Starts from RANK, so unknown codes fall back to it, e.g. getEnum(3) returns RANK; the
        // loop has no break, so with duplicate codes the last match would win.
        EvaluationType result = RANK;
        for (EvaluationType vt : EvaluationType.values()) {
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
        // Unlike getEnum, this returns null for an unknown code rather than RANK's name.
        for (EvaluationType vt : EvaluationType.values()) {
            if (vt.getType() == type) {
                return vt.name;
            }
        }
        return null;
    }

    public String getLayaType() {
        return layaType;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters change the shared constant for every user, including which code getEnum and getName
     * match.
     */
    public void setLayaType(String layaType) {
        this.layaType = layaType;
    }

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
