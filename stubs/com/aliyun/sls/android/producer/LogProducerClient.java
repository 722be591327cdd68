// Stand-in for Aliyun SLS producer LogProducerClient: sends nothing; with persistence on, appends each log as a JSON line to the cache file.
package com.aliyun.sls.android.producer;

import com.google.gson.Gson;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class LogProducerClient {

    private final LogProducerConfig config;

    /**
     * The callback is dropped and nothing uploads; Aliyun's client sends logs and reports each
     * result.
     */
    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
    }

    public synchronized LogProducerResult addLog(Log log) {
        if (log == null) return LogProducerResult.LogProducerInvalid;
        if (config.isPersistent() == 0 || config.persistentFilePath == null) return LogProducerResult.LogProducerOK;
        try (Writer writer = new FileWriter(config.persistentFilePath, true)) {
            writer.write(new Gson().toJson(log.getContent()) + "\n");
            return LogProducerResult.LogProducerOK;
        } catch (IOException e) {
            return LogProducerResult.LogProducerWriteError;
        }
    }
}
