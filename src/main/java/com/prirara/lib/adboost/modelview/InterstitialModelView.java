/*
 * Runs an interstitial ad screen inside a host Activity and drives it through the lifecycle
 * callbacks that Activity forwards here. onCreate reads the launch intent, restores any saved ad
 * and then builds either the exit-confirmation screen or the regular ad screen. For the regular
 * screen, showAd picks a SelfAdData, setupLayout inflates a layout chosen by page and orientation
 * and wires its clicks to onAdClicked, and playVideo may lay a video player over the window. The
 * shared fields adData, page, placementId, videoShowing and uniqueId tie these steps together.
 * Show, click, close and dismiss events are logged and broadcast as
 * "<package>.interstitial.*:<uniqueId>" intents.
 */
package com.prirara.lib.adboost.modelview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.AppUtils;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.ImgLoader;
import com.prirara.lib.R;
import com.prirara.lib.adboost.ExitAd;
import com.prirara.lib.adboost.MoreAd;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.AdConfig;
import com.prirara.lib.adboost.model.ConditionStyle;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.SelfAdData;
import com.prirara.lib.adboost.model.SelfImageInfo;
import com.prirara.lib.adboost.model.SelfVideoInfo;
import com.prirara.lib.adboost.utils.ActionUtils;
import com.prirara.lib.adboost.utils.EventUtils;
import com.prirara.lib.adboost.view.YoutubePlayerView;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Every view lookup uses the host activity, so onCreate must run before any other callback; the
 * other callbacks read fields it sets.
 */
public class InterstitialModelView implements BaseModelView {
    Activity activity;
    /**
     * 1 puts the close button at the left and the replay button at the right; 2 swaps them. It is
     * only changed when a ConditionStyle supplies closepos.
     */
    int closeSide = 1;
    /**
     * Chosen ad; placed in the saved-state bundle so a recreated activity shows the same ad
     * instead of drawing a new one.
     */
    SelfAdData adData;
    private SelfImageInfo portraitImage;
    private SelfImageInfo landscapeImage;
    private SelfImageInfo exitImage;
    private View noButton, moreButton;
    private TextView yesButton;
    String page;
    /**
     * Set from the "icon_show" extra; when true, the ad passed under ICON_DATA is shown instead of
     * one drawn from DataAdapter.
     */
    private boolean iconShow;
    private SelfAdData iconAdData;
    /**
     * Holds the hidden tap target; it stays null until the first onResume builds it, which keeps
     * later resumes from adding a second copy.
     */
    private FrameLayout overlayLayout;
    /**
     * Appended to every broadcast action so a receiver can match events to the request that opened
     * this screen.
     */
    String uniqueId;
    private long showTime;
    /**
     * Starts as "interstitial" and becomes "interstitial_video" once a video is chosen, so every
     * later log and event for this screen carries the video id.
     */
    private String placementId = "interstitial";
	private SelfVideoInfo videoInfo;
	FrameLayout adLayout;
	YoutubePlayerView youtubePlayer;
	private RelativeLayout videoLayout;
	ImageView videoCloseButton;
	ImageView replayButton;
	/**
	 * Set by the player's onReady callback; videoTimeout reads it to tell whether the player came
	 * up in time.
	 */
	boolean videoReady = false;
	/**
	 * Kept as one final instance so stopVideo can pass the same object to removeCallbacks and
	 * cancel a pending timeout.
	 */
	private final Runnable videoTimeout = new Runnable() {
		@Override
		public void run(){
			// After the 10-second wait set in playVideo, a player that has not reported ready is
			// torn down, so a stalled load does not leave a black overlay.
			if (!videoReady) {
				stopVideo();
			}
		}
	};
	/**
	 * True while the video overlay is up; onResume and onBackPressed check it to resume playback
	 * or to close only the video.
	 */
	private boolean videoShowing = false;
	ImageView closeButton;
	/**
	 * Stays null on the home page because setupLayout only looks it up for other pages; a null
	 * value means default close placement and no delay.
	 */
	ConditionStyle conditionStyle;

