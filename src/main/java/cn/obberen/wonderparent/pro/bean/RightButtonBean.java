/*
 * Describes the right-hand button of a page's title bar: an icon, a title, an event type, a jump
 * address, a background image, a page name and a CallBackFunction to invoke, each with a getter
 * and setter.
 */
package cn.obberen.wonderparent.pro.bean;

import androidx.annotation.Keep;

import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;

import java.io.Serializable;

/**
 * Keep tells code shrinkers not to remove or rename this class, so its field names stay as written
 * for any name-based mapping.
 */
@Keep
public class RightButtonBean implements Serializable {
    /*
     "leftIconUrl":"<icon url>",
     "title":"标题", // 右上角title
     "rightButtonEventType":1, // 根据这个type走后续回调（1=跳转、2=后台通知 3=点按设置提醒,），type为1时不需要function
     "jumpUrl":"", // 如果右侧按钮为跳转按钮, 请直接传给我们
     "canJump":false  // 用户点击右侧按钮后, 是否要finish当前页
     "function": // 后续回调方式,
     "backgroundUrl"://显示背景图
     "page_name": "v2/voucherDraw"
     */
    private String leftIconUrl;
    private String title;
    /**
     * A plain int with no range check; values outside 1 to 3 pass through unchanged, and an unset
     * value reads 0.
     */
    private int rightButtonEventType;
    private String jumpUrl;
    private boolean canJump;
    /**
     * Per the note above, this may stay null when the event type is 1.
     */
    private CallBackFunction function;
    /**
     * The underscore name is kept as is so it matches the page_name key shown above.
     */
    private String page_name;



    /**
     * 回调页背景图url
     */
    private String backgroundUrl;
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl){
        this.backgroundUrl = backgroundUrl;
    }


    public String getLeftIconUrl() {
        return leftIconUrl;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRightButtonEventType() {
        return rightButtonEventType;
    }

    public void setRightButtonEventType(int rightButtonEventType) {
        this.rightButtonEventType = rightButtonEventType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isCanJump() {
        return canJump;
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public CallBackFunction getFunction() {
        return function;
    }

    public void setFunction(CallBackFunction function) {
        this.function = function;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }
}
