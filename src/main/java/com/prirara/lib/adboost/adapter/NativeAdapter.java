/*
 * Loads the next native campaign, inflates and fills a view for it, and hands the view to the
 * listener; showAd and clicks then log events for that same campaign. selfAdData links these three
 * steps and stays null until a load first succeeds.
 */
package com.prirara.lib.adboost.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.ImgLoader;
import com.prirara.lib.R;
import com.prirara.lib.adboost.AdError;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.SelfAdData;
import com.prirara.lib.adboost.model.SelfImageInfo;
import com.prirara.lib.adboost.utils.ActionUtils;
import com.prirara.lib.adboost.utils.EventUtils;

/**
 * Self-served native ad: a "native" entry with an "l" image, bound into magic_native_1 as
 * BannerAdapter does for the medium rectangle.
 */
public class NativeAdapter implements AdAdapter {

    private SelfAdData selfAdData;
    private AdAdapterListener adListener;

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.adListener = listener;
    }

    public void loadNativeAd() {
        // A missing campaign and a campaign without an "l" image both end here with NO_FILL,
        // reported at once on the calling thread; selfAdData is left unchanged.
        SelfAdData data = DataAdapter.getNextSelfAdData("native");
        final SelfImageInfo info = data == null ? null : data.getRandomImageByType("l");
        if (info == null) {
            if (adListener != null) adListener.onAdError(this, AdError.NO_FILL);
            return;
        }
        // Assigned only once an image was found, so showAd and clicks refer to the last campaign
        // that loaded.
        selfAdData = data;
        final View adView = View.inflate(AppStart.mApp, R.layout.magic_native_1, null);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) adView.findViewById(R.id.magic_adTitle)).setText(selfAdData.title);
        ((TextView) adView.findViewById(R.id.magic_adDesc)).setText(selfAdData.sdesc);
        TextView adActionView = (TextView) adView.findViewById(R.id.magic_adAction);
        adActionView.setText(R.string.magic_play_now);
        // The chosen image path is recorded on the shared campaign object that the show and click
        // events receive.
        selfAdData.res = info.imgurl;
        ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, info.imgurl),
                (ImageView) adView.findViewById(R.id.magic_adMedia));
        // One listener serves both the action button and the whole view, so a tap on either goes
        // to handleClick.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        };
        adActionView.setOnClickListener(click);
        adView.setOnClickListener(click);
        if (adListener != null) {
            // Success is posted to BaseAgent.HANDLER instead of being called inline as the error
            // is; the listener field is read when the runnable runs.
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onAdLoaded(NativeAdapter.this, adView);
                }
            });
        }
    }

    /**
     * Does not attach the view; it only logs the show and, when the data-agent flag is set, sends
     * a show event. Before any successful load it does nothing.
     */
    public void showAd() {
        if (selfAdData != null) {
            DLog.d("adboost", "native", null, "show==>" + selfAdData.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("native", null, "show", selfAdData);
            }
        }
    }

    /**
     * Opens the campaign's action, tells the listener, then logs a click event; taps before a
     * successful load are ignored.
     */
    final void handleClick(View view) {
        if (selfAdData != null) {
            ActionUtils.gotoAction(view.getContext(), selfAdData, "native");
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("native", null, "click", selfAdData);
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
