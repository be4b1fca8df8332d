// Stand-in for Pangle/TouTiao's SDK (an ad service, not here): what a request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /**
     * Ignores every setting here, while the real builder carries them into the request.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
