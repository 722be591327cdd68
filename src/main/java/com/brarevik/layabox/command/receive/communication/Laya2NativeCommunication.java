/*
 * Holds a message sent from the Laya side to native code: an action string plus an Args object,
 * both filled by Gson from JSON. Args reads act and type from its own fields first and, when those
 * are empty, falls back to the same keys inside its data object, caching what it finds; parerData
 * re-serializes data and binds it to a class the caller chooses.
 */
package com.brarevik.layabox.command.receive.communication;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import app.log.LayaLog;
import app.laya.util.JsonUtils;

@Keep
public class Laya2NativeCommunication {

    private String action;
    private Args args;

    /**
     * Parses a JSON payload into this message; the result depends entirely on GsonUtils for empty
     * or malformed input.
     */
    public static Laya2NativeCommunication parseData(String data) {
        return GsonUtils.fromJson(data, Laya2NativeCommunication.class);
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

    @Keep
    public static class Args {

        @Nullable
        private String act;
        @Nullable
        private com.google.gson.JsonObject data;
        @Nullable
        private String type;

        /**
         * Returns an empty string when there is no data object; otherwise the key lookup inside
         * data is left to JsonUtils.getString.
         */
        private String getDataParams(String key) {
            return data != null ? JsonUtils.getString(data, key) : "";
        }

        public String getAct() {
            // Lazy fallback: a null or empty act is replaced by data's "act" value and stored, so
            // later calls skip the lookup unless that value was empty too. Example:
            // {"act":"","data":{"act":"open"}} gives "open".
            if (StringUtils.isEmpty(act)) {
                return act = getDataParams("act");
            }
            return act;
        }

        @Nullable
        public JsonObject getData() {
            return data;
        }

        public String getType() {
            // Same fallback as getAct, using the "type" key.
            if (StringUtils.isEmpty(type)) {
                return type = getDataParams("type");
            }
            return type;
        }

        @Nullable
        public <T> T parerData(Class<T> clz) {
            try {
                // Round-trips data through a JSON string so any target class can be bound; any
                // Throwable is logged and the method returns null.
                return GsonUtils.fromJson(GsonUtils.toJson(data), clz);
            } catch (Throwable throwable) {
                LayaLog.error("parerData error", throwable);

            }

            return null;
        }

        public void setAct(@Nullable String act) {
            this.act = act;
        }

        public void setData(@Nullable com.google.gson.JsonObject data) {
            this.data = data;
        }

        public void setType(@Nullable String type) {
            this.type = type;
        }
    }
}
