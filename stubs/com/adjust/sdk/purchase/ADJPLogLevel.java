// Stand-in for Adjust's purchase SDK log level.
package com.adjust.sdk.purchase;

public enum ADJPLogLevel {
    VERBOSE
}
