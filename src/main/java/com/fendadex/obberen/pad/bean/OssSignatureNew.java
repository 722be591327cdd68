/*
 * Flat, mutable set of storage access details: endpoint, path, region, bucket, the key id, key
 * secret and security token, an expiration and a request id. Every getter and setter passes its
 * value straight through, so any field may be null. toString prints all nine fields in declaration
 * order.
 */
package com.fendadex.obberen.pad.bean;

public class OssSignatureNew {

    /**
     * All nine fields are strings, expiration included, so no date parsing or range check happens
     * here.
     */
    private String endpoint;
    private String path;
    private String region;
    /**
     * The three credential fields are set independently, and nothing here checks that they are set
     * together or that any is non-empty.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String bucket;
    private String requestId;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getPath() {
        return path;
    }

    public String getRegion() {
        return region;
    }

    public String getRequestId() {
        return requestId;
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

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * The output includes every field exactly as stored, with nulls printed as the text null.
     */
    @Override
    public String toString() {
        return "OssSignatureNew{" +
                "endpoint='" + endpoint + '\'' +
                ", path='" + path + '\'' +
                ", region='" + region + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", expiration='" + expiration + '\'' +
                ", bucket='" + bucket + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