    /**
     * Reads the intent extras first, then lets a saved ad win over them, because showAd and
     * setupExitView only pick a new ad while adData is null.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        // Integer division is done before the multiply: a 1080-pixel-wide display gives 1080 / 360
        // = 3, so xdpi becomes 216.
        activity.getResources().getDisplayMetrics().xdpi = (p.x / 360) * 72.0f;
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            uniqueId = intent.getStringExtra("unique_id");
            page = intent.getStringExtra("page");
            iconShow = intent.getBooleanExtra("icon_show", false);
            if (iconShow) {
                // ICON_DATA is only read when icon_show is true; otherwise iconAdData stays null.
                iconAdData = (SelfAdData)intent.getSerializableExtra(ICON_DATA);
            }
        }
        if (savedInstanceState != null) {
            SelfAdData savedAdData = (SelfAdData)savedInstanceState.getSerializable("save_data");
            if (savedAdData != null) {
                adData = savedAdData;
            }
        }
        // The "exit" page gets the exit-confirmation layout; every other page, including "home",
        // goes through the ad flow.
        if ("exit".equals(page)) {
            setupExitView();
        } else {
            showAd();
        }
        // The show event is sent after the layout is built, so on a video ad it already carries
        // the "interstitial_video" placement set in showAd.
        if (adData != null) {
            DLog.d("adboost", getPlacementId(), page, "show==>" + adData.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(getPlacementId(), page, "show", adData);
            }
        }
    }

    /**
     * Picks the ad, builds the layout, then starts a video when one applies; setupLayout must run
     * first because it sets adData.res to an image URL that the video branch then extends.
     */
    private void showAd() {
        if (adData == null) {
            // Order of choice: an ad passed in through the icon extras, else the next ad for this
            // placement from DataAdapter.
            if (iconShow && iconAdData != null) {
                adData = iconAdData;
            } else {
                adData = DataAdapter.getNextSelfAdData(getPlacementId());
                // A pending push interstitial is consumed once, on the first home-page show: the
                // flag is cleared even when getPushSelfAdData returns null, in which case the ad
                // drawn from DataAdapter is kept.
                if (SelfConstant.hasPushInterstitial && "home".equals(page)) {
                    SelfConstant.hasPushInterstitial = false;
                    SelfAdData pushAdData = DataAdapter.getPushSelfAdData();
                    if (pushAdData != null) {
                        adData = pushAdData;
                    }
                }
            }
        }
        showTime = System.currentTimeMillis();
        setupLayout();
        // Video is never played on the home page; elsewhere a random video of the ad replaces the
        // placement id and is appended to adData.res after a comma.
        if (!"home".equals(page)) {
        	if (adData != null && adData.hasVideo()) {
				videoInfo = adData.getRandomVideo();
				if (videoInfo != null) {
					placementId = "interstitial_video";
					adData.res += ("," + videoInfo.videourl);
        			playVideo();
				}
        	}
        }
        try {
            if (adData != null) {
                DLog.d("adboost", getPlacementId(), page, "show==>" + adData.pkgname);
            } else {
                DLog.d("adboost", getPlacementId(), page, "show");
            }
            if (AppStart.mApp != null) {
                String action = AppStart.mApp.getPackageName() + ".interstitial.displayed";
                // The action is suffixed with ":" and uniqueId, so a receiver registered for one
                // request only sees its own events.
                Intent i = new Intent(action + ":" + uniqueId);
                AppStart.mApp.sendBroadcast(i);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Chooses a layout resource by page, orientation and available images, falling back to the
     * no-image layout when nothing matches, then binds images, text, buttons and a delayed close
     * button into it.
     */
    private void setupLayout() {
        // Reset so a home-page layout never uses a style left from an earlier call.
        conditionStyle = null;
        if (adData != null) {
            landscapeImage = adData.getRandomImageByType("l");
            portraitImage = adData.getRandomImageByType("p");
        }
        Random r = new Random();
        int ori = DeviceUtil.getOrientation(activity);
        int layoutId = -1;
        // On the home page the choice comes from launcher_style: 0, 1 and unknown values pick
        // between the two variants at random, 2 and 3 fix one variant.
        if ("home".equals(page)) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                if (landscapeImage != null) {
                    switch (AdConfig.getInstance().launcher_style) {
                        case 0:
                            if (r.nextInt(2) == 0) {
                                layoutId = R.layout.magic_interstitial_l_i_1;
                            } else {
                                layoutId = R.layout.magic_interstitial_l_i_2;
                            }
                            break;
                        case 1:
                            if (r.nextInt(2) == 0) {
                                layoutId = R.layout.magic_interstitial_l_i_1;
                            } else {
                                layoutId = R.layout.magic_interstitial_l_i_2;
                            }
                            break;
                        case 2:
                            layoutId = R.layout.magic_interstitial_l_i_2;
                            break;
                        case 3:
                            layoutId = R.layout.magic_interstitial_l_i_1;
                            break;
                        default:
                            if (r.nextInt(2) == 0) {
                                layoutId = R.layout.magic_interstitial_l_i_1;
                            } else {
                                layoutId = R.layout.magic_interstitial_l_i_2;
                            }
                            break;
                    }
                } else if (portraitImage != null && AdConfig.getInstance().launcher_style == 0) {
                    layoutId = R.layout.magic_interstitial_l_i_3;
                }
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                if (portraitImage != null) {
                    switch (AdConfig.getInstance().launcher_style) {
                        case 0:
                            if (r.nextInt(2) == 0) {
                                layoutId = R.layout.magic_interstitial_p_i_1;
                            } else {
                                layoutId = R.layout.magic_interstitial_p_i_2;
                            }
                            break;
                        case 1:
                            if (r.nextInt(2) == 0) {
                                layoutId = R.layout.magic_interstitial_p_i_1;
                            } else {
                                layoutId = R.layout.magic_interstitial_p_i_2;
                            }
                            break;
                        case 2:
                            layoutId = R.layout.magic_interstitial_p_i_2;
                            break;
                        case 3:
                            layoutId = R.layout.magic_interstitial_p_i_1;
                            break;
                        default:
                            if (r.nextInt(2) == 0) {
                                layoutId = R.layout.magic_interstitial_p_i_1;
                            } else {
                                layoutId = R.layout.magic_interstitial_p_i_2;
                            }
                            break;
                    }
                } else if (landscapeImage != null && AdConfig.getInstance().launcher_style == 0) {
                    if (r.nextInt(2) == 0) {
                        layoutId = R.layout.magic_interstitial_p_i_3;
                    } else {
                        layoutId = R.layout.magic_interstitial_p_i_4;
                    }
                }
            }
        } else {
            // Off the home page the template list is walked in order and the first entry whose
            // required image exists wins; list order decides, no weight is read. For example
            // ["l_i_3","l_i_1"] with only a landscape image skips l_i_3 and picks l_i_1.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                conditionStyle = AdConfig.getInstance().getConditionStyleByName("interstitial_l");
                if (conditionStyle != null) {
                    List<ConditionStyle.StyleWeight> styleWeightList = conditionStyle.getTemplateList();
                    if (styleWeightList != null) {
                        boolean res = false;
                        for (ConditionStyle.StyleWeight styleWeight : styleWeightList) {
                            switch (styleWeight.name) {
                                case "l_i_1":
                                    if (landscapeImage != null) {
                                        layoutId = R.layout.magic_interstitial_l_i_1;
                                        res = true;
                                    }
                                    break;
                                case "l_i_2":
                                    if (landscapeImage != null) {
                                        layoutId = R.layout.magic_interstitial_l_i_2;
                                        res = true;
                                    }
                                    break;
                                case "l_i_3":
                                    if (portraitImage != null) {
                                        layoutId = R.layout.magic_interstitial_l_i_3;
                                        res = true;
                                    }
                                    break;
                            }
                            // Stops the walk at the first usable template; names that match no
                            // case leave res false and the walk continues.
                            if (res) {
                                break;
                            }
                        }
                    }
                }
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                conditionStyle = AdConfig.getInstance().getConditionStyleByName("interstitial_p");
                if (conditionStyle != null) {
                    List<ConditionStyle.StyleWeight> styleWeightList = conditionStyle.getTemplateList();
                    if (styleWeightList != null) {
                        boolean res = false;
                        for (ConditionStyle.StyleWeight styleWeight : styleWeightList) {
                            switch (styleWeight.name) {
                                case "p_i_1":
                                    if (portraitImage != null) {
                                        layoutId = R.layout.magic_interstitial_p_i_1;
                                        res = true;
                                    }
                                    break;
                                case "p_i_2":
                                    if (portraitImage != null) {
                                        layoutId = R.layout.magic_interstitial_p_i_2;
                                        res = true;
                                    }
                                    break;
                                case "p_i_3":
                                    if (landscapeImage != null) {
                                        layoutId = R.layout.magic_interstitial_p_i_3;
                                        res = true;
                                    }
                                    break;
                                case "p_i_4":
                                    if (landscapeImage != null) {
                                        layoutId = R.layout.magic_interstitial_p_i_4;
                                        res = true;
                                    }
                                    break;
                            }
                            if (res) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // -1 means no template fitted the images on hand, so the layout without an ad image is
        // used.
        if (layoutId != -1) {
            activity.setContentView(layoutId);
        } else {
            activity.setContentView(R.layout.magic_interstitial_no_image);
        }
        // The close button is built in code and kept hidden until the delayed task below attaches
        // it to adLayout.
        closeButton = new ImageView(activity);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        adLayout = (FrameLayout)activity.findViewById(R.id.magic_adLayout);
        ImageView adImageP = (ImageView)activity.findViewById(R.id.magic_adImageViewP);
        ImageView adImageL = (ImageView)activity.findViewById(R.id.magic_adImageViewL);
        ImageView adIcon = (ImageView)activity.findViewById(R.id.magic_adIconImageView);
        TextView adTitle = (TextView)activity.findViewById(R.id.magic_adTitleTextView);
        TextView adDesc = (TextView)activity.findViewById(R.id.magic_adDescTextView);
        moreButton = activity.findViewById(R.id.magic_moreBtn);
        yesButton = (TextView)activity.findViewById(R.id.magic_yesBtn);
        noButton = activity.findViewById(R.id.magic_noBtn);
        if (yesButton != null) {
            if (new Random().nextInt(2) == 0) {
                yesButton.setText(R.string.magic_play_now);
            } else {
                yesButton.setText(R.string.magic_start_now);
            }
        }
        // One of three close-button drawables is picked at random, each with equal chance.
        int closeStyle = new Random().nextInt(3);
        switch (closeStyle) {
            case 0:
                closeButton.setImageResource(R.drawable.magic_button_close_1);
                break;
            case 1:
                closeButton.setImageResource(R.drawable.magic_button_close_2);
                break;
            default:
                closeButton.setImageResource(R.drawable.magic_button_close_3);
                break;
        }
        int closeDelay = 0;
        // The delay is a random value from half of closedelay up to one less than closedelay, in
        // milliseconds: closedelay 10 gives nextInt(5) + 5, so 5 to 9. Values of 1 or less give 0,
        // which also keeps nextInt from receiving 0.
        if (conditionStyle != null && conditionStyle.closedelay > 1) {
            closeDelay = new Random().nextInt(conditionStyle.closedelay/2) + (conditionStyle.closedelay/2);
        }
        if (conditionStyle != null) {
            // closepos 0 picks a side at random, 1 forces side 1 and 2 forces side 2; any other
            // value keeps the current closeSide.
            switch (conditionStyle.closepos) {
                case 0:
                    if (r.nextInt(2) == 0) {
                        closeSide = 1;
                    } else {
                        closeSide = 2;
                    }
                    break;
                case 1:
                    closeSide = 1;
                    break;
                case 2:
                    closeSide = 2;
                    break;
            }
        }
        // Even with a delay of 0 this runs after the current message, so a replayButton created by
        // playVideo later in showAd is already set when it is checked here. The replay button
        // always takes the side opposite the close button.
        BaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (conditionStyle != null) {
                    if (closeSide == 1) {
                        FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        flp1.gravity = Gravity.LEFT;
                        adLayout.addView(closeButton, flp1);
                        closeButton.setVisibility(View.VISIBLE);
                        if (replayButton != null) {
                            FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            flp2.gravity = Gravity.RIGHT;
                            adLayout.addView(replayButton, flp2);
                            replayButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        flp1.gravity = Gravity.RIGHT;
                        adLayout.addView(closeButton, flp1);
                        closeButton.setVisibility(View.VISIBLE);
                        if (replayButton != null) {
                            FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            flp2.gravity = Gravity.LEFT;
                            adLayout.addView(replayButton, flp2);
                            replayButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    flp1.gravity = Gravity.RIGHT;
                    adLayout.addView(closeButton, flp1);
                    closeButton.setVisibility(View.VISIBLE);
                    if (replayButton != null) {
                        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        flp2.gravity = Gravity.LEFT;
                        adLayout.addView(replayButton, flp2);
                        replayButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, closeDelay);
        if (adIcon != null) {
            if (adData != null) {
                // adData.res is overwritten in turn by the icon, the landscape image URL and the
                // portrait image URL; the last one present remains.
                adData.res = adData.icon;
                ImgLoader.getInstance().loadImg(adData.iconurl, adIcon);
            }
        }
        // landscapeImage and portraitImage are only ever assigned from a non-null adData, so
        // adData is non-null inside these blocks.
        if (adImageL != null && landscapeImage != null) {
            adData.res = landscapeImage.imgurl;
            final String adPic = Constant.getUrlResource(Constant.currentDomain, landscapeImage.imgurl);
            ImgLoader.getInstance().loadImg(adPic, adImageL);
            adImageL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClicked();
                }
            });
        }
        if (adImageP != null && portraitImage != null) {
            adData.res = portraitImage.imgurl;
            final String portraitUrl = Constant.getUrlResource(Constant.currentDomain, portraitImage.imgurl);
            ImgLoader.getInstance().loadImg(portraitUrl, adImageP);
            adImageP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClicked();
                }
            });
        }
        // Fits a 480 by 854 box into 80% by 90% of the screen. On 1080x1920: width 864, height
        // 1728, 480/854 ≈ 0.562 is not below 864/1728 = 0.5, so scale = 864/480 = 1.8 and the view
        // becomes 864 by 1537.
        if (adImageP != null && R.layout.magic_interstitial_p_i_1 == layoutId) {
            ViewGroup.LayoutParams lp = adImageP.getLayoutParams();
            int width = (int)(DeviceUtil.getWidthPixels(activity) * 0.8f);
            int height = (int)(DeviceUtil.getHeightPixels(activity) * 0.9f);
            float scale = (480 * 1.0f) / (854 * 1.0f);
            float boxRatio = (width * 1.0f) / (height * 1.0f);
            if (scale < boxRatio) {
                scale = (height * 1.0f) / (854 * 1.0f);
            } else {
                scale = (width * 1.0f) / (480 * 1.0f);
            }
            lp.width = (int)((480 * 1.0f) * scale);
            lp.height = (int)((854 * 1.0f) * scale);
        } else if (adImageL != null && R.layout.magic_interstitial_l_i_1 == layoutId) {
            ViewGroup.LayoutParams lp = adImageL.getLayoutParams();
            int width = (int)(DeviceUtil.getWidthPixels(activity) * 0.9f);
            int height = (int)(DeviceUtil.getHeightPixels(activity) * 0.9f);
            float scale = (1024 * 1.0f) / (500 * 1.0f);
            float boxRatio = (width * 1.0f) / (height * 1.0f);
            if (scale < boxRatio) {
                scale = (height * 1.0f) / (500 * 1.0f);
            } else {
                scale = (width * 1.0f) / (1024 * 1.0f);
            }
            lp.width = (int)((1024 * 1.0f) * scale);
            lp.height = (int)((500 * 1.0f) * scale);
        } else if (adImageP != null && R.layout.magic_interstitial_l_i_3 == layoutId) {
            ViewGroup.LayoutParams lp = adImageP.getLayoutParams();
            int width = (int)(DeviceUtil.getWidthPixels(activity) * 0.4f);
            int height = (int)(DeviceUtil.getHeightPixels(activity) * 0.9f);
            float scale = (480 * 1.0f) / (854 * 1.0f);
            float boxRatio = (width * 1.0f) / (height * 1.0f);
            if (scale < boxRatio) {
                scale = (height * 1.0f) / (854 * 1.0f);
            } else {
                scale = (width * 1.0f) / (480 * 1.0f);
            }
            lp.width = (int)((480 * 1.0f) * scale);
            lp.height = (int)((854 * 1.0f) * scale);
        }
        if (adData != null) {
            if (adTitle != null) {
                adTitle.setText(adData.title);
            }
            if (adDesc != null) {
                adDesc.setText(adData.ldesc);
            }
        }
        if (moreButton != null) {
            moreButton.setVisibility(View.VISIBLE);
            // The more button is shown only when MoreAd has something to show; otherwise it is
            // hidden and gets no listener.
            if (MoreAd.getInstance().hasMore()) {
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreAd();
                    }
                });
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
        if (yesButton != null) {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClicked();
                }
            });
        }
        if (noButton != null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
        // The whole ad container also opens the ad, so any tap that reaches it outside the close
        // and no buttons counts as a click.
        if (adLayout != null) {
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClicked();
                }
            });
        }
    }

    /**
     * Builds the exit-confirmation screen: it shows an ad image only when the intent carried
     * SHOW_AD and an ad with an image is available, otherwise the no-ad exit layout.
     */
    private void setupExitView() {
        if (activity == null) {
            return;
        }
        boolean showAd = false;
        if (activity.getIntent() != null) {
            showAd = activity.getIntent().getBooleanExtra(SHOW_AD, false);
        }
        // A saved ad from onCreate is kept; a new one is drawn only when none exists.
        if (showAd && adData == null) {
            adData = DataAdapter.getNextSelfAdData(getPlacementId());
        }
        boolean noAd = false;
        if (showAd && adData != null) {
            exitImage = adData.getRandomImage();
            if (exitImage != null) {
                // A portrait image on a landscape screen gets its own layout, which the sizing
                // code below also treats specially.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && "p".equals(exitImage.imgtype)) {
                    activity.setContentView(R.layout.magic_exit_l_p_1);
                } else {
                    activity.setContentView(R.layout.magic_exit_1);
                }
            } else {
                noAd = true;
            }
        } else {
            noAd = true;
        }
        if (noAd) {
            activity.setContentView(R.layout.magic_exit_noad_1);
        }
        ImageView adImage = (ImageView)activity.findViewById(R.id.magic_adImageView);
        TextView exitContent = (TextView)activity.findViewById(R.id.magic_exitContentTextView);
        noButton = activity.findViewById(R.id.magic_noBtn);
        moreButton = activity.findViewById(R.id.magic_moreBtn);
        yesButton = (TextView)activity.findViewById(R.id.magic_yesBtn);

        if(noButton != null){
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "no" answer is broadcast with uniqueId before the activity closes, so
                    // the host can tell it apart from the exit answer.
                    if ("exit".equals(page) && AppStart.mApp != null) {
                        if (adData != null) {
                            DLog.d("adboost", getPlacementId(), page, "click no==>" + adData.pkgname);
                        } else {
                            DLog.d("adboost", getPlacementId(), page, "click no");
                        }
                        String action = AppStart.mApp.getPackageName() + ".interstitial.no.clicked";
                        Intent i = new Intent(action + ":" + uniqueId);
                        AppStart.mApp.sendBroadcast(i);
                    }
                    finishActivity();
                }
            });
        }
        if (moreButton != null) {
            moreButton.setVisibility(View.VISIBLE);
            if (MoreAd.getInstance().hasMore()) {
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreAd();
                    }
                });
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
        if (yesButton != null) {
            // On this screen the yes button confirms leaving: it broadcasts the exit click and
            // finishes, and it does not open the ad.
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if ("exit".equals(page)) {
                            if (adData != null) {
                                DLog.d("adboost", getPlacementId(), page, "click exit==>" + adData.pkgname);
                            } else {
                                DLog.d("adboost", getPlacementId(), page, "click exit");
                            }
                            if (AppStart.mApp != null) {
                                String action = AppStart.mApp.getPackageName() + ".interstitial.exit.clicked";
                                Intent i = new Intent(action + ":" + uniqueId);
                                AppStart.mApp.sendBroadcast(i);
                            }
                        }
                        finishActivity();
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            });
        }
        if (exitImage != null && adImage != null) {
            String type = exitImage.imgtype;
            int width = 0;
            int height = 500;
            // Known image types map to reference box sizes: "s" to 500 by 500, "l" to 1024 by 500,
            // "p" to 480 by 854.
            switch (type) {
                case "s":
                    width = 500;
                    height = 500;
                    break;
                case "l":
                    width = 1024;
                    height = 500;
                    break;
                case "p":
                    width = 480;
                    height = 854;
                    break;
                default:
                    height = 0;
                    break;
            }
            if (adData != null) {
                adData.res = exitImage.imgurl;
                final String adPic = Constant.getUrlResource(Constant.currentDomain, exitImage.imgurl);
                ImgLoader.getInstance().loadImg(adPic, adImage);
            }
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClicked();
                }
            });
            ViewGroup layout = (ViewGroup)activity.findViewById(R.id.magic_exitLayout);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED gives the layout's and tip text's natural heights, which
            // are taken out of the screen height before sizing the image.
            layout.measure(widthSpec, heightSpec);
            exitContent.setText(R.string.magic_exit_tip_text);
            exitContent.measure(widthSpec, heightSpec);
            int textHeight = exitContent.getMeasuredHeight();
            int layoutHeight = layout.getMeasuredHeight();
            // Example on 1080x1920 with the layout at 600 and the text at 100: (1920 - 600 - 100)
            // * 0.9 = 1098 high and 972 wide; an "l" image has ratio 2.048, above 972/1098 ≈
            // 0.885, so scale = 972/1024 ≈ 0.949, giving 972 by 474.
            int realHeight = (int)((DeviceUtil.getHeightPixels(activity) - layoutHeight - textHeight) * 0.9);
            int realWidth = (int)(DeviceUtil.getWidthPixels(activity) * 0.9f);
            // In the landscape-with-portrait-image layout the text is not subtracted, so the box
            // is simply 90% of each screen side.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && "p".equals(exitImage.imgtype)) {
                realHeight = (int)(DeviceUtil.getHeightPixels(activity) * 0.9f);
                realWidth = (int)(DeviceUtil.getWidthPixels(activity) * 0.9f);
            }
            float scale = (width * 1.0f) / (height * 1.0f);
            float boxRatio = (realWidth * 1.0f) / (realHeight * 1.0f);
            if (scale < boxRatio) {
                scale = (realHeight * 1.0f) / (height * 1.0f);
            } else {
                scale = (realWidth * 1.0f) / (width * 1.0f);
            }
            ViewGroup.LayoutParams lp = adImage.getLayoutParams();
            lp.width = (int)((width * 1.0f) * scale);
            lp.height = (int)((height * 1.0f) * scale);
        }
        /**
         * 标记已经显示退出广告
         */
        ExitAd.getInstance().hasShowExit = true;
    }

    /**
     * The isFinishing check keeps a second close path (timer, back key, button) from finishing
     * twice; the video is stopped before the activity goes.
     */
    final void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            stopVideo();
            activity.finish();
        }
    }
    
    /**
     * Lays a full-window video overlay on the decor view and starts loading the chosen video; the
     * close button appears after 5 seconds and the load is abandoned after 10 if the player is not
     * ready.
     */
    final void playVideo() {
    	replayButton = new ImageView(activity);
    	replayButton.setImageResource(R.drawable.magic_button_replay);
    	// Replay is queued on BaseAgent.HANDLER and builds a fresh overlay and player through
    	// playVideo again, then shows that overlay's close button at once.
    	replayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseAgent.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						playVideo();
						if (videoCloseButton != null) {
							videoCloseButton.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
    	// The inflater comes from the application context held in AppStart.mApp; without it no
    	// overlay is built and videoShowing stays unchanged.
    	LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        videoLayout = (RelativeLayout)inflater.inflate(R.layout.magic_video, null);
        videoLayout.setBackgroundColor(Color.BLACK);
        youtubePlayer = (YoutubePlayerView)videoLayout.findViewById(R.id.magic_youtubePlayerView);
        youtubePlayer.setBackgroundColor(Color.BLACK);
        videoCloseButton = (ImageView)videoLayout.findViewById(R.id.magic_closeBtn);
        videoCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	stopVideo();
            }
        });
        View clickView = videoLayout.findViewById(R.id.magic_clickView);
        clickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// swallow clicks on the video area
			}
		});
        // Adding to the decor view puts the video above everything setContentView placed.
        ViewGroup root = (ViewGroup)activity.getWindow().getDecorView();
        root.addView(videoLayout);
        WebSettings webSettings = youtubePlayer.getSettings();
        // JavaScript and DOM storage are turned on in the player's WebSettings before initialize
        // is called.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String videoId = YoutubePlayerView.parseIDfromVideoUrl(videoInfo.videourl);
        youtubePlayer.initialize(videoId, new YoutubePlayerView.YouTubeListener() {
            @Override
			public void onReady()
			{
            	videoReady = true;
            	// Playback is queued on BaseAgent.HANDLER rather than started inside the callback,
            	// and it checks for null because stopVideo may have cleared the player meanwhile.
            	BaseAgent.HANDLER.post(new Runnable() {
        			@Override
        			public void run() {
        				if (youtubePlayer != null) {
        					youtubePlayer.play();
        				}
        			}
        		});
			}

			@Override
			public void onStateChange(YoutubePlayerView.STATE state)
			{
				// Only the ENDED state is acted on; the overlay is removed when the video
				// finishes.
				if(YoutubePlayerView.STATE.ENDED == state) {  
					BaseAgent.HANDLER.post(new Runnable() {
	        			@Override
	        			public void run() {
	        				stopVideo();
	        			}
	        		});
	            }
			}
        }, null);
        BaseAgent.HANDLER.postDelayed(new Runnable() {
			@Override
			public void run(){
				videoCloseButton.setVisibility(View.VISIBLE);
			}
		}, 5 * 1000);
    	// Paired with videoTimeout; stopVideo removes this callback so a stopped or finished video
    	// is not stopped again.
    	BaseAgent.HANDLER.postDelayed(videoTimeout, 10 * 1000);
    	videoShowing = true;
    }
    
    /**
     * Tears down the video: stops and drops the player, cancels the timeout, hides and empties the
     * overlay; any exception is logged rather than thrown, so callers such as finishActivity still
     * proceed.
     */
    final void stopVideo() {
    	videoShowing = false;
    	try {
        	if (youtubePlayer != null) {
        		youtubePlayer.pause();
        		youtubePlayer.stop();
        		youtubePlayer = null;
        	}
			BaseAgent.HANDLER.removeCallbacks(videoTimeout);
			if (videoLayout != null) {
				// The overlay is hidden and emptied rather than detached from the decor view, then
				// the field is cleared so a later call skips it.
				videoLayout.setVisibility(View.GONE);
				videoLayout.removeAllViews();
				videoLayout = null;
			}
    	} catch (Exception e) {
    		DLog.e(e);
    	}
    }

	/**
	 * Does nothing without an ad. Otherwise it tags the ad with the current page, hands it to
	 * ActionUtils, logs and reports the click, and broadcasts
	 * "<package>.interstitial.clicked:<uniqueId>"; the screen stays open.
	 */
	final void onAdClicked() {
        if (adData != null) {
            adData.page = page;
            ActionUtils.gotoAction(activity, adData, getPlacementId());
            DLog.d("adboost", getPlacementId(), page, "click==>" + adData.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(getPlacementId(), page, "click", adData);
            }
            try {
                if (AppStart.mApp != null) {
                    String action = AppStart.mApp.getPackageName() + ".interstitial.clicked";
                    Intent i = new Intent(action + ":" + uniqueId);
                    AppStart.mApp.sendBroadcast(i);
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    final void showMoreAd() {
        MoreAd.getInstance().show();
    }

    /**
     * Each resume on the home page schedules a close 8 seconds later; elsewhere a video that was
     * showing is resumed. Then, once only, a 15 by 15 dp tap target is added at the bottom-right
     * of the window.
     */
    @Override
    public void onResume() {
        if ("home".equals(page)) {
            BaseAgent.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (activity != null && !activity.isFinishing()) {
                            finishActivity();
                        }
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            }, 8000);
        } else {
        	if (videoShowing) {
        		if (youtubePlayer != null) {
        			youtubePlayer.play();
        		}
        	}
        }
        if (activity != null) {
            if (overlayLayout == null) {
                ViewGroup root = (ViewGroup)activity.getWindow().getDecorView();
                int width = DeviceUtil.dip2px(activity, 15);
                int height = DeviceUtil.dip2px(activity, 15);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
                flp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                View touchView = new View(activity);
                touchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ten taps in a row, each within 1 second of the one before, open the info
                        // dialog: tapCount starts at 1, the first tap finds lastTapTime 0 and
                        // moves it to 2, nine quick taps bring it to 10, and the tenth shows the
                        // dialog and resets the count.
                        if (tapCount >= 10) {
                            // The serial, or a random UUID when it is null, is turned into a
                            // name-based UUID so the dialog shows a stable hashed id rather than
                            // the raw serial.
                            String id = Build.SERIAL;
                            if (id == null) {
                                id = UUID.randomUUID().toString();
                            }
                            id = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                            String build_info = AppUtils.getMetaDataInApp(activity, "ant_build");
                            String msg = "appkey:" + Constant.appkey
                                    + "\ntestid:" + id
                                    + "\nvcode:" + AppUtils.getVersionCode(activity)
                                    + "\nscode:9999"
                                    + "\nbuild:" + build_info
                                    + "\ndebug:" + DLog.isDebug();
                            AlertDialog.Builder adb = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            adb.setMessage(msg);
                            adb.setCancelable(true);
                            adb.create().show();
                            lastTapTime = 0;
                            tapCount = 1;
                        } else {
                            long cur_time = System.currentTimeMillis();
                            long sinceLastTap = -1;
                            if (lastTapTime > 0) {
                                sinceLastTap = cur_time - lastTapTime;
                            }
                            // A gap of 1000 ms or more restarts the count at 1 and clears
                            // lastTapTime, so the next tap starts a new run.
                            if (sinceLastTap >= 1000) {
                                lastTapTime = 0;
                                tapCount = 1;
                            } else {
                                lastTapTime = cur_time;
                                tapCount++;
                            }
                        }
                    }
                });
                overlayLayout = new FrameLayout(activity);
                overlayLayout.addView(touchView, flp);
                ViewGroup.LayoutParams flp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                root.addView(overlayLayout, flp2);
            }
        }
    }
    /**
     * Tap state for the hidden info target: tapCount starts at 1 and lastTapTime at 0, which means
     * no tap yet.
     */
    int tapCount = 1;
    long lastTapTime = 0;

    /**
     * For the exit page it clears the flag set in setupExitView, so an exit screen can be shown
     * again; for other pages it logs the close and broadcasts the dismissal with uniqueId.
     */
    @Override
    public void onDestroy() {
        if ("exit".equals(page)) {
            ExitAd.getInstance().hasShowExit = false;
        } else {
            if (adData != null) {
                DLog.d("adboost", getPlacementId(), page, "close==>" + adData.pkgname);
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event(getPlacementId(), page, "close", adData);
                }
            } else {
                DLog.d("adboost", getPlacementId(), page, "close");
            }
            if (AppStart.mApp != null) {
                String action = AppStart.mApp.getPackageName() + ".interstitial.dismissed";
                Intent i = new Intent(action + ":" + uniqueId);
                AppStart.mApp.sendBroadcast(i);
            }
        }
    }

    /**
     * Outside the exit page, back first closes a showing video and only a second press closes the
     * screen; false is returned in every branch.
     */
    @Override
    public boolean onBackPressed() {
        if ("exit".equals(page)) {
            finishActivity();
        } else {
        	if (videoShowing) {
            	videoShowing = false;
        		stopVideo();
        	} else {
        		finishActivity();
        	}
        }
        return false;
    }

    /**
     * Intent extra keys: SHOW_AD lets the exit screen draw an ad, ICON_DATA carries the ad to show
     * when icon_show is set.
     */
    public final static String SHOW_AD = "show_ad";
    public final static String ICON_DATA = "icon_data";

    /**
     * Nothing is stored when no ad was chosen, so a recreated screen then draws a fresh one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adData != null) {
            outState.putSerializable("save_data", adData);
        }
    }

    /**
     * Read by every log and event call, so the value changes as soon as showAd switches to the
     * video placement.
     */
    @Override
    public String getPlacementId() {
        return placementId;
    }
}
