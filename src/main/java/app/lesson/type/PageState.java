/*
 * Names the lifecycle states of a Laya page, pairing each lowercase state string with a Chinese
 * note; the note on PREPARED says only that state allows switching levels.
 */
package app.lesson.type;

/**
 * laya 页面状态
 */
public enum PageState {

    NON("non","未找到定义"),                                              //未找到state定义
    LOADING("loading","页面加载资源中"),
    LOADED("loaded","页面加载资源完毕"),
    CTORING("ctoring","页面构建中"),
    WILLRECOVER("willRecover","即将进行数据还原"),
    CTORED("ctored","页面构建成功"),
    PREPARED("prepared","页面准备完毕允许切关，其它状态禁止切关"),
    CLEARING("clearing","页面清理中"),
    CLEARED("cleared","页面清理完毕"),
    DESTROY("destroy","页面已销毁"),
    ;


    private String state;
    private String notice;

    private PageState(String state,String notice) {
        this.state = state;
        this.notice = notice;
    }

    /**
     * Compares exact, case-sensitive strings with equals called on each constant's own state, so
     * unknown or null input falls back to NON, never null.
     */
    public static PageState getType(String state){
        for (PageState value : values()) {
            if (value.getState().equals(state)){
                return value;
            }
        }
        return NON;
    }

    public String getState() {
        return state;
    }

}
