// Stand-in for Adjust's purchase SDK config: app token, environment and log level.
package com.adjust.sdk.purchase;

public class ADJPConfig {

    public final String appToken;
    public final String environment;
    public ADJPLogLevel logLevel;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(ADJPLogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
