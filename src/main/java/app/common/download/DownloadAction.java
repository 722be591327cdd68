/*
 * Holds the settings for one resource download: where to fetch it, where to put it, the cache
 * package name, an MD5 to check, whether it is a zip and whether to delete the cache package
 * afterwards. It is a plain mutable holder with public fields, getters and setters. It does no
 * checks of its own, and nothing here computes one field from another.
 */
package app.common.download;

import com.fendadex.obberen.pad.bean.ResourceConfigBean;

public class    DownloadAction  {

    /**
     * 资源ID
     * */
    public String resourceId;

    /**
     * 资源类型
     * */
    public String resourceType="";

    /**
     * 下载地址
     * */
    public String url;

    /**
     * 资源下载目录
     */
    public String downloadDir;

    /**
     * 缓存包名
     * */
    public String cacheName="cache.zip";

    /**
     * 校验Md5
     */
    public String md5;

    /**
     * Only stored and read; no method here changes it apart from the setter.
     */
    public int attempts;

    /**
     * 提示
     */
    public String tips;

    /**
     * Both isUseZip and isZipUsed return this.
     */
    public boolean useZip =false;



    /**
     * 配置文件
     * */
    public ResourceConfigBean configBean;



    /**
     * Stored as given; no unit is set or checked here.
     */
    public long size;


    /**
     * 完成后是否删除缓存包
     * */
    public boolean isFinishDeleteCache=true;

    /**
     * Starts null, like url, md5 and downloadDir; only cacheName, resourceType, version and the
     * delete flag have defaults.
     */
    public String targetDir;

    //版本
    public String version="";

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns cache.zip unless setCacheName has replaced it.
     */
    public String getCacheName() {
        return cacheName;
    }

    public ResourceConfigBean getConfigBean() {
        return configBean;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * resourceType has no setter; it is assigned through its public field and starts as an empty
     * string.
     */
    public String getResourceType() {
        return resourceType;
    }

    public String getTargetDir() {
        return targetDir;
    }

    public String getTips() {
        return tips;
    }

    public boolean isUseZip() {
        return useZip;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFinishDeleteCache() {
        return isFinishDeleteCache;
    }

    public void setUseZip(boolean useZip) {
        this.useZip = useZip;
    }

    public boolean isZipUsed() {
        return useZip;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setConfigBean(ResourceConfigBean configBean) {
        this.configBean = configBean;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFinishDeleteCache(boolean isFinishDeleteCache) {
        this.isFinishDeleteCache = isFinishDeleteCache;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * url has a setter but no getter, so readers use the public field.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves out attempts and size.
     */
    @Override
    public String toString() {
        return "Action{" +
                "resourceId='" + resourceId +'\''+
                "resourceType='" + resourceType +'\''+

                ", url='" + url + '\'' +
                ", downloadDir='" + downloadDir + '\'' +
                ", cacheName='" + cacheName + '\'' +
                ", md5='" + md5 + '\'' +
                ", tagetDir='" + targetDir + '\'' +

                ", tips='" + tips + '\'' +
                ", isFinish2DeleteCache=" + isFinishDeleteCache +
                ", isUseZip=" + useZip +
                ", version='" + version + '\'' +
                ", configBean=" + configBean +
                '}';
    }
}
