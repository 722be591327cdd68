/*
 * Describes an uploaded file record together with storage details for it. It holds file metadata
 * (name, mime, path, size, hashes, status and timestamps) plus region, bucket, domain and a nested
 * token with temporary credentials. The Gson SerializedName annotations let either a snake_case or
 * a camelCase key fill the same field. There are only getters, so no outside code can change a
 * field through this class. The nesting runs OssSignatureBean to OssTokenBean to CredentialsBean.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.annotations.SerializedName;

public class OssSignatureBean {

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
     * Gson reads create_time or createTime into this field and writes it under create_time. The
     * value is a long, so a millisecond count fits.
     */
    @SerializedName(value = "create_time",alternate = {"createTime"})
    private long createTime;
    @SerializedName(value = "update_time",alternate = {"updateTime"})
    private long updateTime;
    /**
     * Fields with no annotation use their Java name as the JSON key under default Gson naming, so
     * id, uid and the rest must match exactly.
     */
    private int id;

    /**
     * Accepts oss_token or ossToken. The JSON value must be an object shaped like the nested
     * OssTokenBean, not a plain string.
     */
    @SerializedName(value = "oss_token",alternate = {"ossToken"})
    private OssTokenBean ossToken;
    /**
     * Region and bucket are read from region or regionKey and from bucket or bucketKey, and are
     * written under the first name of each pair.
     */
    @SerializedName(value = "region",alternate = {"regionKey"})
    private String region;
    @SerializedName(value = "bucket",alternate = {"bucketKey"})
    private String bucket;
    /**
     * Accepts oss_domain or ossDomain.
     */
    @SerializedName(value = "oss_domain", alternate = {"ossDomain"})
    private String ossDomain;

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
     * It is static, so it can be created without an OssSignatureBean instance. It holds the
     * session token and the temporary secret id and key.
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

        @Override
        public String toString() {
            return "CredentialsBean{" +
                    "sessionToken='" + sessionToken + '\'' +
                    ", tmpSecretId='" + tmpSecretId + '\'' +
                    ", tmpSecretKey='" + tmpSecretKey + '\'' +
                    '}';
        }
    }

    public static class OssTokenBean {

        /**
         * expiredTime and startTime are ints, while expiration is kept as the raw string with no
         * parsing.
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

        @Override
        public String toString() {
            return "OssTokenBean{" +
                    "expiredTime=" + expiredTime +
                    ", expiration='" + expiration + '\'' +
                    ", credentials=" + credentials +
                    ", requestId='" + requestId + '\'' +
                    ", startTime=" + startTime +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints every field, and prints the nested token and credentials through their own
        // toString.
        return "OssSignatureBean{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", mime='" + mime + '\'' +
                ", path='" + path + '\'' +
                ", ext='" + ext + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", sha1='" + sha1 + '\'' +
                ", thumb='" + thumb + '\'' +
                ", module='" + module + '\'' +
                ", driver='" + driver + '\'' +
                ", status=" + status +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", id=" + id +
                ", ossToken=" + ossToken +
                ", region='" + region + '\'' +
                ", bucket='" + bucket + '\'' +
                ", ossDomain='" + ossDomain + '\'' +
                '}';
    }
}
