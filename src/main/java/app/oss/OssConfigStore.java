/*
 * Holds the upload configuration for the oss package. The bucket and region keys are read fresh
 * from OssConfigBeanDoKV on each call. The credential inputs (secret id, region, domain, start and
 * expire times) are kept in fields, which OssInitializer reads when it builds a service.
 * getInstance lazily creates one shared store, and saveConfig writes a new OssConfigBean to the
 * key-value store only after checking it.
 */
package app.oss;

import android.text.TextUtils;

import com.fendadex.obberen.pad.bean.OssConfigBean;
import com.fendadex.obberen.pad.bean.OssConfigBeanDoKV;

import app.log2.DtLog;

public class OssConfigStore {

    public static OssConfigStore instance;

    /**
     * Read from the key-value store each time rather than from bucketName, so a saved config takes
     * effect on the next upload.
     */
    public String getBucketKey() {
        return OssConfigBeanDoKV.newInstance().getBucketKey();
    }

    /**
     * OssInitializer uses this value as its cache key and as the region in the service config.
     */
    public String getRegionKey() {
        return OssConfigBeanDoKV.newInstance().getRegionKey();
    }

    public static OssConfigStore getInstance() {
        if (instance == null) {
            instance = new OssConfigStore();
        }
        return instance;
    }

    public String bucketName;
    public String secretId;
    public long startTime = 1556182000L;
    public long expireTime = 1556183496L;
    public String region;
    public String domain;
    public OssConfigStore() {
    }
    public String mKeyPrefix="";

    public String getSecretId() {
        return secretId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getRegion() {
        return region;
    }

    public String getDomain() {
        return domain;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * A null config is ignored. A config is rejected, with an error log, when its bucket and
     * domain keys are both empty or its region key is empty. A config that has only a domain key
     * passes the first check.
     */
    public void saveConfig(OssConfigBean config) {
        if (config == null) return;
        if (TextUtils.isEmpty(config.getBucketKey()) && TextUtils.isEmpty(config.getDomainKey())) {
            DtLog.error("上传异常-腾讯云的桶数据为null");
            return;
        }
        if (TextUtils.isEmpty(config.getRegionKey())) {
            DtLog.error("上传异常-腾讯云的区域数据为null");
            return;
        }
        OssConfigBeanDoKV.newInstance().setOssConfigBean(config);
    }
}
