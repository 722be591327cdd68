/*
 * Mutable holder for seven page and evaluation tracking values, carried by WeChatShareBean as the
 * data behind a share. Each field has a plain getter and setter with no checks, so unset strings
 * stay null and evaStep stays 0.
 */
package cn.obberen.wonderparent.pro.wxapi;

public class SentryData {
    private String evaName;
    /**
     * The only non-string field; as a plain int, 0 cannot be told apart from never set.
     */
    private int evaStep;
    private String evaluationType;
    private String original_url;
    private String page_from;
    private String page_name;
    private String subject;

    public String getEvaName() {
        return this.evaName;
    }

    public int getEvaStep() {
        return this.evaStep;
    }

    public String getEvaluationType() {
        return this.evaluationType;
    }

    public String getOriginal_url() {
        return this.original_url;
    }

    public String getPage_from() {
        return this.page_from;
    }

    public String getPage_name() {
        return this.page_name;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setEvaName(String evaName) {
        this.evaName = evaName;
    }

    public void setEvaStep(int evaStep) {
        this.evaStep = evaStep;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public void setPage_from(String page_from) {
        this.page_from = page_from;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
