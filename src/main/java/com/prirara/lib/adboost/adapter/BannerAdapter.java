/*
 * Builds a self-served ad view in one of two shapes, chosen by adSize: a medium rectangle filled
 * from "native" data with a large image, or, for any other size, a banner filled from "banner"
 * data with a sized icon. loadBannerAd stores the context and renders at once on the calling
 * thread. The result reaches the listener either as onAdError with NO_FILL or as onAdLoaded with
 * the view, posted through BaseAgent.HANDLER. showAd and handleClick then act on the selfAdData
 * kept by the last render that found data, so they need a load first; before one, both do nothing.
 */
package com.prirara.lib.adboost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.ImgLoader;
import com.prirara.lib.R;
import com.prirara.lib.adboost.AdError;
import com.prirara.lib.adboost.AdSize;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.AdConfig;
import com.prirara.lib.adboost.model.ConditionStyle;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.SelfAdData;
import com.prirara.lib.adboost.model.SelfImageInfo;
import com.prirara.lib.adboost.utils.ActionUtils;
import com.prirara.lib.adboost.utils.EventUtils;

import java.util.Random;

public class BannerAdapter implements AdAdapter {

    /**
     * Ad whose content is bound into adView. It is set only once a render has found data, and
     * showAd and handleClick read it for their events and the click action.
     */
    private SelfAdData selfAdData;
    /**
     * Null or any value other than MEDIUM_RECTANGLE takes the banner path.
     */
    private AdSize adSize;
    /**
     * Used to inflate the banner layout and as the starting context of the click action; the
     * medium rectangle path inflates through AppStart.mApp instead.
     */
    private Context context;
    AdAdapterListener adListener;
    /**
     * Most recently inflated view, handed to the listener in onAdLoaded.
     */
    View adView;

    /**
     * Must be set before loadBannerAd, because the render reads it to pick the path.
     */
    public void setAdSize(AdSize size) {
        this.adSize = size;
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.adListener = listener;
    }

    public void loadBannerAd(Context context) {
        this.context = context;
        renderBannerAd();
    }

