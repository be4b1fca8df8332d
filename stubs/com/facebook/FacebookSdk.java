// Stand-in for the Facebook core SDK (not here): remembers that it was initialised.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
