package com.prirara.lib.data.statistics.aliyunsdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of the event log: its fields in the order they were put.
 */
public class Log {

    /**
     * Keeps put order. A repeated key keeps its first position and takes the new value.
     */
    private final Map<String, String> mContent = new LinkedHashMap<>();

    /**
     * A null value is kept as "".
     */
    public void putContent(String key, String value) {
        mContent.put(key, value == null ? "" : value);
    }

    public Map<String, String> getContent() {
        // This is the live map, not a copy.
        return mContent;
    }
}
