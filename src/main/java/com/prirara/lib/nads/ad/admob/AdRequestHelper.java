/*
 * Builds AdMob ad requests with an extras bundle for AdMobAdapter. The bundle is added only when
 * at least one of three conditions holds: family-directed ads, no policy consent, or a configured
 * maximum content rating. getAdRequest builds one request on first use and returns that same
 * object afterwards, so flag changes made after that call reach only callers of createAdRequest.
 */
package com.prirara.lib.nads.ad.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.ConditionUtils;
import com.prirara.lib.utils.DLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestHelper {


    private static AdRequest cachedRequest; // 缓存的AdRequest对象，避免重复创建


    /**
     * 获取缓存的AdRequest（首次调用时创建）
     *
     * @return AdRequest实例
     */
    public static AdRequest getAdRequest() {
        // The second null test inside the lock stops two threads that both saw null from building
        // two requests.
        if (cachedRequest == null) {
            synchronized (AdRequestHelper.class) {
                if (cachedRequest == null) {
                    cachedRequest = createAdRequest();
                }
            }
        }
        return cachedRequest;
    }

    /**
     * 创建AdRequest（按条件添加家庭、隐私和内容分级参数）
     *
     * @return AdRequest实例
     */
    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle bundle = null;

        // 检查条件，确定是否需要为适合一家人的广告添加extras
        if (ConditionUtils.adAddfamily()) {
            bundle = new Bundle();
            bundle.putBoolean("is_designed_for_families", true);
        }

        // 检查是否同意隐私政策
        if (!Constant.agreePolicy) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // 未同意时请求非个性化广告
            bundle.putString("npa", "1");
        }

        // 添加最大评级设置
        if (DLog.isDebug()) {
            DLog.d("admob_max_rating: " + com.prirara.lib.ads.common.Constant.admobMaxRating);
        }
        // Example: rating "t" with agreePolicy false gives extras npa "1",
        // tag_for_under_age_of_consent true and max_ad_content_rating "T".
        if (!TextUtils.isEmpty(com.prirara.lib.ads.common.Constant.admobMaxRating)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("tag_for_under_age_of_consent", true);
            bundle.putString("max_ad_content_rating", com.prirara.lib.ads.common.Constant.admobMaxRating.toUpperCase());
        }

        // 添加extras到builder
        if (bundle != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        return builder.build();
    }

}
