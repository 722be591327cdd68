/*
 * Collects logging settings through a Builder that fills a single LogConfig instance and hands it
 * out from build.
 */
package com.i61.module.log.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LogConfig {
    public boolean debug;
    public int cacheDays;
    public String xLogPath;
    public String zipLogPath;
    public List<ExtraPathConfig> extraPathConfigs;

    public static class Builder {
        /**
         * build returns this same object, so a setter called after build still changes the
         * returned config. cacheDays, xLogPath and zipLogPath have no setter and stay 0 or null
         * unless assigned directly.
         */
        private final LogConfig config = new LogConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setExtraPaths(List<ExtraPathConfig> extraPathConfigs) {
            config.extraPathConfigs = extraPathConfigs;
            return this;
        }

        public LogConfig build() {
            return config;
        }
    }
}
