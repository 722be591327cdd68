/*
 * Holds a temporary credential token: start and expiry times as ints, an expiration string, a
 * request id and a nested CredentialsBean with a session token, secret id and secret key. There
 * are only getters and no constructor arguments, so values arrive through reflection-based
 * mapping. toString prints the token with its nested credentials.
 */
package com.fendadex.obberen.pad.bean;

public class OssTencentTokenItem {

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
        // The log label is OssTokenItem, not the class name, so search logs for that text.
        return "OssTokenItem{" +
                "expiredTime=" + expiredTime +
                ", expiration='" + expiration + '\'' +
                ", credentials=" + credentials +
                ", requestId='" + requestId + '\'' +
                ", startTime=" + startTime +
                '}';
    }

    /**
     * It is static, so it can be built without a token instance. The token's toString embeds this
     * toString.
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
}
