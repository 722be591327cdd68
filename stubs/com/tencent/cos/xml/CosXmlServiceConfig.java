// Stand-in for Tencent COS CosXmlServiceConfig: region, scheme, retry and timeouts of the upload service.
package com.tencent.cos.xml;

import com.tencent.qcloud.core.task.RetryStrategy;

public class CosXmlServiceConfig {

    final String region;
    final boolean isHttps;
    final RetryStrategy retryStrategy;
    final int connectionTimeout;
    final int socketTimeout;

    CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        isHttps = builder.isHttps;
        retryStrategy = builder.retryStrategy;
        connectionTimeout = builder.connectionTimeout;
        socketTimeout = builder.socketTimeout;
    }

    public static class Builder {
        private String region;
        private boolean isHttps = true;
        private RetryStrategy retryStrategy;
        private int connectionTimeout = 15000;
        private int socketTimeout = 30000;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * The flag is ignored here, while in the COS SDK it turns on debug logging.
         */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            this.isHttps = isHttps;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeoutMs) {
            this.connectionTimeout = connectionTimeoutMs;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeoutMs) {
            this.socketTimeout = socketTimeoutMs;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
