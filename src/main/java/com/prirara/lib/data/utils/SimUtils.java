/*
 * Reads the operator name, the MCC+MNC code and the country code of the SIM in one slot, for both
 * the network it is registered on and the card's issuer. Each getter asks forSlot for a
 * TelephonyManager bound to that slot's active subscription and returns null when it gets none.
 * One null therefore covers three cases: a system older than Android N, an empty slot, and a slot
 * with no active subscription.
 */
package com.prirara.lib.data.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Operator details of the SIM in a slot (0 or 1); null when the slot is empty. Reading the slots
 * needs READ_PHONE_STATE and throws without it.
 */
public class SimUtils {

    public static String getNetworkOperatorName(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    public static String getSimOperatorName(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? null : tm.getSimOperatorName();
    }

    public static String getNetworkCountryIso(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? null : tm.getNetworkCountryIso();
    }

    public static String getSimCountryIso(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? null : tm.getSimCountryIso();
    }

    /**
     * getNetworkOperator gives the MCC+MNC digits of the network the phone is registered on;
     * getSimOperator below gives those of the SIM's issuer, and the two differ when roaming.
     */
    public static String getNetworkOperator(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? null : tm.getNetworkOperator();
    }

    public static String getSimOperator(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? null : tm.getSimOperator();
    }

    private static TelephonyManager forSlot(Context context, int slot) {
        // createForSubscriptionId exists only from API 24. Older systems therefore get null rather
        // than the default SIM's values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
        if (info == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Bound to this subscription id, the returned manager answers for that SIM rather than the
        // default one.
        return tm.createForSubscriptionId(info.getSubscriptionId());
    }
}
