/*
 * Answers whether an ad network's SDK may be used in this app by combining an optional
 * comma-separated platform list with reflection probes. The list comes from a cache or from the
 * app's LOAD_ADS_PLATFORM meta-data and is kept in listedPlatforms. When the list is non-empty,
 * any platform it omits is refused without probing, except fineadboost and fine_data. Otherwise
 * the platform's marker class is looked up with Class.forName. The outcome is kept in a
 * per-platform static state, so each state is settled at most once per process. Several names
 * share one state, so aliases get the answer of whichever of them was asked first.
 */
package com.prirara.lib.nads;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;

import java.util.ArrayList;

/**
 * Holds only static members. The NAME_ constants are both the keys matched by isPlatformSdkIn and
 * the entries it looks for in the configured list.
 */
public class AdPlatform {
    public static final String NAME_FINEBOOST = "fineboost";
    /**
     * This is the same value as the hash-switch case that isPlatformSdkIn pairs with NAME_ADBOOST.
     */
    public static final int NAME_ADBOOST_HASH = -235455898;
    /**
     * fineadboost is a different key from fineboost: fineadboost is probed with no list check at
     * all, while fineboost is refused when a non-empty list omits it.
     */
    public static final String NAME_ADBOOST = "fineadboost";
    public static final String NAME_DATA = "fine_data";
    public static final String NAME_SMAATO = "smaato";
    public static final String NAME_TOUTIAO = "toutiao";
    public static final String NAME_APPLOVIN = "applovin";
    public static final String NAME_HELIUM = "helium";
    public static final String NAME_INMOBI = "inmobi";
    public static final String NAME_CHARTBOOST = "chartboost";
    public static final String NAME_IRONSOURCE = "ironsrc";
    public static final String NAME_UNITY = "unityads";
    public static final String NAME_VUNGLE = "vungle";
    /**
     * This is an alias of vungle: it shares vungleState and is gated by the "vungle" list entry,
     * not by its own name.
     */
    public static final String NAME_NVUNGLE = "nvungle";
    public static final String NAME_FBIDDING = "fbidding";
    public static final String NAME_FACEBOOK = "facebook";
    public static final String NAME_A4G = "a4g";
    /**
     * This is an alias of admob, like NAME_A4G: all three share admobState and are gated by the
     * "admob" list entry.
     */
    public static final String NAME_ADNATIVE = "adnative";
    public static final String NAME_ADMOB = "admob";
    public static final String NAME_ADCOLONY = "adcolony";

    // Detection state per platform: 0 = not checked, 1 = present, -1 = absent or not configured
    private static int adBoostState = 0;
    private static int dataState = 0;
    private static int smaatoState = 0;
    private static int toutiaoState = 0;
    private static int applovinState = 0;
    private static int fineBoostState = 0;
    private static int inmobiState = 0;
    private static int heliumState = 0;
    private static int chartboostState = 0;
    private static int ironSourceState = 0;
    private static int unityAdsState = 0;
    private static int vungleState = 0;
    private static int fbiddingState = 0;
    private static int facebookState = 0;
    /**
     * admobState serves the three names admob, adnative and a4g, and vungleState serves both
     * vungle and nvungle, so these names cannot differ in their answers.
     */
    private static int admobState = 0;
    private static int adcolonyState = 0;

    /**
     * Raw list as last read by isPlatformSdkIn. A missing meta-data value is turned into an empty
     * string, and an empty value means no list, so every platform is probed.
     */
    private static String loadAdsPlatform;

    /**
     * Split form of loadAdsPlatform. It is filled by the first call that finds it empty and is not
     * cleared here, so a later change to the cached string has no effect once entries exist.
     * Entries are kept exactly as split, with any spaces, and are matched with contains.
     */
    public static ArrayList<String> listedPlatforms = new ArrayList();

