/*
 * Models a Laya-to-native message with an action and Args, which hold an integer mainType, a
 * string minorType and a raw JSON element, all bound by Gson. parseData reads a full message while
 * parseDataArg reads only the Args part. parerData later converts the raw data element into a
 * caller-chosen class on demand. The toString methods print every field for logging.
 */
package com.brarevik.layabox.command.receive.mate;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import com.blankj.utilcode.util.GsonUtils;
import app.log.LayaLog;

/**
 * @description: LayaBox 类型
 */
@Keep
public class Laya2NativeMate {
    private String action;
    private Args args;

    public static Laya2NativeMate parseData(String data) {
        return GsonUtils.fromJson(data, Laya2NativeMate.class);
    }

    public static Laya2NativeMate.Args parseDataArg(String data) {
        return GsonUtils.fromJson(data, Laya2NativeMate.Args.class);
    }

    public String getAction() {
        return action;
    }

    public Args getArgs() {
        return args;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setArgs(Args args) {
        this.args = args;
    }

    @Override
    public String toString() {
        return "Laya2NativeMate{" +
                "action='" + action + '\'' +
                ", args=" + args +
                '}';
    }

    @Keep
    public static class Args {
        /**
         * Gson leaves this at 0 when the JSON has no mainType.
         */
        private int mainType;
        private String minorType;
        /**
         * 传入内容json
         */
        private com.google.gson.JsonElement data;

        public com.google.gson.JsonElement getData() {
            return data;
        }

        public int getMainType() {
            return mainType;
        }

        public String getMinorType() {
            return minorType;
        }

        @Nullable
        public <T> T parerData(Class<T> clz) {
            try {
                // data.toString() yields the element's JSON text; when data is null that call
                // throws, and that failure, like any parse error, is logged and ends in null.
                return GsonUtils.fromJson(data.toString(), clz);
            } catch (Throwable throwable) {
                LayaLog.error("parerData error", throwable);
            }
            return null;
        }

        public void setData(com.google.gson.JsonElement data) {
            this.data = data;
        }

        public void setMainType(int mainType) {
            this.mainType = mainType;
        }

        public void setMinorType(String minorType) {
            this.minorType = minorType;
        }

        @Override
        public String toString() {
            return "Args{" +
                    "mainType=" + mainType +
                    ", minorType='" + minorType + '\'' +
                    ", data=" + data +
                    '}';
        }
    }


}
