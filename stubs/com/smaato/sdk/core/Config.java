// Stand-in for Smaato's SDK (an ad service, not here): the SDK's settings.
package com.smaato.sdk.core;

public class Config {

    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    public static class ConfigBuilder {
        public ConfigBuilder setHttpsOnly(boolean httpsOnly) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
