package com.prirara.lib.plugin;

/**
 * The cfg's aliyun_log_service: where the event log goes.
 */
public class AliYunLog {
    /**
     * Every field stays null until set; none has a default.
     */
    public String access_key_id;
    public String access_key_secret;
    public String endpoint;
    public String log_topic;
    public String log_source;
    public String project_name;
}
