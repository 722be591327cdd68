/*
 * Aliyun SLS producer log entry that can take a whole map of fields at once.
 */
package com.fendadex.obberen.pad.alilog;

import androidx.annotation.Keep;

import com.aliyun.sls.android.producer.Log;

import java.util.Map;

@Keep
public class SLSLog extends Log {

    public void putAllContent(Map<String,String> params){
        getContent().putAll(params);
    }
}
