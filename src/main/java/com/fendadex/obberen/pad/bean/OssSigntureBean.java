/*
 * Maps a file record and its storage details from JSON: domain, region, bucket, a nested token
 * with temporary credentials, and file metadata with status and timestamps. SerializedName
 * annotations let each annotated field be read from either its snake_case or its camelCase key and
 * written under the first name. There are only getters. No toString is overridden here or in the
 * nested classes, so printing any of them shows only the default Object form.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.annotations.SerializedName;

public class OssSigntureBean {

    @SerializedName(value = "oss_domain", alternate = {"ossDomain"})
    private String ossDomain;
    /**
     * Must be a JSON object shaped like this class's own nested OssTokenBean.
     */
    @SerializedName(value = "oss_token", alternate = {"ossToken"})
    private OssTokenBean ossToken;
    /**
     * Read from region or regionKey and from bucket or bucketKey.
     */
    @SerializedName(value = "region", alternate = {"regionKey"})
    private String region;
    @SerializedName(value = "bucket", alternate = {"bucketKey"})
    private String bucket;
    /**
     * Fields with no annotation use their Java name as the key under default Gson naming, so id,
     * uid and the rest must match exactly. Absent numbers stay 0 and absent strings stay null.
     */
    private int id;
    private String uid;
    private String name;
    private String mime;
    private String path;
    private String ext;
    private int size;
    private String md5;
    private String sha1;
    private String thumb;
    private String module;
    private String driver;
    private int status;
    /**
     * Timestamps are longs read from either spelling.
     */
    @SerializedName(value = "create_time", alternate = {"createTime"})
    private long createTime;
    @SerializedName(value = "update_time", alternate = {"updateTime"})
    private long updateTime;

    public String getBucket() {
        return bucket;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDriver() {
        return driver;
    }

    public String getExt() {
        return ext;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getMime() {
        return mime;
    }

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public String getOssDomain() {
        return ossDomain;
    }

    public OssTokenBean getOssToken() {
        return ossToken;
    }

    public String getPath() {
        return path;
    }

    public String getRegion() {
        return region;
    }

    public String getSha1() {
        return sha1;
    }

    public int getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Static nested types, so both can be created without an outer instance. The token holds the
     * credentials.
     */
    public static class CredentialsBean {

        private String sessionToken;
        private String tmpSecretId;
        private String tmpSecretKey;

        public String getSessionToken() {
            return sessionToken;
        }

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }
    }

    public static class OssTokenBean {

        /**
         * expiredTime and startTime are ints, while expiration stays a raw string.
         */
        private int expiredTime;
        private String expiration;
        private CredentialsBean credentials;
        private String requestId;
        private int startTime;

        public CredentialsBean getCredentials() {
            return credentials;
        }

        public String getExpiration() {
            return expiration;
        }

        public int getExpiredTime() {
            return expiredTime;
        }

        public String getRequestId() {
            return requestId;
        }

        public int getStartTime() {
            return startTime;
        }
    }
}
