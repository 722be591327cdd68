/*
 * Mutable holder for an upload signature: domain, token, region, bucket, endpoint, id, path, a
 * driver name and a list of nested driver entries, each pairing a driver name with a sort value.
 * Every field has a plain getter and setter with no checks, so any field may be null or zero.
 * toString lists all fields and prints the drivers list through each entry's own toString.
 */
package com.fendadex.obberen.pad.bean;

import java.util.List;

public class OssSignature {

    private String bucket;
    private String driver;
    /**
     * Holds instances of the inner class driver, which shares its name with the String field
     * driver. Java keeps type names and field names apart, so both can coexist.
     */
    private List<driver> drivers;
    private String endpoint;
    private int id;
    private String ossDomain;
    private String ossToken;
    private String path;
    private String region;

    public String getBucket() {
        return bucket;
    }

    public String getDriver() {
        return driver;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object.
     */
    public List<driver> getDrivers() {
        return drivers;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public int getId() {
        return id;
    }

    public String getOssDomain() {
        return ossDomain;
    }

    public String getOssToken() {
        return ossToken;
    }

    public String getPath() {
        return path;
    }

    public String getRegion() {
        return region;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setDrivers(List<driver> drivers) {
        this.drivers = drivers;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOssDomain(String ossDomain) {
        this.ossDomain = ossDomain;
    }

    public void setOssToken(String ossToken) {
        this.ossToken = ossToken;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * This is a non-static inner class, so a driver can only be created through an enclosing
     * OssSignature, for example sig.new driver().
     */
    public class driver {
        /**
         * It is public, so it can be read or written directly as well as through getSort and
         * setSort.
         */
        public int sort;
        private String driver;

        public String getDriver() {
            return driver;
        }

        public int getSort() {
            return sort;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public String toString() {
            return "driver{" +
                    "driver='" + driver + '\'' +
                    ", sort=" + sort +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "OssSignature{" +
                "ossDomain='" + ossDomain + '\'' +
                ", ossToken='" + ossToken + '\'' +
                ", region='" + region + '\'' +
                ", bucket='" + bucket + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", id=" + id +
                ", path='" + path + '\'' +
                ", driver='" + driver + '\'' +
                ", drivers=" + drivers +
                '}';
    }
}
