// Stand-in for Google Play's Install Referrer library (com.android.installreferrer): the Play
// Store service is not here. It answers the referrer a test set in `referrer`, else "not
// supported".
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {

    public static String referrer;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        // Answers synchronously; Play's library answers after binding its service.
        listener.onInstallReferrerSetupFinished(referrer != null ? InstallReferrerResponse.OK
                : InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails(referrer);
    }

    public void endConnection() {
    }
}