    /**
     * Each path fills adView and selfAdData; both fall through to the shared delivery step at the
     * end, and early returns report NO_FILL instead.
     */
    private void renderBannerAd() {
        if (adSize == AdSize.MEDIUM_RECTANGLE) {
            int layoutId = -1;
            ConditionStyle style = AdConfig.getInstance().getConditionStyleByName("native");
            if (style != null) {
                String num = style.getTemplateNumber();
                // Template "n1" and any other or missing template number all end on
                // magic_native_1.
                switch (num) {
                    case "n1":
                        layoutId = R.layout.magic_native_1;
                        break;
                }
            }
            if (layoutId == -1) {
                layoutId = R.layout.magic_native_1;
            }
            // If the inflater service is unavailable, this returns without calling the listener.
            LayoutInflater layoutInflater = (LayoutInflater) (AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            if (layoutInflater == null) return;
            // With a null root the layout's own root params are dropped, so MATCH_PARENT params
            // are set on the next lines.
            adView = layoutInflater.inflate(layoutId, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(params);
            // The ad must carry an image of type "l"; data without one counts as no fill.
            SelfAdData data = DataAdapter.getNextSelfAdData("native");
            boolean hasData = false;
            SelfImageInfo info = null;
            if (data != null) {
                info = data.getRandomImageByType("l");
                if (info != null) {
                    hasData = true;
                }
            }
            // adView has already been replaced by the new inflate here, while selfAdData still
            // holds the previous ad.
            if (!hasData) {
                if (adListener != null)
                    adListener.onAdError(this, AdError.NO_FILL);
                return;
            }
            selfAdData = data;
            TextView adTitleView = (TextView) adView.findViewById(R.id.magic_adTitle);
            TextView adDescView = (TextView) adView.findViewById(R.id.magic_adDesc);
            ImageView adMediaView = (ImageView) adView.findViewById(R.id.magic_adMedia);
            TextView adActionView = (TextView) adView.findViewById(R.id.magic_adAction);
            if (adTitleView != null) {
                adTitleView.setText(selfAdData.title);
            }
            if (adDescView != null) {
                adDescView.setText(selfAdData.sdesc);
            }
            if (adMediaView != null) {
                if (selfAdData != null) {
                    // res records the image that is shown; showAd keeps it for this size.
                    selfAdData.res = info.imgurl;
                    // The image path is resolved against Constant.currentDomain, whereas the
                    // banner icon loads iconurl as given.
                    ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, info.imgurl), adMediaView);
                }
            }
            if (adActionView != null) {
                // The action label is picked anew on each render, with equal odds between the two
                // strings.
                Random random = new Random();
                if (random.nextInt(2) == 0) {
                    adActionView.setText(R.string.magic_play_now);
                } else {
                    adActionView.setText(R.string.magic_start_now);
                }
                adActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            }

            // The whole view is clickable as well as the action button; both lead to handleClick.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });
        } else {
            // Banner data is checked before inflating, so a NO_FILL here leaves the previous
            // adView and its data untouched.
            SelfAdData data = DataAdapter.getNextSelfAdData("banner");
            if (data == null) {
                if (adListener != null)
                    adListener.onAdError(this, AdError.NO_FILL);
                return;
            }
            selfAdData = data;

            int layoutId = -1;
            // Same template lookup as above, with "b1" and every other value mapping to
            // magic_banner_1.
            ConditionStyle style = AdConfig.getInstance().getConditionStyleByName("banner");
            if (style != null) {
                String num = style.getTemplateNumber();
                switch (num) {
                    case "b1":
                        layoutId = R.layout.magic_banner_1;
                        break;
                }
            }
            if (layoutId == -1) {
                layoutId = R.layout.magic_banner_1;
            }

            // Inflates with the stored caller context rather than the application.
            adView = View.inflate(context, layoutId, null);

            ImageView adIconView = (ImageView) adView.findViewById(R.id.magic_adIcon);
            TextView adTitleView = (TextView) adView.findViewById(R.id.magic_adTitle);
            TextView adDescView = (TextView) adView.findViewById(R.id.magic_adDesc);
            TextView adActionView = (TextView) adView.findViewById(R.id.magic_adAction);

            // A binding failure (a null adSize, say) is logged and reported as NO_FILL; the partly
            // bound view is not delivered.
            try {
                if (adIconView != null) {
                    selfAdData.res = selfAdData.icon;
                    ImgLoader.getInstance().loadImg(selfAdData.iconurl, adIconView);
                    // The cast expects the icon's parent in the layout to be a LinearLayout; any
                    // other parent throws here and ends in the NO_FILL catch below.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adIconView.getLayoutParams();
                    if (layoutParams != null) {
                        // Icon takes 80% of the banner height; the rest is split into equal margins
                        int size = adSize.getHeightInPixels(context);
                        // For a 150 px height, diff is 30, the icon 120×120 and each margin 15;
                        // for 155 px, diff is 31, the icon 124 and the margins 15, leaving one
                        // pixel over.
                        int diff = (int) (size * 0.2);
                        int iconSize = size - diff;
                        layoutParams.width = layoutParams.height = iconSize;
                        int margin = diff / 2;
                        layoutParams.setMargins(margin, margin, margin, margin);
                    }
                }
                if (adTitleView != null) {
                    adTitleView.setText(selfAdData.title);
                }
                if (adDescView != null) {
                    adDescView.setText(selfAdData.sdesc);
                }
                if (adActionView != null) {
                    Random random = new Random();
                    if (random.nextInt(2) == 0) {
                        adActionView.setText(R.string.magic_play_now);
                    } else {
                        adActionView.setText(R.string.magic_start_now);
                    }
                    adActionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick();
                        }
                    });
                }

                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });

            } catch (Exception e) {
                DLog.e("loadad e ", e);
                if (adListener != null)
                    adListener.onAdError(this, AdError.NO_FILL);
                return;
            }
        }
        // Without a listener the view is built but never delivered.
        if (adListener != null) {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Detaches the view from any earlier parent so the receiver can add it;
                    // Android refuses to add a view that already has a parent.
                    ViewParent parent = adView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(adView);
                    }
                    adListener.onAdLoaded(BannerAdapter.this, adView);
                }
            });
        }
    }

    /**
     * Logs the show and, when a data agent is present, reports a "banner" show event for the
     * current ad; any exception is only logged.
     */
    public void showAd() {
        if (selfAdData != null) {
            try {
                DLog.d("adboost", "banner", null, "show==>" + selfAdData.pkgname);
                // The banner reports its icon; the medium rectangle keeps the image set at render.
                if (adSize != AdSize.MEDIUM_RECTANGLE) selfAdData.res = selfAdData.icon;
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("banner", null, "show", selfAdData);
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    /**
     * Starts the ad's action through ActionUtils with the stored context, then notifies the
     * listener and reports the click. The tag is "banner" for both sizes.
     */
    final void handleClick() {
        if (selfAdData != null) {
            DLog.d("adboost", "banner", null, "click==>" + selfAdData.pkgname);
            ActionUtils.gotoAction(context, selfAdData, "banner");
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("banner", null, "click", selfAdData);
            }
        }
    }

    /**
     * The adapter holds nothing that needs releasing.
     */
    @Override
    public void onDestroy() {

    }

}
