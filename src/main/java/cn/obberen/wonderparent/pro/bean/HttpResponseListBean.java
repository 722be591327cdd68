/*
 * Same envelope as HttpResponseBean but with a list payload. This class does not implement
 * Serializable.
 */
package cn.obberen.wonderparent.pro.bean;

import java.util.List;

public class HttpResponseListBean<T> {

    private String code;
    private int count;
    /**
     * May be null when the response has no data; callers must check it before iterating.
     */
    private List<T> data;
    private String message;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<T> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
