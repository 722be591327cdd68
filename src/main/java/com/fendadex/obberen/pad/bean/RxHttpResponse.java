/*
 * A generic wrapper whose data type is fixed for each call; getMsg and getMessage both return the
 * same msg field.
 */
package com.fendadex.obberen.pad.bean;

/**
 * Backend envelope {code, msg, data}; code 200 means success.
 */
public class RxHttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
