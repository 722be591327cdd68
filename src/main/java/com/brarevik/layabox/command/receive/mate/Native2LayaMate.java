/*
 * Holds the argument object of a message from native code to the Laya page. Args starts from a
 * minorType, and the optional fields are filled by chaining setters on the same instance. @Keep
 * stops code shrinking from removing or renaming the class, so its field names survive in release
 * builds.
 */
package com.brarevik.layabox.command.receive.mate;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Message sent from native to Laya.
 */
public class Native2LayaMate {
    /**
     * Outgoing argument object sent from native to Laya; each setter returns this, so calls can be
     * chained.
     */
    @Keep
    public static class Args {
        /**
         * The nullable fields are left unset unless their setters are called.
         */
        @Nullable
        private Object[] brocastList;
        @Nullable
        private Integer brocast;
        /**
         * Defaults to 2 unless overridden through setMainType.
         */
        private int mainType = 2;
        private String minorType;
        @Nullable
        private JsonObject data;
        @Nullable
        private List<Object[]> saveServerData;

        /**
         * Tags the sender; "native" is used unless setOrigin replaces it.
         */
        private String origin = "native";

        public Args(String minorType) {
            // minorType is the only value required up front; mainType and origin have defaults,
            // and the other fields stay null.
            this.minorType = minorType;
        }


        public Args setBrocast(Integer brocast) {
            // Each setter overwrites its field, so a later call wins:
            // setMainType(3).setMainType(4) leaves mainType at 4.
            this.brocast = brocast;
            return this;
        }

        public Args setBrocastList(Object[] brocastList) {
            this.brocastList = brocastList;
            return this;
        }

        public Args setData(JsonObject data) {
            this.data = data;
            return this;
        }

        public Args setMainType(int mainType) {
            this.mainType = mainType;
            return this;
        }

        public Args setMinorType(String minorType) {
            // Replaces the value that was passed to the constructor.
            this.minorType = minorType;
            return this;
        }

        public Args setOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public Args setSaveServerData(List<Object[]> saveServerData) {
            this.saveServerData = saveServerData;
            return this;
        }
    }
}
