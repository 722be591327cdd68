// Stand-in for Tencent COS CosXmlProgressListener: bytes sent so far and total.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
