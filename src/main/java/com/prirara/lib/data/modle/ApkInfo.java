/*
 * Builds app-level identifiers as public fields: app name, package, version name, fixed ver and
 * sdkv strings, and an app key. The key comes from Constant.appkey, else the APP_KEY value from
 * SystemUtils, else the empty string. A null context leaves every field null.
 */
package com.prirara.lib.data.modle;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.lib.data.utils.MD5;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.SystemUtils;

public class ApkInfo {
    public String ver;
    public String app_pkg;
    public String app_name;
    public String appv;
    public String sdkv;
    public String appkey;
    public String pubid;
    public String pid;
    public String uid;

    public ApkInfo(Context context) {
        if (context == null) {
            return;
        }

        app_name = DeviceUtil.getAppName(context);
        app_pkg = DeviceUtil.getPackageName(context);
        String appkey = TextUtils.isEmpty(Constant.appkey) ? SystemUtils.getMetaDataInApp("APP_KEY") : Constant.appkey;
        this.appkey = TextUtils.isEmpty(appkey)?"":appkey;
        appv = DeviceUtil.getVersionName(context);
        sdkv = String.valueOf(3968);
        ver = "v3";
        updateRemote();
    }

    public void updateRemote() {
        // Runs only while pubid is empty, so once a non-empty Constant.pubid is copied, later
        // calls change nothing. pid falls back from Constant.pid to the cached _pid, then to "0",
        // and uid is MD5.md5 of the terminal id followed by pid.
        if (TextUtils.isEmpty(pubid)) {
            pubid = Constant.pubid;
            pid = Constant.pid;
            if (TextUtils.isEmpty(pid)) {
                if (null != AppStart.cache) {
                    pid = AppStart.cache.getString("_pid");
                }
                if (TextUtils.isEmpty(pid)) {
                    pid = "0";
                }
            }
            uid = MD5.md5(DeviceUtil.getTerminalId() + pid);
        }
    }

}
