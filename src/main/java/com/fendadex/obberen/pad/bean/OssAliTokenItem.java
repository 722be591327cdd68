/*
 * Wraps one TokenItem under the name credentials. It is a plain holder with getters, setters and a
 * readable toString, and it does no validation or expiry checks.
 */
package com.fendadex.obberen.pad.bean;

public class OssAliTokenItem {

    private TokenItem credentials;

    public TokenItem getCredentials() {
        return credentials;
    }

    public void setCredentials(TokenItem credentials) {
        this.credentials = credentials;
    }

    /**
     * Builds the text by concatenation, so a null credentials prints as "credentials=null", and a
     * set one prints through TokenItem's own toString.
     */
    @Override
    public String toString() {
        return "OssAliTokenItem{" +
                "credentials=" + credentials +
                '}';
    }

    /**
     * Four string fields for one set of temporary credentials. Expiration is kept as the raw
     * string and is not parsed or compared anywhere here.
     */
    public static class TokenItem {

        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        /**
         * Lists all four fields in single quotes, including accessKeySecret and securityToken. A
         * null field shows as 'null' rather than being left out.
         */
        @Override
        public String toString() {
            return "TokenItem{" +
                    "accessKeyId='" + accessKeyId + '\'' +
                    ", accessKeySecret='" + accessKeySecret + '\'' +
                    ", securityToken='" + securityToken + '\'' +
                    ", expiration='" + expiration + '\'' +
                    '}';
        }
    }
}
