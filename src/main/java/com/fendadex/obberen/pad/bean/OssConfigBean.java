/*
 * Holds three strings (domain, region and bucket) that Gson fills from JSON. Each field also
 * accepts a shorter alternate JSON name.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.annotations.SerializedName;

public class OssConfigBean {

    /**
     * Gson fills domainKey from either "domainKey" or "domain". If both appear in one JSON object,
     * the one read last wins. The same rule applies to the region and bucket fields below.
     */
    @SerializedName(value = "domainKey", alternate = {"domain"})
    private String domainKey;
    @SerializedName(value = "regionKey", alternate = {"region"})
    private String regionKey;
    @SerializedName(value = "bucketKey", alternate = {"bucket"})
    private String bucketKey;

    public String getBucketKey() {
        return bucketKey;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public String getRegionKey() {
        return regionKey;
    }

    public void setBucketKey(String bucketKey) {
        this.bucketKey = bucketKey;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public void setRegionKey(String regionKey) {
        this.regionKey = regionKey;
    }

    @Override
    public String toString() {
        return "OssConfigBean{" +
                "domainKey='" + domainKey + '\'' +
                ", regionKey='" + regionKey + '\'' +
                ", bucketKey='" + bucketKey + '\'' +
                '}';
    }
}
