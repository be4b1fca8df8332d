// Stand-in for Smaato's SDK (an ad service, not here): its start, accepted.
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {

    public static void init(Application application, Config config, String publisherId) {
    }

    public static void setAge(int age) {
    }
}
