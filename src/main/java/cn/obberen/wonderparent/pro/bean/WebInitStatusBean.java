/*
 * Read-only holder whose fields have getters only, so they are filled other than through setters.
 * An unset code stays 0, which is not negative and so does not count as a failed start.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * The page's reply to GetWebInitStatus; a negative code means its start failed.
 */
public class WebInitStatusBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