    /**
     * Returns true only when the platform's state ends up as 1. Unknown names give false, and so
     * does a null name, whose hashCode throws and is caught below. Any other Exception raised
     * during the check also gives false.
     */
    public static boolean isPlatformSdkIn(String platName) {
        try {
            // The cache is read on every call, and the manifest meta-data is consulted only when
            // the cache yields null.
            loadAdsPlatform = AppStart.cache.getString("load_ads_platform");
            if (loadAdsPlatform == null) {
                loadAdsPlatform = AdManager.getInstance().getAppMetaData(AppStart.mApp, "LOAD_ADS_PLATFORM");
                if (loadAdsPlatform == null) loadAdsPlatform = "";
                // Even an empty value is stored under the same key that is read above, so later
                // calls do not depend on the meta-data lookup.
                AppStart.cache.put("load_ads_platform", loadAdsPlatform);
            }
            // Splitting runs only while the list is empty. With an empty string nothing is added,
            // so this check simply repeats on later calls.
            if (listedPlatforms.isEmpty() && loadAdsPlatform != null && !TextUtils.isEmpty(loadAdsPlatform)) {
                // Example: "admob,vungle,facebook" yields the three entries admob, vungle and
                // facebook.
                String[] split = loadAdsPlatform.split(",");
                if (split != null) {
                    for (String platform : split) {
                        listedPlatforms.add(platform);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while loading the list is only logged, and the platform check below still
            // runs with whatever was loaded.
            DLog.e(e);
        }
        try {
            // Matching checks the hash first and then equals, so two names with equal hashes
            // cannot be confused with each other.
            int hashCode = platName.hashCode();
            // The value -1 remains for any name no case matches, and the second switch has no
            // branch for it, so the method ends at return false.
            int platformIndex = -1;
            switch (hashCode) {
                case -1964138977:
                    if (platName.equals(NAME_NVUNGLE)) {
                        platformIndex = 7;
                        break;
                    }
                    break;
                case -1249910051:
                    if (platName.equals(NAME_ADCOLONY)) {
                        platformIndex = 18;
                        break;
                    }
                    break;
                case -1220937902:
                    if (platName.equals(NAME_HELIUM)) {
                        platformIndex = 12;
                        break;
                    }
                    break;
                case -1183962098:
                    if (platName.equals(NAME_INMOBI)) {
                        platformIndex = 13;
                        break;
                    }
                    break;
                case -1134307907:
                    if (platName.equals(NAME_TOUTIAO)) {
                        platformIndex = 16;
                        break;
                    }
                    break;
                case -947685894:
                    // Indices 2, 3 and 4 (adnative, admob and a4g) all land in one shared branch
                    // of the next switch.
                    if (platName.equals("adnative")) {
                        platformIndex = 2;
                        break;
                    }
                    break;
                case -898964491:
                    if (platName.equals(NAME_SMAATO)) {
                        platformIndex = 17;
                        break;
                    }
                    break;
                case -805296079:
                    // Indices 7 and 8 (nvungle and vungle) likewise share a single branch below.
                    if (platName.equals("vungle")) {
                        platformIndex = 8;
                        break;
                    }
                    break;
                case -291573477:
                    if (platName.equals(NAME_UNITY)) {
                        platformIndex = 9;
                        break;
                    }
                    break;
                case -235455898:
                    if (platName.equals(NAME_ADBOOST)) {
                        platformIndex = 0;
                        break;
                    }
                    break;
                case 94932:
                    if (platName.equals("a4g")) {
                        platformIndex = 4;
                        break;
                    }
                    break;
                case 92668925:
                    if (platName.equals("admob")) {
                        platformIndex = 3;
                        break;
                    }
                    break;
                case 458241807:
                    if (platName.equals(NAME_DATA)) {
                        platformIndex = 1;
                        break;
                    }
                    break;
                case 461353513:
                    if (platName.equals(NAME_FINEBOOST)) {
                        platformIndex = 14;
                        break;
                    }
                    break;
                case 497130182:
                    if (platName.equals("facebook")) {
                        platformIndex = 5;
                        break;
                    }
                    break;
                case 1179703863:
                    if (platName.equals(NAME_APPLOVIN)) {
                        platformIndex = 15;
                        break;
                    }
                    break;
                case 1555539029:
                    if (platName.equals(NAME_FBIDDING)) {
                        platformIndex = 6;
                        break;
                    }
                    break;
                case 1788315269:
                    if (platName.equals(NAME_CHARTBOOST)) {
                        platformIndex = 11;
                        break;
                    }
                    break;
                case 2068231196:
                    if (platName.equals("ironsrc")) {
                        platformIndex = 10;
                        break;
                    }
                    break;
            }
            // Every branch follows one pattern. A settled state (1 or -1) is returned at once. A
            // state of 0 is settled either by the list gate or by a reflection probe, and is then
            // stored.
            switch (platformIndex) {
                // fineadboost never consults listedPlatforms, so it is probed by reflection even
                // when a non-empty list leaves it out.
                case 0: //fineadboost
                    if (adBoostState == 0) {
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_ADBOOST + " Start reflection detection.....");
                        }
                        if (adBoostState == 0) {
                            // After this assignment adBoostState is no longer 0, so later calls
                            // return the stored answer without probing again.
                            adBoostState = isExistClass("com.prirara.lib.adboost.SelfAgent") ? 1 : -1;
                        }
                        return adBoostState == 1;
                    } else {
                        return adBoostState == 1;
                    }
                // fine_data takes the same list-free path as fineadboost, probing the DataAgent
                // class.
                case 1: //fine_data
                    if (dataState == 0) {
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_DATA + " Start reflection detection.....");
                        }
                        if (dataState == 0) {
                            dataState = isExistClass("com.prirara.lib.data.DataAgent") ? 1 : -1;
                        }
                        return dataState == 1;
                    }
                    return dataState == 1;
                // adnative, admob and a4g fall through into one branch and share admobState, so
                // the first of them to be asked decides the answer for all three.
                case 2: //adnative
                case 3: //admob
                case 4: //a4g
                    if (admobState == 0) {
                        // The gate looks for the literal entry "admob", so a list naming only
                        // "a4g" or "adnative" still refuses all three.
                        if (!listedPlatforms.contains("admob")) {
                            // The gate applies only when a non-empty list was configured. Example:
                            // with the list "vungle" and the name "admob", admobState becomes -1
                            // and false is returned without loading any class. With an empty list,
                            // control goes on to the probe.
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_ADMOB + "(" + NAME_ADNATIVE + ")  No reflection detection is required.....");
                                }
                                admobState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_ADMOB + "(" + NAME_ADNATIVE + ")  Start reflection detection.....");
                        }
                        if (admobState == 0) {
                            // AdActivity is the single marker class probed for all three
                            // admob-family names.
                            admobState = isExistClass("com.google.android.gms.ads.AdActivity") ? 1 : -1;
                        }
                        return admobState == 1;
                    } else {
                        return admobState == 1;
                    }
                case 5://facebook
                    if (facebookState == 0) {
                        if (!listedPlatforms.contains("facebook")) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_FACEBOOK + " No reflection detection is required.....");
                                }
                                facebookState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_FACEBOOK + " Start reflection detection.....");
                        }
                        if (facebookState == 0) {
                            facebookState = isExistClass("com.facebook.ads.Ad") ? 1 : -1;
                        }
                        return facebookState == 1;
                    } else {
                        return facebookState == 1;
                    }
                // facebook and fbidding are separate list entries with separate states. A list
                // holding only "facebook" refuses fbidding, and the reverse also holds.
                case 6://FB Bidding
                    if (fbiddingState == 0) {
                        if (!listedPlatforms.contains(NAME_FBIDDING)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_FBIDDING + " No reflection detection is required.....");
                                }
                                fbiddingState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_FBIDDING + " Start reflection detection.....");
                        }
                        if (fbiddingState == 0) {
                            fbiddingState = isExistClass("com.facebook.biddingkit.bidders.BidderWithNotifier") ? 1 : -1;
                        }
                        return fbiddingState == 1;
                    } else {
                        return fbiddingState == 1;
                    }
                // nvungle and vungle both depend on the "vungle" entry, so a list containing only
                // "nvungle" refuses both names.
                case 7://nvungle
                case 8://vungle
                    if (vungleState == 0) {
                        if (!listedPlatforms.contains(NAME_VUNGLE)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_VUNGLE + "(" + NAME_NVUNGLE + ") No reflection detection is required.....");
                                }
                                vungleState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_VUNGLE + "(" + NAME_NVUNGLE + ") Start reflection detection.....");
                        }
                        if (vungleState == 0) {
                            vungleState = isExistClass("com.vungle.warren.Vungle") ? 1 : -1;
                        }
                        return vungleState == 1;
                    } else {
                        return vungleState == 1;
                    }
                // The list entry must match the constant's value, "unityads", exactly, or Unity is
                // refused whenever a list is configured.
                case 9://unityads
                    if (unityAdsState == 0) {
                        if (!listedPlatforms.contains(NAME_UNITY)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_UNITY + " No reflection detection is required.....");
                                }
                                unityAdsState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_UNITY + " Start reflection detection.....");
                        }
                        if (unityAdsState == 0) {
                            unityAdsState = isExistClass("com.unity3d.ads.UnityAds") ? 1 : -1;
                        }
                        return unityAdsState == 1;
                    } else {
                        return unityAdsState == 1;
                    }
                // The gate key is "ironsrc", the constant's value. The probe looks for an adapter
                // configuration class under the ironsource package.
                case 10://ironsrc
                    if (ironSourceState == 0) {
                        if (!listedPlatforms.contains(NAME_IRONSOURCE)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_IRONSOURCE + " No reflection detection is required.....");
                                }
                                ironSourceState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_IRONSOURCE + " Start reflection detection.....");
                        }
                        if (ironSourceState == 0) {
                            ironSourceState = isExistClass("com.ironsource.adapters.supersonicads.SupersonicConfig") ? 1 : -1;
                        }
                        return ironSourceState == 1;
                    } else {
                        return ironSourceState == 1;
                    }
                case 11://chartboost
                    if (chartboostState == 0) {
                        if (!listedPlatforms.contains(NAME_CHARTBOOST)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_CHARTBOOST + " No reflection detection is required.....");
                                }
                                chartboostState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_CHARTBOOST + " Start reflection detection.....");
                        }
                        if (chartboostState == 0) {
                            chartboostState = isExistClass("com.chartboost.sdk.Chartboost") ? 1 : -1;
                        }
                        return chartboostState == 1;
                    } else {
                        return chartboostState == 1;
                    }
                // helium is probed through a class under the chartboost package, yet it has its
                // own list entry and state, independent of chartboost.
                case 12://helium
                    if (heliumState == 0) {
                        if (!listedPlatforms.contains(NAME_HELIUM)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_HELIUM + " No reflection detection is required.....");
                                }
                                heliumState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_HELIUM + " Start reflection detection.....");
                        }
                        if (heliumState == 0) {
                            heliumState = isExistClass("com.chartboost.heliumsdk.HeliumSdk") ? 1 : -1;
                        }
                        return heliumState == 1;
                    } else {
                        return heliumState == 1;
                    }
                case 13://inmobi
                    if (inmobiState == 0) {
                        if (!listedPlatforms.contains(NAME_INMOBI)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_INMOBI + " No reflection detection is required.....");
                                }
                                inmobiState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_INMOBI + " Start reflection detection.....");
                        }
                        if (inmobiState == 0) {
                            inmobiState = isExistClass("com.inmobi.sdk.InMobiSdk") ? 1 : -1;
                        }
                        return inmobiState == 1;
                    } else {
                        return inmobiState == 1;
                    }
                // Unlike fineadboost, fineboost goes through the list gate in the same way as the
                // third-party networks.
                case 14://fineboost
                    if (fineBoostState == 0) {
                        if (!listedPlatforms.contains(NAME_FINEBOOST)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_FINEBOOST + " No reflection detection is required.....");
                                }
                                fineBoostState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_FINEBOOST + " Start reflection detection.....");
                        }
                        if (fineBoostState == 0) {
                            fineBoostState = isExistClass("com.fineboost.ads.FineSdk") ? 1 : -1;
                        }
                        return fineBoostState == 1;
                    } else {
                        return fineBoostState == 1;
                    }
                case 15://applovin
                    if (applovinState == 0) {
                        if (!listedPlatforms.contains(NAME_APPLOVIN)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_APPLOVIN + " No reflection detection is required.....");
                                }
                                applovinState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_APPLOVIN + " Start reflection detection.....");
                        }
                        if (applovinState == 0) {
                            applovinState = isExistClass("com.applovin.sdk.AppLovinSdk") ? 1 : -1;
                        }
                        return applovinState == 1;
                    } else {
                        return applovinState == 1;
                    }
                // Example: with the list "admob" and the name "toutiao", toutiaoState becomes -1
                // and the TTAdSdk class is never looked up, even if it is bundled.
                case 16: //toutiao
                    if (toutiaoState == 0) {
                        if (!listedPlatforms.contains(NAME_TOUTIAO)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_TOUTIAO + " No reflection detection is required.....");
                                }
                                toutiaoState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_TOUTIAO + " Start reflection detection.....");
                        }
                        if (toutiaoState == 0) {
                            toutiaoState = isExistClass("com.bytedance.sdk.openadsdk.TTAdSdk") ? 1 : -1;
                        }
                        return toutiaoState == 1;
                    } else {
                        return toutiaoState == 1;
                    }
                case 17: //smaato
                    if (smaatoState == 0) {
                        if (!listedPlatforms.contains(NAME_SMAATO)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                if (DLog.isDebug()) {
                                    DLog.d("AndroidManifest.xml There is no configuration required to detect the list in the file: " + NAME_SMAATO + " No reflection detection is required.....");
                                }
                                smaatoState = -1;
                                return false;
                            }
                        }
                        if (DLog.isDebug()) {
                            DLog.d("AndroidManifest.xml There is no need to detect that the list is not configured in the file: " + NAME_SMAATO + " Start reflection detection.....");
                        }
                        if (smaatoState == 0) {
                            smaatoState = isExistClass("com.smaato.sdk.core.SmaatoSdk") ? 1 : -1;
                        }
                        return smaatoState == 1;
                    } else {
                        return smaatoState == 1;
                    }
                // adcolony applies the same gate and probe but writes no debug log. Its state is
                // assigned directly because it is known to still be 0 here.
                case 18: //adcolony
                    if (adcolonyState == 0) {
                        if (!listedPlatforms.contains(NAME_ADCOLONY)) {
                            if (loadAdsPlatform != null && !loadAdsPlatform.equals("")) {
                                adcolonyState = -1;
                                return false;
                            }
                        }
                        adcolonyState = isExistClass("com.adcolony.sdk.AdColony") ? 1 : -1;
                    }
                    // Reached both when the state was already settled and right after it was set
                    // above.
                    return adcolonyState == 1;
            }
        } catch (Exception exception) {
            // Only Exception subclasses are caught here. The answer then becomes false, and this
            // catch leaves every state as it was.
            DLog.e(exception);
        }
        // Reached for unmatched names and after any caught exception. Nothing is stored for these,
        // so an unknown name is matched again on every call.
        return false;
    }

    /**
     * Maps only ClassNotFoundException to false. Linkage or initializer failures are Errors, not
     * Exceptions, so they pass through here and through the caller's catch of Exception.
     */
    private static boolean isExistClass(String className) {
        try {
            // The one-argument Class.forName uses the loader that loaded AdPlatform and also
            // initializes the class, which runs its static initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
