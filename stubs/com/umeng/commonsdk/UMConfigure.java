// Stand-in for Umeng's common SDK (analytics service, not here): keeps the device type it was
// started with.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    /** 0 until init. */
    public static int deviceType;

    public static void init(Context context, int type, String pushSecret) {
        deviceType = type;
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
