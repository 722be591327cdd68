/*
 * Generic read-only response envelope: code, count, a payload of type T and a message.
 * Serialization needs T itself to be Serializable.
 */
package cn.obberen.wonderparent.pro.bean;

import java.io.Serializable;

public class HttpResponseBean<T> implements Serializable{

    private String code;
    private int count;
    private T data;
    private String message;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
