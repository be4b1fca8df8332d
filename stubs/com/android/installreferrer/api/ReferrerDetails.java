// Stand-in for Google Play's Install Referrer library: the referrer the store kept.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
