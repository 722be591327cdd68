/*
 * Response object describing a file upload target: bucket, driver, id, path and region, an OSS
 * domain and token, a separate upload domain and region, and a retry flag. Every field is private
 * and has a getter and a setter. Unlike the request beans in this package, it carries no @Keep.
 */
package cn.obberen.wonderparent.pro.bean.resp;

public class RspUploadFileApi {

    private String bucket;

    private String driver;

    /**
     * Primitive long, so it reads 0 when never set, while the String fields read null.
     */
    private long id;

    private String ossDomain;

    private String ossToken;

    private String path;

    private String region;

    /**
     * Read through getRetry rather than an isRetry accessor; false until set.
     */
    private boolean retry;
    private String upDomain;

    private String upRegion;

    public String getBucket() {
        return bucket;
    }

    public String getDriver() {
        return driver;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getRegion() {
        return region;
    }

    public boolean getRetry() {
        return retry;
    }

    public String getUpDomain() {
        return upDomain;
    }

    public String getUpRegion() {
        return upRegion;
    }

    /**
     * The ossDomain and ossToken accessors are spelled getossDomain, setossDomain, getossToken and
     * setossToken, with a lower-case letter after get and set, so callers must use exactly these
     * names.
     */
    public String getossDomain() {
        return ossDomain;
    }

    public String getossToken() {
        return ossToken;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setUpDomain(String upDomain) {
        this.upDomain = upDomain;
    }

    public void setUpRegion(String upRegion) {
        this.upRegion = upRegion;
    }

    public void setossDomain(String ossDomain) {
        this.ossDomain = ossDomain;
    }

    public void setossToken(String ossToken) {
        this.ossToken = ossToken;
    }
}
