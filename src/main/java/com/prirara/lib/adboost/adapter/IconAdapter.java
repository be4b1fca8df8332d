/*
 * Serves one self-promoted app icon as a clickable ImageView. loadIconAd checks the network and
 * icon data, then renderIconAd takes the next "icon" ad, loads its icon image and posts delivery;
 * the show event is reported in that same posted step. A click opens AdActivity with the ad's data
 * when ConditionUtils.iconTemplate() holds, and otherwise runs the ad's action directly. The
 * static adIconClick does the same for a freshly taken ad, with no view or listener.
 */
package com.prirara.lib.adboost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.ConditionUtils;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.ImgLoader;
import com.prirara.lib.adboost.AdActivity;
import com.prirara.lib.adboost.AdError;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.SelfAdData;
import com.prirara.lib.adboost.utils.ActionUtils;
import com.prirara.lib.adboost.utils.EventUtils;

public class IconAdapter implements AdAdapter {

    AdAdapterListener adListener;

    ImageView iconView;
    SelfAdData adData;
    private Context context;


    /**
     * Takes the next icon ad itself, so it may differ from any ad on screen. It fires no listener
     * callback and no click event, and any exception is only logged.
     */
    public static void adIconClick() {
        try {
            SelfAdData adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) return;
            if (DLog.isDebug()) {
                DLog.d("adboost", "icon", null, "clicked");
            }
            if (ConditionUtils.iconTemplate()) {
                Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                intent.putExtra("view_type", 1);
                intent.putExtra("icon_show", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("icon_data", adData);
                AppStart.mApp.startActivity(intent);
            } else {
                // res is set only in the direct-action branch here, whereas handleClick sets it
                // before either branch.
                adData.res = adData.icon;
                ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    /**
     * True when any icon ad data exists.
     */
    public static boolean hasIcon() {
        return DataAdapter.hasSelfAd("icon", null);
    }


    public void setAdAdapterListener(AdAdapterListener listener) {
        this.adListener = listener;
    }

    /**
     * An offline device gets NETWORK_ERROR even when icon data exists, because the network is
     * checked first.
     */
    public void loadIconAd(Context context) {
        this.context = context;
        if (!DeviceUtil.isNetworkAvailable(AppStart.mApp)) {
            if (adListener != null) adListener.onAdError(this, AdError.NETWORK_ERROR);
            return;
        }
        if (!hasIcon()) {
            if (adListener != null)
                adListener.onAdError(this, AdError.NO_FILL);
            return;
        }
        renderIconAd();
    }

    private void renderIconAd() {
        try {
            iconView = new ImageView(context);
            // hasIcon passing does not guarantee this returns data; a null result is still
            // reported as NO_FILL.
            adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) {
                if (adListener != null)
                    adListener.onAdError(this, AdError.NO_FILL);
                return;
            }
            if (iconView != null) {
                adData.res = adData.icon;
                if (DLog.isDebug()) {
                    DLog.d("adboost", "icon", null, "show " + adData.pkgname);
                }
                ImgLoader.getInstance().loadImg(adData.iconurl, iconView);
            }

            // MATCH_PARENT params so the icon fills whatever container receives it.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(params);

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });

            // Without a listener nothing is delivered and no show event is sent.
            if (adListener != null) {
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewParent parent = iconView.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(iconView);
                        }
                        // Reads the adData field at the time the runnable runs, not when it was
                        // posted.
                        if (adData != null) {
                            try {
                                DLog.d("adboost", "icon", null, "show==>" + adData.pkgname);
                                // The show event is sent only if onAdLoaded returns normally; an
                                // exception from the listener skips the event and is logged.
                                adListener.onAdLoaded(IconAdapter.this, iconView);
                                if (SelfConstant.hasDataAgent) {
                                    EventUtils.event("icon", null, "show", adData);
                                }
                            } catch (Exception e) {
                                DLog.e(e);
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            DLog.e("cache Icon error", e);
        }
    }

    /**
     * Sets res to the icon before either branch, then notifies the listener and reports the click
     * after navigation has been started; any exception is logged.
     */
    final void handleClick() {
        try {

            if (adData != null) {
                adData.res = adData.icon;
                if (ConditionUtils.iconTemplate()) {
                    if (adData != null) {
                        Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                        intent.putExtra("view_type", 1);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        AppStart.mApp.startActivity(intent);
                    }
                } else {
                    ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
                }
                if (adListener != null) {
                    adListener.onAdClicked(this);
                }
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("icon", null, "click", adData);
                }
                DLog.d("adboost", "icon", null, "click==>" + adData.pkgname);
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    /**
     * The adapter holds nothing that needs releasing.
     */
    @Override
    public void onDestroy() {

    }

}
