package com.prirara.lib.utils.jsbridge;

/**
 * A group of static methods (Activity, String) that pages may call under the module's name.
 */
public interface JsModule {
    /**
     * Matched against the host part of the call URI.
     */
    String getModuleName();
}
