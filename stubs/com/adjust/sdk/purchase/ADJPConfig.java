// Stand-in for Adjust's purchase SDK config: its app token.
package com.adjust.sdk.purchase;

public class ADJPConfig {

    public final String appToken;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
    }

    public void setLogLevel(ADJPLogLevel logLevel) {
    }
}
