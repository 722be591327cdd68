/*
 * Generic reply envelope of the log service, holding a numeric code, a message and a payload of
 * type T.
 */
package com.i61.module.log.impl.network;

import androidx.annotation.Keep;

@Keep
public class BaseResp<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Uses data's own toString, and a null payload prints as null.
        return "BaseResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
