/*
 * Static facade for the ad library. onCreate runs a one-time setup: install referrer tracking on a
 * background thread, cached push settings, task data, ad config and campaigns, and a package
 * receiver. onResume rechecks tasks and counts notification launches. The other methods gate each
 * ad type through adCtrl before delegating to OfferAd, MoreAd, PushAd, DataAdapter, IconManager or
 * ExitAd. Shared state lives in static fields here, in SelfConstant and in AppStart.cache.
 */
package com.prirara.lib.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.prirara.lib.data.DataAgent;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.TaskActiveListener;
import com.prirara.lib.utils.ConditionUtils;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.MiscUtils;
import com.prirara.lib.adboost.listener.ExitListener;
import com.prirara.lib.adboost.listener.IconClickListener;
import com.prirara.lib.adboost.model.AdConfig;
import com.prirara.lib.adboost.model.Campaign;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.NativeAdData;
import com.prirara.lib.adboost.model.SelfAdData;
import com.prirara.lib.adboost.receiver.PackageReceiver;
import com.prirara.lib.adboost.utils.EventUtils;
import com.prirara.lib.adboost.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfAgent {

    /**
     * Set before the cache null check, so a first call made while AppStart.cache is null marks
     * setup as done and later calls do not retry it.
     */
    private static boolean isInit = false;
    private static PackageReceiver packageReceiver;
    /**
     * Holds the push_time extra last counted in onResume, so resuming the same notification intent
     * again is not counted twice.
     */
    private static long push_time = 0;
    public static TaskActiveListener activeListener;

    /**
     * Runs until the install_referrer flag is stored; the flag is written only after an OK
     * response parses without a RemoteException, so other responses leave it unset.
     */
    static void installReferrer(final Context context) {
        if (AppStart.cache.getBoolean("install_referrer")) {
            return;
        }
        try {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                ReferrerDetails referrer = client.getInstallReferrer();
                                String referrerUrl = referrer.getInstallReferrer();

                                Map<String, String> params = new HashMap<>();
                                // Example: "utm_source=a&utm_medium=b" yields {utm_source=a,
                                // utm_medium=b}; a piece without "=" or with two "=" is skipped.
                                String[] p_arr = referrerUrl.split("&");
                                for (String p : p_arr) {
                                    String[] pp_arr = p.split("=");
                                    if (pp_arr.length == 2) {
                                        params.put(pp_arr[0], pp_arr[1]);
                                    }
                                }

                                // Fall back to URL-encoded separators
                                if (params.size() == 0) {
                                    // Example: "utm_source%3Da%26utm_medium%3Db" yields the same
                                    // map when the plain split found no pairs.
                                    p_arr = referrerUrl.split("%26");
                                    for (String p : p_arr) {
                                        String[] pp_arr = p.split("%3D");
                                        if (pp_arr.length == 2) {
                                            params.put(pp_arr[0], pp_arr[1]);
                                        }
                                    }
                                }

                                // Keys absent from the referrer are passed as null.
                                DataAgent.trackGoogleEvent(params.get("utm_source")
                                        , params.get("utm_medium")
                                        , params.get("utm_term")
                                        , params.get("utm_content")
                                        , params.get("utm_campaign")
                                );
                                AppStart.cache.putBoolean("install_referrer", true);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
						default:
							break;
                    }
                    // The connection is closed after every response code, whether or not it
                    // succeeded.
                    client.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    /**
     * Only the first call per process does the setup; every call, including later ones, passes the
     * activity to IconManager.
     */
    public static void onCreate(final Activity activity) {
        if (!isInit) {
            isInit = true;
			if(AppStart.cache==null){
				if(DLog.isDebug()){
					DLog.d("AppStart.cache is null -> return!");
				}
				return;
			}
			try {
                // The referrer lookup runs on its own thread so the caller's thread is not held
                // up.
                new Thread(new Runnable() {
                    public void run() {
                        installReferrer(activity);
                    }
                }).start();
            } catch (Exception e) {
                DLog.e(e);
            }
            AppStart.cache.putLong("last_app_start_time", System.currentTimeMillis());
			// setPushEnable stores 1 for on and 2 for off; any value not above zero leaves
			// SelfConstant.pushEnable unchanged.
			int pushEnable = AppStart.cache.getInt("app_push_enable");
			if(pushEnable>0){
				SelfConstant.pushEnable = (pushEnable==1);
			}
			Intent intent = activity.getIntent();
			if(intent!=null){
				SelfConstant.hasPushInterstitial = intent.getBooleanExtra("push_intent_click",false);
				DLog.d("from notify = "+ SelfConstant.hasPushInterstitial);
			}

            // Task data and ad config are loaded before the receiver is registered.
            TaskUtils.initTaskData();
            initData(activity);
			try{
				if(MiscUtils.checkClass("com.prirara.lib.data.DataAgent")){
					SelfConstant.hasDataAgent = true;
				}
			}catch (Exception e){
				DLog.e(e);
			}

            // Registered against the application context, not the activity.
            packageReceiver = new PackageReceiver(AppStart.mApp);
            packageReceiver.register();
        }
        IconManager.getInstance().onCreate(activity);
    }

    public static void initData(Context context) {
        AdConfig.initFromJson();
        Campaign.initFromJson();
    }

    public static void onResume(Activity activity) {
        // A null listener means task rewards are checked without a callback.
        TaskUtils.checkTask(null);
		Intent intent = activity.getIntent();
		if (intent != null) {
			boolean isPush = intent.getBooleanExtra("push_intent_click", false);
			long push_time_new = intent.getLongExtra("push_time",0);
			// Example: with push_time 0 stored, an intent carrying push_time=5 and the push flag
			// fires eventPush(2) and stores 5; resuming with the same intent sees 5 again and does
			// nothing.
			if(isPush && push_time_new!=0 && push_time_new!=push_time){
				DLog.d("pushEvent: 2222222222");
				EventUtils.eventPush(2);
				push_time = push_time_new;
			}
		}
    }

    public static void onDestroy(Activity activity) {
        IconManager.getInstance().onDestroy(activity);
    }

    public static void setTaskActivedListener(TaskActiveListener taskActived) {
        activeListener = taskActived;
    }


    /**************************
     * offer method
     ********************************/
    public static void showOffer(int coins) {
        try {
            // The gate and availability check run before OfferAd is touched, so a blocked state
            // never creates the singleton from here.
            if (!hasOffer(coins)) {
                DLog.d("task !hasOffer");
                return;
            }
            OfferAd.getInstance().show(coins);
        } catch (Exception e) {
            DLog.e("showOffer error", e);
        }
    }

    public static boolean hasOffer(){
        return hasOffer(0);
    }

    public static boolean hasOffer(int coins) {
        // adCtrl returns true when the type is blocked, which maps to "no offer".
        if (adCtrl("offer", null))
            return false;
        return OfferAd.getInstance().hasOffer(coins);
    }

    /**************************
     * more method
     ********************************/
    public static void showMore() {
        try {
            if (hasMore()) {
                MoreAd.getInstance().show();
            }
        } catch (Exception e) {
            DLog.e("showMore error", e);
        }
    }

    public static boolean hasMore() {
        return MoreAd.getInstance().hasMore();
    }

    /**************************
     * push method
     ********************************/
    public static void showPush(Context context) {
        try {
            // Push is gated by network, ad control and stored push data before the optional push
            // is shown.
            if (!hasPush()) return;
            PushAd.getInstance().showOptPush(context);
        } catch (Exception e) {
            DLog.e("showPush error", e);
        }
    }

    private static boolean hasPush(){
        if (adCtrl("push", null))
            return false;
        return DataAdapter.hasAdDataByType("push");
    }

	/**************************
	 * followTask method
	 ********************************/
	public static boolean hasFollowTask() {
		// Follow tasks and page tasks share the "offer" gate.
		if (adCtrl("offer", null))
			return false;
		return DataAdapter.hasFollowTask();
	}

	/**************************
	 * task method
	 ********************************/
	public static boolean hasTask(String page) {
		if (adCtrl("offer", null))
			return false;
		return DataAdapter.hasTask(page);
	}

	public static void clickTask(String page,int id){
		DataAdapter.clickTask(page,id);
	}

    /**************************
     * native method
     ********************************/
    public static NativeAdData getNativeAdData(String page) {
        // Native ads pass the page to the ad-control check, unlike selfnative below, which passes
        // null.
        if (adCtrl("native", page))
            return null;
        // The result is wrapped without a null check, so a non-null NativeAdData is returned
        // whenever the gate passes.
        SelfAdData selfAdData = DataAdapter.getNextSelfAdData("native");
        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.setSelfAdData(selfAdData, "native");
        return nativeAdData;
    }

    public static NativeAdData getNativeAdData() {
        return getNativeAdData(null);
    }

	/**************************
	 * selfNative method
	 ********************************/
	public static List<NativeAdData> getSelfNativeAdData(String page,int number) {
		// Returns null when blocked but an empty list when no data is available, so callers must
		// handle both.
		if (adCtrl("selfnative", null))
			return null;
		List<SelfAdData> list = DataAdapter.getNextSelfNativeData(page,number);
		List<NativeAdData> adDataList = new ArrayList<>();
		if(list!=null){
			for (SelfAdData data : list) {
				NativeAdData nativeAdData = new NativeAdData();
				nativeAdData.setSelfAdData(data, "selfnative");
				adDataList.add(nativeAdData);
			}
		}
		return adDataList;
	}

    /**
     * True means the ad type is blocked; offline blocks every type before ConditionUtils is
     * consulted.
     */
    private static boolean adCtrl(String ad_type,String page) {
        if (!DeviceUtil.isNetworkAvailable(AppStart.mApp)) {
            DLog.d(ad_type + " page=" + page + " net connection is disabled");
            return true;
        }
        if (ConditionUtils.adCtrl(ad_type, page, null)) {
            return true;
        }
        return false;
    }

	public static void setOfferNotShowCoins(){
		// Turns off coin display in offers for the rest of the process; it is not persisted.
		SelfConstant.showCoins = false;
	}
    /**************************
     * online params method
     ********************************/
    public static float getCoinCurrency() {
        return SelfConstant.exchange;
    }

    public static void setCoinCurrency(float rate) {
        SelfConstant.exchange = rate;
    }

	public static void setPushEnable(boolean enable) {
		SelfConstant.pushEnable = enable;
		// Writing 2 rather than 0 for off keeps 0 as "never set" for the check in onCreate.
		AppStart.cache.putInt("app_push_enable",enable?1:2);
	}

    public static void setCoinUnit(String currencyUnit) {
        SelfConstant.currencyUnit = currencyUnit;
    }

    public static String getOnlineParam(String key) {
        // Reads an online parameter from the loaded AdConfig, which onCreate fills through
        // initData.
        return AdConfig.getInstance().getAppParams(key);
    }

    /**************************
     * check_ctrl method
     ********************************/
    public static boolean getCheckCtrl(){
        return getCheckCtrl("check_ctrl");
    }
    public static boolean getCheckCtrl(String key) {
        return ConditionUtils.checkCtrl(key);
    }
    public static boolean getCheckResult(){
        return ConditionUtils.conditionResult();
    }

    /**************************
     * active task reward method
     ********************************/
	public static void exeActiveTaskReward(TaskActiveListener listener) {
		TaskUtils.checkTask(listener);
	}
	public static void exeActiveTaskReward(){
		TaskUtils.checkTask(null);
	}
    /**************************
     * icon method
     ********************************/
	public static void hideIcon(final Activity activity){
		// Icon views may only be changed on the UI thread, so hiding is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					IconManager.getInstance().hideIcon();
				} catch (Exception e) {
					DLog.e("hideIcon error", e);
				}
			}
		});
	}

    /**
     * The parameters arrive as left, top, width, height but are passed to IconManager as width,
     * height, left, top.
     */
    public static void showIcon(final Activity activity, final int iconLeft, final int iconTop,
                                final int iconWidth, final int iconHeight, final IconClickListener listener) {
        try {
			// Availability is checked on the caller's thread; only the display is posted to the UI
			// thread.
			if (hasIcon()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						IconManager.getInstance().showIcon(activity, iconWidth, iconHeight, iconLeft, iconTop, listener);
					}
				});
			}
        } catch (Exception e) {
            DLog.e("showIcon error", e);
        }
    }

    public static boolean hasIcon() {
        return IconManager.getInstance().hasIcon();
    }

	public static void iconClick() {
		try {
			IconAdView.adClick();
		} catch (Exception e) {
			DLog.e("iconClick error", e);
		}
	}


    /**************************
     * exit method
     ********************************/
    public static void showExit(final Activity activity, final ExitListener listener){
        DLog.d("hasShowExit="+ExitAd.getInstance().hasShowExit);
        // Once an exit ad has been shown, the call returns without notifying the listener.
        if(ExitAd.getInstance().hasShowExit){
            return;
        }
        // Without an activity there is no UI thread to post to, so the listener is told to exit.
        if(activity==null){
            if(listener!=null)
                listener.onExit();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The activity may finish between posting and running, so the listener is told
                    // to exit instead of showing the ad.
                    if(activity==null || activity.isFinishing()){
						if(listener!=null)
							listener.onExit();
                        return;
                    }
                    // The listener is attached before show so that ExitAd callbacks reach it.
                    ExitAd.getInstance().setAdListener(listener);
                    ExitAd.getInstance().show();
                }catch (Exception e){
                    DLog.e("showExit error", e);
                }
            }
        });
    }

}
