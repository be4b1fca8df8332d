/*
 * Plain data holder for package, name and link fields; Constant keeps them by key.
 */
package com.prirara.lib.plugin;

public class MarketInfo {
    public String pkgname;
    public String name;
    public String uri;
    public String weburl;

}
