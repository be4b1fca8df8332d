/*
 * Singleton whose one instance is created on the first getInstance call, through a holder class.
 */
package com.prirara.lib.plugin;

public class DeviceUniqueID {
    private static class SingletonHolder {
        private static final DeviceUniqueID instance = new DeviceUniqueID();
    }

    public static DeviceUniqueID getInstance() {
        return SingletonHolder.instance;
    }
}
