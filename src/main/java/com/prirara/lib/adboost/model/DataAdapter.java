/*
 * Keeps the parsed campaigns per adtype and serves them filtered on every read: campaigns that
 * TaskUtils.filterTaskData marks, and install campaigns whose package is already on the device,
 * are left out. A per-type counter rotates through the filtered list, and replacing the data
 * resets every counter.
 */
package com.prirara.lib.adboost.model;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.AppUtils;
import com.prirara.lib.adboost.utils.ActionUtils;
import com.prirara.lib.adboost.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parsed campaigns by adtype. "Next" takes them in turn, skipping finished tasks and apps
 * already installed.
 */
public final class DataAdapter {

    private static Map<String, List<SelfAdData>> adDatas = new HashMap<>();
    private static final Map<String, Integer> nextIndex = new HashMap<>();

    static synchronized void setAdDatas(Map<String, List<SelfAdData>> datas) {
        // The counters are reset along with the data, so rotation starts again from the first
        // campaign.
        adDatas = datas;
        nextIndex.clear();
    }

    public static synchronized List<SelfAdData> getSelfAdData(String type) {
        List<SelfAdData> list = new ArrayList<>();
        List<SelfAdData> all = adDatas.get(type);
        if (all != null) {
            for (SelfAdData ad : all) {
                // The installed check applies only to tasktype "install"; other campaigns stay
                // even when their package is installed.
                boolean installed = "install".equals(ad.tasktype) && AppUtils.isInstallPackage(AppStart.mApp, ad.pkgname);
                if (!installed && !TaskUtils.filterTaskData(ad)) list.add(ad);
            }
        }
        return list;
    }

    public static synchronized SelfAdData getNextSelfAdData(String type) {
        List<SelfAdData> list = getSelfAdData(type);
        if (list.isEmpty()) return null;
        Integer index = nextIndex.get(type);
        // With three campaigns, successive calls return indexes 0, 1 and 2, and the stored 3 then
        // becomes 3 % 3 = 0. The modulo also keeps the index in range if filtering has shrunk the
        // list since the last call.
        int i = index == null ? 0 : index % list.size();
        nextIndex.put(type, i + 1);
        return list.get(i);
    }

    public static List<SelfAdData> getNextSelfNativeData(String page, int number) {
        List<SelfAdData> list = new ArrayList<>();
        // The filtered size is taken once, so asking for 5 with 2 campaigns makes two calls; each
        // call filters again and advances the shared selfnative counter.
        int size = getSelfAdData("selfnative").size();
        for (int i = 0; i < Math.min(number, size); i++) {
            list.add(getNextSelfAdData("selfnative"));
        }
        return list;
    }

    public static boolean hasSelfAd(String type, String page) {
        return !getSelfAdData(type).isEmpty();
    }

    public static synchronized boolean hasAdDataByType(String type) {
        // Unlike the getters above, this counts the raw list without filtering.
        List<SelfAdData> all = adDatas.get(type);
        return all != null && !all.isEmpty();
    }

    /**
     * Always returns the first filtered push campaign; the rotation counter is not used.
     */
    public static SelfAdData getPushSelfAdData() {
        List<SelfAdData> list = getSelfAdData("push");
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean hasFollowTask() {
        for (SelfAdData ad : getSelfAdData("offer")) {
            if ("follow".equals(ad.tasktype)) return true;
        }
        return false;
    }

    public static boolean hasTask(String page) {
        return hasSelfAd("offer", page);
    }

    /**
     * An unknown id does nothing; on a match, the page is stored on the campaign before its action
     * opens.
     */
    public static void clickTask(String page, int id) {
        for (SelfAdData ad : getSelfAdData("offer")) {
            if (ad.id == id) {
                ad.page = page;
                ActionUtils.gotoAction(AppStart.mApp, ad, "offer");
                return;
            }
        }
    }
}
