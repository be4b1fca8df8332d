// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads;

public class RequestConfiguration {
    /**
     * Only this tag is kept; the real configuration also holds test device ids and other settings.
     */
    private final int tagForChildDirectedTreatment;

    RequestConfiguration(int tag) {
        tagForChildDirectedTreatment = tag;
    }

    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        return new Builder(tagForChildDirectedTreatment);
    }

    public static class Builder {
        private int tag;

        Builder(int tag) {
            this.tag = tag;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tag = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tag);
        }
    }
}
