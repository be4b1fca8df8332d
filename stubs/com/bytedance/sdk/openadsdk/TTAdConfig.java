// Stand-in for Pangle/TouTiao's SDK (an ad service, not here): the app's settings.
package com.bytedance.sdk.openadsdk;

/**
 * Setters drop their values and build returns an empty config, whereas Pangle's builder keeps
 * them.
 */
public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder coppa(int coppa) {
            return this;
        }

        public Builder setGDPR(int gdpr) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
