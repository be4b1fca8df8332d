/*
 * Holds the protocol and the name-to-class module map that JSBridge reads. clear resets both, so
 * it must be followed by setProtocol and registerModule before calls are recognized again.
 */
package com.prirara.lib.utils.jsbridge;

import com.prirara.lib.utils.DLog;

import java.util.HashMap;

/**
 * The bridge's protocol and its modules by name.
 */
public class JsBridgeConfig {

    private String protocol;
    private final HashMap<String, Class<? extends JsModule>> modules = new HashMap<>();

    public void clear() {
        protocol = null;
        modules.clear();
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void registerModule(Class<? extends JsModule> module) {
        try {
            // Creates one throwaway instance only to read its name. A later module with the same
            // name replaces the earlier one. A class that cannot be instantiated is logged and
            // left out.
            modules.put(module.newInstance().getModuleName(), module);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    Class<? extends JsModule> getModule(String name) {
        return modules.get(name);
    }
}
