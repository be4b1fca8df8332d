package com.prirara.lib.data.utils;

/**
 * A misuse of the analytics API, such as an event without a name.
 */
public class YiException extends Exception {

    /**
     * The message is the only detail kept; no cause is chained.
     */
    public YiException(String message) {
        super(message);
    }
}
