/*
 * Collects SIM operator details and local network addresses as string fields. The constructor
 * reads operator name, country code and operator code once. Each tries the TelephonyManager's
 * default SIM value first, then SimUtils network and SIM values for slots 0 and 1, and ends with
 * the empty string. update runs from the constructor and is public for later refreshes; it
 * re-reads network type and IP addresses through AppStart.mApp rather than the constructor's
 * context. Every field starts empty, so a null context or a missing permission yields empty
 * strings.
 */
package com.prirara.lib.data.modle;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prirara.lib.data.utils.SimUtils;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.SystemUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SIMNetInfo {
    public String operator;
    public String pcode;
    public String mcode;
    public String cell_ip;
    public String dev_ip;
    public String wifi_ip;
    public String net_type;
    private String cachedDevIp;
    private boolean initialized = false;

    public SIMNetInfo(Context context) {
        operator = "";
        pcode = "";
        mcode = "";
        cell_ip = "";
        dev_ip = "";
        wifi_ip = "";
        net_type = "";
        if (context == null) {
            return;
        }
        // Operator name and operator code are read without checking READ_PHONE_STATE, while the
        // country code returns empty without it.
        operator = getOperatorName(context);
        pcode = getCountryCode(context);
        mcode = getOperatorCode(context);
        update();

    }

    public void update() {
        // Without READ_PHONE_STATE nothing is refreshed, so every network field keeps its previous
        // value, which is the empty string on the constructor's call.
        if (!SystemUtils.hasPermission(AppStart.mApp, "android.permission.READ_PHONE_STATE")) {
            return;
        }
        net_type = String.valueOf(SystemUtils.getNetType(AppStart.mApp));
        wifi_ip = getWifiIp();
        // cell_ip is not limited to mobile interfaces: getCellIp takes the first non-loopback IPv4
        // address of any interface, possibly the Wi-Fi one.
        cell_ip = getCellIp();
        if (TextUtils.isEmpty(cachedDevIp)) {
            // Constant.ip overrides the interface scan when set; this branch runs while
            // cachedDevIp is empty.
            dev_ip = TextUtils.isEmpty(Constant.ip) ? getCellIp() : Constant.ip;
        } else {
            dev_ip = cachedDevIp;
        }
    }

    /**
     * The first non-empty value wins, in the order: default SIM name, network names for slots 0
     * then 1, SIM names for slots 0 then 1.
     */
    private String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            if (!TextUtils.isEmpty(telephonyManager.getSimOperatorName())) {
                return telephonyManager.getSimOperatorName();
            } else {
                try {
                    String nameOne = SimUtils.getNetworkOperatorName(context, 0);
                    if (!TextUtils.isEmpty(nameOne)) {
                        return nameOne;
                    }
                    String nameTwo = SimUtils.getNetworkOperatorName(context, 1);
                    if (!TextUtils.isEmpty(nameTwo)) {
                        return nameTwo;
                    }
                    String simNameOne = SimUtils.getSimOperatorName(context, 0);
                    if (!TextUtils.isEmpty(simNameOne)) {
                        return simNameOne;
                    }
                    String simNameTwo = SimUtils.getSimOperatorName(context, 1);
                    if (!TextUtils.isEmpty(simNameTwo)) {
                        return simNameTwo;
                    }
                } catch (Exception e) {
                    // Any exception from the SimUtils lookups ends the fallback chain early, so
                    // the method returns the empty string.
                    DLog.e("Statistics get_operator fail");
                }
            }
        } else {
            DLog.e("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return "";
    }

    /**
     * Uses the same fallback order as getOperatorName to return an ISO country code, but it
     * requires READ_PHONE_STATE first.
     */
    private String getCountryCode(Context context) {
        if (!SystemUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            if (!TextUtils.isEmpty(telephonyManager.getSimCountryIso())) {
                return telephonyManager.getSimCountryIso();
            } else {
                try {
                    String codeOne = SimUtils.getNetworkCountryIso(context, 0);
                    if (!TextUtils.isEmpty(codeOne)) {
                        return codeOne;
                    }
                    String codeTwo = SimUtils.getNetworkCountryIso(context, 1);
                    if (!TextUtils.isEmpty(codeTwo)) {
                        return codeTwo;
                    }
                    String simCodeOne = SimUtils.getSimCountryIso(context, 0);
                    if (!TextUtils.isEmpty(simCodeOne)) {
                        return simCodeOne;
                    }
                    String simCodeTwo = SimUtils.getSimCountryIso(context, 1);
                    if (!TextUtils.isEmpty(simCodeTwo)) {
                        return simCodeTwo;
                    }
                } catch (Exception e) {
                    DLog.e("Statistics get_pcode fail");
                }
            }
        } else {
            DLog.e("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return "";
    }

    /**
     * Uses the same fallback order as getOperatorName; the TelephonyManager value is the mobile
     * country code followed by the network code.
     */
    private String getOperatorCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            if (!TextUtils.isEmpty(telephonyManager.getSimOperator())) {
                return telephonyManager.getSimOperator();
            } else {
                try {
                    String codeOne = SimUtils.getNetworkOperator(context, 0);
                    if (!TextUtils.isEmpty(codeOne)) {
                        return codeOne;
                    }
                    String codeTwo = SimUtils.getNetworkOperator(context, 1);
                    if (!TextUtils.isEmpty(codeTwo)) {
                        return codeTwo;
                    }
                    String simCodeOne = SimUtils.getSimOperator(context, 0);
                    if (!TextUtils.isEmpty(simCodeOne)) {
                        return simCodeOne;
                    }
                    String simCodeTwo = SimUtils.getSimOperator(context, 1);
                    if (!TextUtils.isEmpty(simCodeTwo)) {
                        return simCodeTwo;
                    }
                } catch (Exception e) {
                    DLog.e("Statistics get_mcode fail");
                }
            }
        } else {
            DLog.e("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return "";
    }

    /**
     * Returns the current Wi-Fi connection's IPv4 address, or the empty string when it reports
     * none or any exception occurs, such as a null WifiManager.
     */
    private String getWifiIp() {
        try {
            WifiManager manager = (WifiManager) AppStart.mApp.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            // 0 means the connection reports no address.
            if (ipAddress == 0) {
                return "";
            }
            return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                    + (ipAddress >> 24 & 0xFF);
        } catch (Exception e) {
            DLog.e("Statistics RequestParams getWifiIp error");
            return "";
        }
    }

    /**
     * Interfaces and addresses are scanned in enumeration order, and the first non-loopback IPv4
     * address with a non-empty host string wins. With none found it returns getWifiIp(), and a
     * SocketException gives the empty string.
     */
    public String getCellIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String ip = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ip)) {
                            return ip;
                        }
                    }
                }
            }
            return getWifiIp();
        } catch (SocketException e) {
            DLog.e("Statistics RequestParams getCellIp error");
            return "";
        }
    }

}
