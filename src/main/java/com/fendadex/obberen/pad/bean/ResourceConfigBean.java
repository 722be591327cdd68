/*
 * Serializable description of one downloadable resource: source url, md5, version, ResourceType,
 * target directory, file size and a zip flag, plus download key, resource key and resource type
 * strings. equals and hashCode use seven of these fields and leave out resourceType, fileSize and
 * isUseZip, so beans differing only in those count as equal and collide in hash-based collections.
 * ResourceBean stores these beans in its maps and compares their md5 with incoming entries.
 */
package com.fendadex.obberen.pad.bean;

import androidx.annotation.NonNull;

import app.course.enums.ResourceType;

import java.io.Serializable;
import java.util.Objects;

public class ResourceConfigBean implements Serializable {
    /**
     * Defaults: downloadKey "course", empty resourceKey, resourceType and tagetDir, zip enabled;
     * url, md5, version and chapterConfigEnum start null and fileSize 0.
     */
    private String downloadKey = "course";
    private String resourceKey = "";
    private String resourceType = "";
    private String url;
    private String md5;
    private String version;
    private ResourceType chapterConfigEnum;
    private String tagetDir = "";
    private long fileSize;

    private boolean isUseZip =true;


    public ResourceConfigBean() {
    }

    /**
     * Delegates with an empty tagetDir, matching the field default; neither constructor sets
     * fileSize or isUseZip, so they stay 0 and true.
     */
    public ResourceConfigBean(String downloadKey, String resourceType, String resourceKey, String url, String md5, String version, ResourceType chapterConfigEnum) {
        this(downloadKey, resourceType, resourceKey, url, md5, version, chapterConfigEnum, "");
    }

    public ResourceConfigBean(String downloadKey, String resourceType, String resourceKey, String url, String md5, String version, ResourceType chapterConfigEnum, String tagetDir) {
        this.downloadKey = downloadKey;
        this.resourceType = resourceType;
        this.resourceKey = resourceKey;
        this.url = url;
        this.md5 = md5;
        this.version = version;
        this.chapterConfigEnum = chapterConfigEnum;
        this.tagetDir = tagetDir;
    }

    /**
     * instanceof lets subclass instances compare equal; the enum is compared with ==, which is
     * exact for enum constants.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceConfigBean)) return false;
        ResourceConfigBean that = (ResourceConfigBean) o;
        return Objects.equals(getDownloadKey(), that.getDownloadKey()) && Objects.equals(getResourceKey(), that.getResourceKey()) && Objects.equals(getUrl(), that.getUrl()) && Objects.equals(getMd5(), that.getMd5()) && Objects.equals(getVersion(), that.getVersion()) && getChapterConfigEnum() == that.getChapterConfigEnum() && Objects.equals(getTagetDir(), that.getTagetDir());
    }

    public ResourceType getChapterConfigEnum() {
        return chapterConfigEnum;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getTagetDir() {
        return tagetDir;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Read side of the flag whose setter is isUseZip(boolean); true unless that setter is called.
     */
    public boolean getUseZip() {
        return isUseZip;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Hashes the same seven fields equals compares, so equal beans get equal hashes; changing one
     * of them after insertion into a HashSet or HashMap key moves its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getDownloadKey(), getResourceKey(), getUrl(), getMd5(), getVersion(), getChapterConfigEnum(), getTagetDir());
    }

    /**
     * 是否zip处理
     */
    public void isUseZip(boolean useZip) {
        isUseZip = useZip;
    }

    public void setChapterConfigEnum(ResourceType chapterConfigEnum) {
        this.chapterConfigEnum = chapterConfigEnum;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setTagetDir(String tagetDir) {
        this.tagetDir = tagetDir;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints the string fields and chapterConfigEnum but not fileSize or isUseZip.
     */
    @NonNull
    @Override
    public String toString() {
        return "ResourceConfigBean{" +
                "downloadKey='" + downloadKey + '\'' +
                ", resourceKey='" + resourceKey + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", chapterConfigEnum=" + chapterConfigEnum +
                ", targetDir='" + tagetDir + '\'' +
                '}';
    }
}
