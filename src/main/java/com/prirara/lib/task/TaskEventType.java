package com.prirara.lib.task;

/**
 * Events that a host can report through TaskAgent.statisticalEvent.
 */
public enum TaskEventType {
    /*点击关闭*/
    CLOSE,
    /*展示*/
    SHOW
}
