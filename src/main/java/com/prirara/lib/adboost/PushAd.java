/*
 * Singleton entry point for push display: showPush first shows a regular push if Push has one,
 * then may show an optional push, and when online refreshes remote info and reloads push data. The
 * refresh happens when the seconds since the cached update_data_time reach Constant.pushUpdateTime
 * or loading is not yet complete. When offline, only the regular push is attempted.
 */
package com.prirara.lib.adboost;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.plugin.InfoUpdateCallback;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.adboost.model.Campaign;
import com.prirara.lib.adboost.model.OptionPush;
import com.prirara.lib.adboost.model.Push;

import org.json.JSONObject;

public class PushAd {

	private PushAd() {}

	public static PushAd getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static final PushAd instance = new PushAd();
	}

	public void showOptPush(Context context) {
		OptionPush.getInstance().show(context);
	}

	public void showPush(Context context) {
		if(DeviceUtil.isNetworkAvailable(AppStart.mApp)){
			long now = System.currentTimeMillis() / 1000;
			long last = AppStart.cache.getLong("update_data_time");
			long diff = now - last;
			DLog.d("update time diff = "+diff);
			DLog.d("update push time = "+Constant.pushUpdateTime);
			boolean pushShown = pushAction(context);
			// The optional push is skipped only when OptionPush reports a mutex and a regular push
			// was just shown.
			if (!OptionPush.getInstance().hasMutex() || !pushShown) {
				if(OptionPush.getInstance().hasOptPush()){
					OptionPush.getInstance().show(context);
				}
			}
			// Example: now=1000 and last=400 give diff=600; with pushUpdateTime=300 this triggers
			// a refresh, with 900 it does not unless loading is incomplete.
			if(diff >= Constant.pushUpdateTime || !Constant.isLoadComplete){
				BaseAgent.updateInfo(new InfoUpdateCallback() {
					@Override
					public void onCall() {
						try {
							String cfg = AppStart.cache.getString("last_app_cfg");
							// With no stored config the callback returns without touching
							// campaigns or push data.
							if (TextUtils.isEmpty(cfg))
								return;
							JSONObject json = new JSONObject(cfg);
							// Campaign data is rebuilt before the push config is parsed; last_app_cfg
							// is the cfg itself.
							Campaign.initFromJson();
							Push.getInstance().loadPush(json.optString("push"));
						} catch (Exception e) {
							DLog.e(e);
						}
					}
				});
			}
		}else {
			pushAction(context);
		}
	}

	/**
	 * The returned flag feeds the optional-push decision in showPush.
	 */
	private boolean pushAction(Context context) {
		boolean hasPush = Push.getInstance().hasPush();
		if (hasPush) {
			Push.showPush(context);
		}
		return hasPush;
	}
}
