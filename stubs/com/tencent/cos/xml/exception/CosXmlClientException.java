// Stand-in for Tencent COS CosXmlClientException: a local failure (file, network, credentials).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
