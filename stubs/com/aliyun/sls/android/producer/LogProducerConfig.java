// Stand-in for Aliyun SLS producer LogProducerConfig: endpoint, project, logstore and the local cache file.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {

    final String endpoint;
    final String project;
    final String logstore;
    private String topic;
    /**
     * These packet, buffer, thread and file-limit values are kept but never read.
     */
    private int packetLogBytes;
    private int packetLogCount;
    private int packetTimeout;
    private int maxBufferLimit;
    private int sendThreadCount;
    private int persistent;
    private int persistentForceFlush;
    private int persistentMaxFileCount;
    private int persistentMaxFileSize;
    private int persistentMaxLogCount;
    String persistentFilePath;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    /**
     * Ignored here; Aliyun's config attaches the tag to every log.
     */
    public void addTag(String key, String value) {}

    public int getPacketLogBytes() { return packetLogBytes; }

    public void setPacketLogBytes(int v) { packetLogBytes = v; }

    public int getPacketLogCount() { return packetLogCount; }

    public void setPacketLogCount(int v) { packetLogCount = v; }

    public int getPacketTimeout() { return packetTimeout; }

    public void setPacketTimeout(int v) { packetTimeout = v; }

    public int getMaxBufferLimit() { return maxBufferLimit; }

    public void setMaxBufferLimit(int v) { maxBufferLimit = v; }

    public int getSendThreadCount() { return sendThreadCount; }

    public void setSendThreadCount(int v) { sendThreadCount = v; }

    public int isPersistent() { return persistent; }

    public void setPersistent(int v) { persistent = v; }

    public void setPersistentFilePath(String path) { persistentFilePath = path; }

    public int isPersistentForceFlush() { return persistentForceFlush; }

    public void setPersistentForceFlush(int v) { persistentForceFlush = v; }

    public int getPersistentMaxFileCount() { return persistentMaxFileCount; }

    public void setPersistentMaxFileCount(int v) { persistentMaxFileCount = v; }

    public int getPersistentMaxFileSize() { return persistentMaxFileSize; }

    public void setPersistentMaxFileSize(int v) { persistentMaxFileSize = v; }

    public int getPersistentMaxLogCount() { return persistentMaxLogCount; }

    public void setPersistentMaxLogCount(int v) { persistentMaxLogCount = v; }

    /**
     * This and the three setters below are ignored here; Aliyun's config acts on them.
     */
    public void setCallbackFromSenderThread(boolean fromSenderThread) {}

    public void setDropDelayLog(int v) {}

    public void setDropUnauthorizedLog(int v) {}

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {}
}
