/*
 * Holds the answer to the request for temporary OSS credentials: key id, key secret, security
 * token, endpoint, expiry and request id, plus a list of storage locations. All values are kept as
 * raw strings, and this class neither parses the expiry nor checks that any field is present. Each
 * location entry names a bucket, the servers and domain to use, a path, and a default marker.
 */
package com.i61.module.log.impl.network.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Description：获取oss签名返回参数
 */
@Keep
public class OssStsAuthRsp {
    private String accessKeyId;//oss  id
    private String accessKeySecret;//  oss  key
    private String endpoint;
    /**
     * Stored as text; nothing here parses it or compares it with the current time.
     */
    private String expiration;
    private String requestId;
    private String securityToken;//Token
    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the list itself, so changes through the result are seen by this object; null until
     * set.
     */
    public List<ResourceRespDtos> getResourceRespDtos() {
        return resourceRespDtos;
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

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResourceRespDtos(List<ResourceRespDtos> resourceRespDtos) {
        this.resourceRespDtos = resourceRespDtos;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Declared after the accessors that use it; Java permits this because field order does not
     * affect method access.
     */
    private List<ResourceRespDtos> resourceRespDtos; //桶地址
    /**
     * A non-static inner class, so every instance holds a reference to an enclosing OssStsAuthRsp;
     * code outside needs outer.new ResourceRespDtos() to create one.
     */
    public class ResourceRespDtos{
        private String bucket;
        private String cdnServer;
        private String domain;
        private String endpoint;
        /**
         * A string rather than a boolean; nothing here interprets its value.
         */
        private String isDefault;
        private String path;
        private String server;

        public String getBucket() {
            return bucket;
        }

        public String getCdnServer() {
            return cdnServer;
        }

        public String getDomain() {
            return domain;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getPath() {
            return path;
        }

        public String getServer() {
            return server;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setCdnServer(String cdnServer) {
            this.cdnServer = cdnServer;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setServer(String server) {
            this.server = server;
        }
    }
}
