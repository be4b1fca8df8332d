/*
 * Collects app, SIM/network and device fields into string maps of request parameters and into
 * analytics log entries. The three static holders ApkInfo, DeviceInfo and SIMNetInfo are built
 * from AppStart.mApp. initParams builds them together, and otherwise whichever setter or
 * updateParams first needs one builds it on demand. Each setter refreshes its holder and then
 * copies fields under underscore-prefixed keys, leaving identifying fields out when
 * GDPR.disagreePolicy() returns true. The three setters are synchronized on the class, so their
 * refresh-and-copy steps do not interleave with each other.
 */
package com.prirara.lib.data.utils.constants;

import com.prirara.lib.data.analysis.PlatformManager;
import com.prirara.lib.data.modle.ApkInfo;
import com.prirara.lib.data.modle.DeviceInfo;
import com.prirara.lib.data.modle.SIMNetInfo;
import com.prirara.lib.data.statistics.aliyunsdk.Log;
import com.prirara.lib.data.utils.GDPR;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;

import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {

    private static ApkInfo apkInfo;
    private static DeviceInfo deviceInfo;
    private static SIMNetInfo simNetInfo;

    /**
     * Builds all three holders fresh from the application context and replaces any that already
     * exist.
     */
    public static void initParams() {
        // getPlayAdId runs before the holders are built, and its return value is not kept here.
        DeviceUtil.getPlayAdId(AppStart.mApp);
        deviceInfo = new DeviceInfo(AppStart.mApp);
        apkInfo = new ApkInfo(AppStart.mApp);
        simNetInfo = new SIMNetInfo(AppStart.mApp);
    }

    /**
     * Fills the caller's map, so pass a non-null one. A map created here for null input stays
     * local to this call and its entries are not seen by the caller.
     */
    public static synchronized void setAppInfo(ConcurrentHashMap<String, String> params) {
        if (params == null) {
            params = new ConcurrentHashMap<>(35);
        }
        try {
            if (apkInfo == null) {
                apkInfo = new ApkInfo(AppStart.mApp);
            }
            params.put("_app_name", apkInfo.app_name);
            params.put("_app_pkg", apkInfo.app_pkg);
            params.put("_appkey", apkInfo.appkey);
            params.put("_appv", apkInfo.appv);
            params.put("_sdkv", apkInfo.sdkv);
            params.put("_ver", apkInfo.ver);

            // Static app fields are copied before updateRemote(). pid, pubid and uid are read
            // after it, so those three come from the holder's state after the remote refresh.
            apkInfo.updateRemote();

            params.put("_pid", apkInfo.pid);
            params.put("_pubid", apkInfo.pubid);
            if (!GDPR.disagreePolicy()) {
                params.put("_uid", apkInfo.uid);
            }

        } catch (Exception ex) {
            // Any exception stops the copying part way. Keys already put stay in the map, so the
            // caller can end up with a partial set.
            DLog.e("Statistics RequestParams getAppInfo error", ex);
        }
    }

    public static synchronized void setSIMNetInfo(ConcurrentHashMap<String, String> params) {
        if (null == params) {
            params = new ConcurrentHashMap<>(35);
        }
        try {
            if (simNetInfo == null) {
                simNetInfo = new SIMNetInfo(AppStart.mApp);
            }
            // The holder is refreshed on every call, so network type and addresses reflect the
            // moment of the request, not the moment of init.
            simNetInfo.update();
            params.put("_net_type", simNetInfo.net_type);
            // When disagreePolicy() is true only _net_type is sent. Operator codes and IP
            // addresses are added only when it is false.
            if (!GDPR.disagreePolicy()) {
                params.put("_operator", simNetInfo.operator);
                params.put("_pcode", simNetInfo.pcode);
                params.put("_mcode", simNetInfo.mcode);
                params.put("_cell_ip", simNetInfo.cell_ip);
                params.put("_dev_ip", simNetInfo.dev_ip);
                params.put("_wifi_ip", simNetInfo.wifi_ip);
            }
        } catch (Exception ex) {
            DLog.e("Statistics RequestParams getNetInfo error", ex);
        }
    }

    public static synchronized void setDeviceInfo(ConcurrentHashMap<String, String> params) {
        if (null == params) {
            params = new ConcurrentHashMap<>(35);
        }
        try {
            if (null == deviceInfo) {
                deviceInfo = new DeviceInfo(AppStart.mApp);
            }
            deviceInfo.update();
            // _gid is the only device field withheld when the policy is refused. The remaining
            // fields, including the adjust and fineboost ids, are copied whatever the policy says.
            if (!GDPR.disagreePolicy()) {
                params.put("_gid", deviceInfo.gid);
            }
            params.put("_reg", deviceInfo.reg);
            params.put("_lang", deviceInfo.lang);
            params.put("_osv", deviceInfo.osv);
            params.put("_tzone", deviceInfo.tzone);
            params.put("_model", deviceInfo.model);
            params.put("_tid", deviceInfo.tid);
            params.put("_user_agent", deviceInfo.user_agent);
            params.put("_resolution", deviceInfo.resolution);
            params.put("_adjust_id", PlatformManager.getAdjustAdId());
            params.put("_fineboost_id", Constant.fineadboost_id);
        } catch (Exception ex) {
            DLog.e("Statistics RequestParams getDeviceInfo error", ex);
        }
    }

    /**
     * Reads deviceInfo and apkInfo directly and does not create them, so initParams, updateParams
     * or a setter must have run first or a NullPointerException is thrown. It returns the same log
     * it was given, so calls can be chained.
     */
    public static Log setAdEffectParams(Log log) {
        log.putContent("_reg", deviceInfo.reg);
        log.putContent("_app_name", apkInfo.app_name);
        log.putContent("_appv", apkInfo.appv);
        log.putContent("_appkey", apkInfo.appkey);
        log.putContent("_sdkv", apkInfo.sdkv);
        return log;
    }

    /**
     * Creates any missing holder and refreshes all three, in the order network, app, device,
     * without writing to any map.
     */
    public static void updateParams() {
        if (null == simNetInfo) {
            simNetInfo = new SIMNetInfo(AppStart.mApp);
        }
        simNetInfo.update();

        if (apkInfo == null) {
            apkInfo = new ApkInfo(AppStart.mApp);
        }
        apkInfo.updateRemote();

        if (null == deviceInfo) {
            deviceInfo = new DeviceInfo(AppStart.mApp);
        }
        deviceInfo.update();

    }

}
