// Stand-in for Tencent COS CosXmlRequest: the URL an upload was sent to.
package com.tencent.cos.xml.model;

public class CosXmlRequest {

    private final String requestURL;

    public CosXmlRequest(String requestURL) {
        this.requestURL = requestURL;
    }

    public String getRequestURL() {
        return requestURL;
    }
}
