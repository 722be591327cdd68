/*
 * Models a page lifecycle in declaration order, from loading through construction, data restore,
 * prepared, clearing and destroy. Each constant holds a string key and a notice, and getType
 * resolves a key back to its constant.
 */
package app.course.enums;

/**
 * 描述：页面状态
 */

public enum PageState {
    NON("non", "未找到定义"),
    LOADING("loading", "页面加载资源中"),
    LOADED("loaded", "页面加载资源完毕"),
    CTORING("ctoring", "页面构建中"),
    WILLRECOVER("willRecover", "即将进行数据还原"),
    CTORED("ctored", "页面构建成功"),
    PREPARED("prepared", "页面准备完毕允许切关，其它状态禁止切关"),
    CLEARING("clearing", "页面清理中"),
    CLEARED("cleared", "页面清理完毕"),
    DESTROY("destroy", "页面已销毁");

    private String state;
    private String notice;

    PageState(String state, String notice) {
        this.state = state;
        this.notice = notice;
    }

    /**
     * The match is case-sensitive, and a null or unknown key such as "willrecover" returns NON.
     */
    public static PageState getType(String state) {
        for (PageState ps : PageState.values()) {
            if (ps.getState().equals(state)) {
                return ps;
            }
        }
        return NON;
    }

    public String getState() {
        return state;
    }
}
