/*
 * Enumerates screenshot kinds, each pairing a numeric code with a descriptive label; getEnum maps
 * a stored code back to its constant.
 */
package app.course.enums;

/**
 * 描述：截图类型 枚举
 */
public enum CaptureType {
    EMPTY(0, "空.一般截图"),
    HomeWork(1, "普通作业截图"),
    YoungUpSmall(2, "幼升小的作业答题截图"),
    ParkHomeWork(3, "游乐园作业同步练习答题截图"),
    ParkPractice(4, "游乐园每日一练答题截图"),
    ;

    private int type;
    private String name;

    CaptureType(int type, String name) {
        this.type = type;
        this.name = name;
    }
    /**
     * Linear scan over values(); a code outside 0..4, e.g. 7, returns null, so callers must check.
     */
    public static CaptureType getEnum(int type) {
        for (CaptureType vt : CaptureType.values()) {
            if(type == vt.getType()){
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
