/*
 * Plain data holder for one control rule; priority defaults to 1.
 */
package com.prirara.lib.plugin;

public class Condition {
    public String expression;
    public String order;
    public Integer priority = 1;
    public String weight;
}
