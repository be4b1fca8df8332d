/*
 * Builds the SDK's runtime settings in the shared Constant fields from three sources: values
 * cached by earlier runs, a remote config document, and a remote list of per-package targeting
 * info. initLocalAppData runs first; it restores cached state and applies the last saved config
 * through loadAppInfo(false). updateData later fetches fresh app infos and config over HTTP, saves
 * accepted data in AppStart.cache under keys such as last_app_cfg, and reapplies it with
 * loadAppInfo(true), which also marks loading complete and notifies listeners. AppStart.cache and
 * AppStart.mApp must be set before any call.
 */
package com.prirara.lib.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prirara.lib.adboost.SelfAgent;
import com.prirara.lib.utils.ConditionUtils;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.ImgLoader;
import com.prirara.lib.utils.LocalUtils;
import com.prirara.lib.utils.SystemUtils;
import com.prirara.lib.utils.http.Callback;
import com.prirara.lib.utils.http.HttpUtils;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种应用信息的统一管理接口类，从这里做缓存预取，以及请求服务器根据应用信息返回用户针对性的categroy,tags等配置数据。
 */
public final class AppManager {
	/**
	 * 获取一个本地应用数据管理器实例，改实例可以通过请求本地缓存，获取针对本地应用的配置数据，
	 * 也可以直接请求服务器，获取广告的配置数据
	 * @return
	 */
	public static AppManager getInstance(){
		// The holder class is loaded only on the first call, so the single instance is created
		// lazily and class initialization makes that creation thread-safe.
		return SingletonHolder.instance;
	}
	private static class SingletonHolder {
		private static final AppManager instance = new AppManager();
	}
	/**
	 * The private constructor leaves getInstance as the only way to obtain an instance.
	 */
	private AppManager(){}
	
	/**
	 * 初始化本地应用的配置数据
	 */
	public void initLocalAppData(){
		// These reads run before the try block below, so AppStart.cache must already be set or
		// this method throws instead of logging.
		Constant.cty = LocalUtils.getCty();
		Constant.ip = AppStart.cache.getString("ip");
		Constant.ipfeature = AppStart.cache.getString("ipfeature");
		Constant.iseu = AppStart.cache.getInt("is_eu");
		Constant.language = LocalUtils.getLanguage();
		Constant.memory = DeviceUtil.getTotalMemory(AppStart.mApp);
		DLog.d("total_memory: "+ Constant.memory);
		Constant.agreePolicy = AppStart.cache.getBoolean("agree_policy");
		Constant.confirm_gdpr = AppStart.cache.getBoolean("confirm_gdpr");
		Constant.isShowAgePolicy = AppStart.cache.getBoolean(Constant.AGE_POLICY, true);
		Constant.agreeChildren = AppStart.cache.getInt(Constant.USER_AGE);
		// The token comes from the app's manifest meta-data. An empty value only shows a toast and
		// leaves Constant.accountToken as it was, while a present value has every '@' removed.
		String token = SystemUtils.getMetaDataInApp("ACCOUNT_TOKEN");
		if(TextUtils.isEmpty(token)){
			Toast.makeText(AppStart.mApp, "ACCOUNT_TOKEN is null!", Toast.LENGTH_LONG).show();
		} else {
			Constant.accountToken = token.replace("@", "");
		}
		// When showPolicy is set and the cached is_eu flag is 0, consent is treated as given for
		// this run; nothing is written back to the cache.
		if( Constant.showPolicy && Constant.iseu == 0 ){
			Constant.agreePolicy = true;
			Constant.confirm_gdpr = true;
		}
		if(DLog.isDebug()){
			DLog.d("gdpr info confirm_gdpr="+Constant.confirm_gdpr+",iseu="+Constant.iseu+",agree="+Constant.agreePolicy);
		}
		
		// A cached pubid replaces the default only when it is non-empty, and loadAppInfo below
		// sets it again from the config.
		String pubid = AppStart.cache.getString("pubid");
		if( !TextUtils.isEmpty(pubid) ){
			Constant.pubid = pubid;
		} 
		
		// This loads geo info from the default URL; a config carrying geo_update_url triggers a
		// second load inside loadAppInfo.
		Constant.loadGeoInfo(Constant.URL_GEO);
		
		// The order matters: targeting data is rebuilt from the cached app info list, the cached
		// config version is restored so updateData can spot a changed version, and then the cached
		// config is applied without firing the update callback. Any failure is only logged, so
		// startup carries on.
		try {
			String appInfos = AppStart.cache.getString("last_app_info");
			parseAppInfos(appInfos);
			
			String last_version = AppStart.cache.getString("last_app_version");
			Constant.version = last_version;
			
			loadAppInfo(false);
		}catch(Exception e){
			DLog.e("appData error", e);
		}
	}
	
	/**
	 * 更新配置缓存
	 */
	public void updateData(){
		// Nothing happens while offline. The app info request and the config request are sent one
		// after the other without waiting, so their callbacks can finish in either order.
		if( SystemUtils.isNetworkAvailable() ){
			fetchAppInfos();
			if(DLog.isDebug()) DLog.d("adconfigs_[updatedata] --------");
			HttpUtils.get(Constant.getUrlConfig(Constant.currentDomain, Constant.appkey,Constant.cty,Constant.language), new Callback(){

				@Override
				public void onFailure(Request request, IOException e) {
					DLog.e(e);
				}

				@Override
				public void onResponse(Response response) {
					try {
						String info = new String(response.responseContent, "utf-8");
						// The body is read as UTF-8 and decoded with the app key before it is
						// parsed as JSON.
						String decodeInfo = LocalUtils.decode(info, Constant.appkey);
						if(SystemUtils.getMetaDataInDeubg("SHOW_ADCONFIGS_JSON")){
							DLog.d("[adconfigs_updateData]\n" + decodeInfo);
						}
						JSONObject adconfigs = new JSONObject(decodeInfo);
						String cfg = adconfigs.optString("cfg");
						// On a test device the test endpoint takes over. The version check and the
						// loadAppInfo call below are skipped, because fetchTestConfig applies its
						// own result.
						boolean isTest = isTestDeviceDebugModle(AppStart.mApp);
						if(DLog.isDebug()) DLog.d("[isTestDeviceDebugModle] is DebugModle: " + isTest);
						
						if(isTest){
							fetchTestConfig();
							return;
						}else{
							// A new cfg, campaign and task are stored only when the version is
							// non-empty, differs from Constant.version and passes the weight
							// check; otherwise the cache keeps the previous data. In every case
							// that reaches the end, loadAppInfo(true) reapplies whatever cfg is
							// cached.
							String version = adconfigs.optString("version");
							if(!TextUtils.isEmpty(version)){
								if( !version.equals(Constant.version)){
									if( isValidAdWeight(cfg) ){
										String campaign = adconfigs.optString("campaign");
										String task = adconfigs.optString("task");
										
										AppStart.cache.put("last_app_cfg", cfg);
										AppStart.cache.put("last_app_campaign", campaign);
										AppStart.cache.put("last_app_task", task);
										AppStart.cache.put(Constant.LAST_APP_VERSION, version);
										Constant.version = version;
										
										// The update time is stored in seconds, not milliseconds.
										long updateDataTime = System.currentTimeMillis()/1000;
										AppStart.cache.putLong("update_data_time", updateDataTime);
									}else{ 
										if(DLog.isDebug()) DLog.e("--- the remote_ad weight configs is error, use location configs ---");
										// A rejected config stores a time that lies
										// onresumeUpdateTime minus 3600 seconds in the past. For
										// example, with onresumeUpdateTime 7200 and a current time
										// of 100000 s, 96400 is stored, which is 3600 s before
										// now.
										long updateDataTime = System.currentTimeMillis()/1000 - Constant.onresumeUpdateTime + 3600;
										AppStart.cache.putLong("update_data_time", updateDataTime);
									}
								}
							}
						}
						
						loadAppInfo(true);
					} catch (Exception e) {
						DLog.e("Receive cfg data Error!!!", e);
					}
				}
				
			});
		}
	}
	
	/**
	 * A config is rejected only when adtype_ctrl.ad_weight has exactly one entry whose weight is
	 * empty or "0:0"; any other array length passes, including zero. Invalid JSON, or a missing
	 * adtype_ctrl or ad_weight, throws inside the try block and yields false.
	 */
	private boolean isValidAdWeight( String configs ){
		boolean isValid = false;
		try{
			JSONObject adconfigs = new JSONObject(configs);
			JSONObject adtypeCtrl = adconfigs.optJSONObject("adtype_ctrl");
			JSONArray adWeights = adtypeCtrl.optJSONArray("ad_weight");
			if( adWeights.length() == 1 ){
				JSONObject adWeightTmp = (JSONObject) adWeights.get(0);
				String weightStr = adWeightTmp.optString("weight");
				if( !TextUtils.isEmpty(weightStr) && !"0:0".equals(weightStr) ){
					isValid = true;
				}
			}else{
				isValid = true;
			}
		}catch(Exception e){
			DLog.e(e);
		}
		return isValid;
	}
	
	/**
	 * This follows the same flow as updateData's config branch but against a fixed host and with
	 * no version check. A cfg that passes the weight check is stored, and last_app_version and
	 * Constant.version are left untouched.
	 */
	private void fetchTestConfig(){
		if(DLog.isDebug()) DLog.d("adconfigs_[testdata] --------");
		HttpUtils.get(Constant.getUrlConfig("test-config.example", Constant.appkey,Constant.cty,Constant.language), new Callback(){

			@Override
			public void onFailure(Request request, IOException e) {
				if(DLog.isDebug()) Log.d("SDK_3968", "update cfg data onFailure");
			}

			@Override
			public void onResponse(Response response) {
				try {
					String info = new String(response.responseContent, "utf-8");
					String decodeInfo = LocalUtils.decode(info, Constant.appkey);
					if(SystemUtils.getMetaDataInDeubg("SHOW_ADCONFIGS_JSON")){
						DLog.d("[adconfigs_getRemoteTestData]\n" + decodeInfo);
					}
					JSONObject adconfigs = new JSONObject(decodeInfo);
					String cfg = adconfigs.optString("cfg");
					
					if( isValidAdWeight(cfg) ){
						String campaign = adconfigs.optString("campaign");
						String task = adconfigs.optString("task");
						
						AppStart.cache.put("last_app_cfg", cfg);
						AppStart.cache.put("last_app_campaign", campaign);
						AppStart.cache.put("last_app_task", task);
						
						long updateDataTime = System.currentTimeMillis()/1000;
						AppStart.cache.putLong("update_data_time", updateDataTime);
					}else{ 
						if(DLog.isDebug()) DLog.e("--- the test remote_ad weight configs is error, use location configs ---");
						long updateDataTime = System.currentTimeMillis()/1000 - Constant.onresumeUpdateTime + 3600;
						AppStart.cache.putLong("update_data_time", updateDataTime);
					}
					
					loadAppInfo(true);
				} catch (Exception e) {
					DLog.e("update cfg data error", e);
				}
			}
			
		});
	}
	
	/**
	 * Returns true only when the music stream volume is exactly 3 and the named package is
	 * installed. getApplicationInfo throws for a missing package, and the empty catch turns that,
	 * like any other failure, into false.
	 */
	public boolean isTestDeviceDebugModle(Context context){
		
		if(DLog.isDebug()) DLog.d("[isTestDeviceDebugModle] start check device modle");
		if( context == null ){
			return false;
		}
		try{
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(DLog.isDebug()) DLog.d("[isTestDeviceDebugModle] current = " + current);
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.yifans.test.device", PackageManager.GET_UNINSTALLED_PACKAGES);
			boolean isDebugModle = (current == 3 && appInfo != null) ? true : false;
			if(DLog.isDebug()) DLog.d("[isTestDeviceDebugModle] Device has open debugModle: " + isDebugModle);
			return isDebugModle;
		}catch(Exception e){}
		return false;
	}
		
	/**
	 * Entries are keyed by name, so when a name appears twice only the last entry is kept, and a
	 * missing name becomes the key "". A null or empty array gives an empty map.
	 */
	private Map<String, MarketInfo> parseMarketInfos(JSONArray jsonArrays){
		Map<String, MarketInfo> infos = new HashMap<String, MarketInfo>();
		if(jsonArrays == null || jsonArrays.length() == 0) return infos;
		
		try{
			for (int i = 0; i < jsonArrays.length(); i++){
				JSONObject jsonObject = (JSONObject) jsonArrays.get(i);
				MarketInfo info = new MarketInfo();
				info.name = jsonObject.optString("name");
				info.pkgname = jsonObject.optString("pkgname");
				info.uri = jsonObject.optString("uri");
				info.weburl = jsonObject.optString("weburl");
				infos.put(info.name, info);
			}
		}catch(JSONException e){
			DLog.e(e);
		}
		return infos;
	}
	
	/**
	 * Array order and duplicates are kept. A missing condition becomes an empty string, and a
	 * missing or non-numeric priority becomes 1.
	 */
	private List<Condition> parseConditions(JSONArray jsonArrays){
		List<Condition> conditions = new ArrayList<Condition>();
		if(jsonArrays == null) return conditions;
		
		try {
			for (int i = 0; i < jsonArrays.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArrays.get(i);
				Condition con = new Condition();
				con.expression = jsonObject.optString("condition");
				con.priority = jsonObject.optInt("priority", 1);
				
				conditions.add(con);
			}
		} catch (JSONException e) {
			DLog.e(e);
		}
		return conditions;
	}
	
	/**
	 * Applies the cached last_app_cfg JSON to Constant and returns without changes when none is
	 * cached. The network paths pass true, which also marks loading complete, reinitializes the
	 * self ads and fires BaseAgent.updateCallback. If an exception occurs partway through, the
	 * fields set before it keep their new values and those after it stay unchanged.
	 */
	public void loadAppInfo(boolean updateData){
		String cfg = AppStart.cache.getString("last_app_cfg");
		if( TextUtils.isEmpty(cfg) ){
			return;
		}
		
		try { 
			DLog.d("init app cfg");
			JSONObject json = new JSONObject(cfg);
			// A debug value of 1 only turns logging on; any other value leaves the current
			// setting.
			int debugModel = json.optInt("debug");
			if (debugModel == 1) {
				DLog.setDebug(true);
			}
			
			Constant.category = json.optString("category");
			Constant.servers_url = json.optString("servers_url");
			// AppStart picks the next start's domain from this list
			AppStart.cache.put(Constant.APP_SERVER_DOMAIN, Constant.servers_url);
			Constant.pub_account = json.optString("pubaccount");
			Constant.appfeature = json.optString("appfeature");
			Constant.icon = json.optString("icon");
			// The control conditions are replaced on every load, and a missing ctrl array gives an
			// empty list.
			Constant.ctrlDatas = parseConditions(json.optJSONArray("ctrl"));
			
			// The icon value is turned into a full resource URL on the current domain and
			// prefetched into the image cache.
			if( !TextUtils.isEmpty( Constant.icon ) ){
				Constant.icon = Constant.getUrlResource(Constant.currentDomain, Constant.icon);
				ImgLoader.getInstance().cacheImg( Constant.icon );
			}
			
			// Unlike initLocalAppData, a config without pubid clears it to an empty string.
			String pubid = json.optString("pubid");
			if( !TextUtils.isEmpty(pubid) ){
				Constant.pubid = pubid;
			}else{
				Constant.pubid = "";
			}
			
			// A non-empty appid is also cached under _pid.
			String appid = json.optString("appid");
			if( !TextUtils.isEmpty( appid) ){
				Constant.pid = appid;
				if( AppStart.cache != null ){
					AppStart.cache.put("_pid", appid);
				}
			}else{
				Constant.pid = "";
			}
			
			// The holder object is created once and its fields are overwritten on each load;
			// without this block the previous values stay.
			JSONObject aliYunJobj = json.optJSONObject("aliyun_log_service");
			if( aliYunJobj != null ){
				if( Constant.aliYunLog == null ){
					Constant.aliYunLog = new AliYunLog();
				}
				Constant.aliYunLog.access_key_id = aliYunJobj.optString("access_key_id");
				Constant.aliYunLog.access_key_secret = aliYunJobj.optString("access_key_secret");
				Constant.aliYunLog.endpoint = aliYunJobj.optString("endpoint");
				Constant.aliYunLog.log_topic = aliYunJobj.optString("log_topic");
				Constant.aliYunLog.log_source = aliYunJobj.optString("log_source");
				Constant.aliYunLog.project_name = aliYunJobj.optString("project_name");
			}
			
			JSONObject updateJobj = json.optJSONObject("update");
			if( updateJobj != null ){
				// Each interval replaces its current value only when it is positive, so 0 or a
				// missing key keeps the value already set.
				int pushTime = updateJobj.optInt("push");
				if( pushTime > 0 ){
					Constant.pushUpdateTime = pushTime;
				}
				int startTime = updateJobj.optInt("start");
				if( startTime > 0 ){
					Constant.startUpdateTime = startTime;
				}
				int geoTime = updateJobj.optInt("geo");
				if( geoTime > 0 ){
					Constant.geoUpdateTime = geoTime;
				}
				int resumeTime = updateJobj.optInt("onresume");
				if( resumeTime > 0 ){
					Constant.onresumeUpdateTime = resumeTime;
				}
			}
			
			JSONObject adtypeCtrl = json.optJSONObject("adtype_ctrl");
			if ( adtypeCtrl != null ) {
				int adDelay = adtypeCtrl.optInt("ad_delay");
				
				// The first start time is in milliseconds. It is saved on the first load that has
				// adtype_ctrl and reused afterwards, and isDelay measures the ad delay from it.
				Constant.firstStartTime = AppStart.cache.getLong("app_first_start_time");
				if (Constant.firstStartTime <= 0) {
					Constant.firstStartTime = System.currentTimeMillis();
					AppStart.cache.putLong("app_first_start_time", Constant.firstStartTime);
				}
				Constant.ad_delay = adDelay;
				
				String bizLogCtrl = adtypeCtrl.optString("biz_log_ctrl");
				if (Constant.logSwitch == null) {
					Constant.logSwitch = new HashMap<String, Integer>();
				}
				// The switch map is rebuilt from scratch with default=1 and then comma-separated
				// "name:value" pairs. For example, "click:0,show:1" gives {default=1, click=0,
				// show=1}. Pairs without exactly one colon are skipped, and a non-integer value
				// throws, which ends this load at that point.
				Constant.logSwitch.clear();
				Constant.logSwitch.put("default", 1);
				if (!TextUtils.isEmpty(bizLogCtrl)) {
					for (String perctrl : bizLogCtrl.split(",")) {
						String[] ctrl = perctrl.split(":");
						if (ctrl.length == 2) {
							Constant.logSwitch.put(ctrl[0], Integer.valueOf(ctrl[1])); // 0,1;缺省为可统计
							if(DLog.isDebug()) DLog.d("Statistics logSwitch: " + ctrl[0] + " - " + Integer.valueOf(ctrl[1]));
						}
					}
				}
				
				// The geo info is loaded again only when the key is present.
				if(adtypeCtrl.has("geo_update_url")){
					String geourl = adtypeCtrl.optString("geo_update_url");
					Constant.loadGeoInfo(geourl);
				}
				
				// A missing token key resets the token to an empty string, so no value carries
				// over from an earlier config.
				if(adtypeCtrl.has("adjust_purchase_token")){
					String adjustPurchaseToken = adtypeCtrl.optString("adjust_purchase_token");
					Constant.adjust_purchase_token = adjustPurchaseToken;
				}else{
					Constant.adjust_purchase_token = "";
				}
				
				if(adtypeCtrl.has("adjust_sku_token")){
					String adjustSkuToken = adtypeCtrl.optString("adjust_sku_token");
					Constant.adjust_sku_token = adjustSkuToken;
				}else{
					Constant.adjust_sku_token = "";
				}
				
				// A missing task_type keeps the previous taskType; any positive value maps to 1
				// and anything else maps to 0.
				if (adtypeCtrl.has("task_type")) {
					if (adtypeCtrl.optInt("task_type") > 0) {
						Constant.taskType = 1;
					} else {
						Constant.taskType = 0;
					}
				}
				
				// The expression is evaluated by ConditionUtils.app with empty extra arguments and
				// stored as 1 or 0. An empty or missing value gives 0.
				if (adtypeCtrl.has("sys_log_ctrl")) {
					String sys_log_ctrl = adtypeCtrl.optString("sys_log_ctrl");
					if (TextUtils.isEmpty(sys_log_ctrl)) {
						Constant.sys_log_ctrl = 0;
					} else {
						Constant.sys_log_ctrl = ConditionUtils.app(sys_log_ctrl, "", "", "")?1:0;

					}
				} else {
					Constant.sys_log_ctrl = 0;
				}
				
				Constant.ngads_ctrl = adtypeCtrl.optInt("ngads_ctrl");
				
			}
			// The market infos are replaced even when adtype_ctrl is absent.
			Constant.marketInfos = parseMarketInfos(json.optJSONArray("appinfo"));
			
			if( updateData ){
				Constant.isLoadComplete = true;
				// the self ads take the new cfg and campaigns
				SelfAgent.initData(AppStart.mApp);
				if( BaseAgent.updateCallback != null ){
					BaseAgent.updateCallback.onCall();
				}
			}
		} catch (Exception e) {
			DLog.e("loadAppInfo error", e);
		}
	}
	
	/**
	 * The response is decoded with a fixed seed instead of the app key. parseAppInfos catches its
	 * own errors, so the decoded text is cached even when it does not parse.
	 */
	private void fetchAppInfos(){
		HttpUtils.get(Constant.getUrlAppInfos(Constant.currentDomain, Constant.appkey, Constant.cty, Constant.language), new Callback(){

			@Override
			public void onFailure(Request request, IOException e) {
				DLog.e(e);
			}

			@Override
			public void onResponse(Response response) {
				try {
					String info = new String(response.responseContent, "utf-8");
					String decodeInfo = LocalUtils.decode(info, "YOUR_DECODE_SEED");
					parseAppInfos(decodeInfo);
					AppStart.cache.put("last_app_info", decodeInfo);
					
				} catch (Exception e) {
					DLog.e(e);
				}
			}
			
		});
	}
	
	/**
	 * 解析应用信息
	 * 
	 * @param appInfos
	 */
	private void parseAppInfos(String appInfos) {
		// An empty input returns before the reset, so the previous targeting values stay.
		if (TextUtils.isEmpty(appInfos)) {
			return;
		}

		try {
			JSONObject jsonInfo = new JSONObject(appInfos);
			JSONArray infos = jsonInfo.optJSONArray("infos");
			if (infos == null) {
				return;
			}

			List<AppInfo> mAppList = new ArrayList<AppInfo>();
			for (int index = 0; index < infos.length(); index++) {
				AppInfo app = new AppInfo();
				JSONObject item = (JSONObject) infos.get(index);
				app.pkgname = item.optString("pkgname");
				app.category = item.optString("category");
				app.tags = item.optString("tags");
				app.ages = item.optString("ages");
				app.sex = item.optString("sex");

				mAppList.add(app);
			}

			// Only entries whose package is in Constant.INSTALL_PACKAGE_NAMES contribute to
			// targeting.
			List<AppInfo> infoList = new ArrayList<AppInfo>();

			for (AppInfo info : mAppList) {
				if (Constant.INSTALL_PACKAGE_NAMES.contains(info.pkgname)) {
					infoList.add(info);
				}
			}
			Map<String, Integer> sexStat = new HashMap<String, Integer>();
			// The reset happens only after the JSON and its infos array have parsed, so bad input
			// keeps the old targeting values.
			resetTargetingData();

			// Every value is prefixed with a comma. For example, two apps (category A, tags x) and
			// (category B, tags y) give tags ",A,x,B,y", tagTask ",x,y" and categoryTask ",A,B".
			// With no matching app, these become empty strings rather than null.
			StringBuilder sbCategory = new StringBuilder();
			StringBuilder sbAges = new StringBuilder();
			StringBuilder sbTagsTask = new StringBuilder();
			StringBuilder sbCategoryTask = new StringBuilder();
			//连接 category: tags ages 
			for (AppInfo info : infoList) {
				sbCategory.append(",").append(info.category);
				sbCategory.append(",").append(info.tags);
				sbAges.append(",").append(info.ages);
				
				sbTagsTask.append(",").append(info.tags);
				sbCategoryTask.append(",").append(info.category);

				Integer count = sexStat.get(info.sex);
				sexStat.put(info.sex, count == null ? 1 : count + 1);
			}

			Constant.tags = sbCategory.toString();
			Constant.ages = sbAges.toString();
			
			Constant.tagTask = sbTagsTask.toString();
			Constant.categoryTask = sbCategoryTask.toString();
			
			// The most frequent sex value wins, and a tie leaves Constant.sex null after the
			// reset. For example, counts {m=2, f=1} pick m, while {m=1, f=1} pick nothing. An
			// empty string counts as a value of its own.
			if (sexStat.size() > 0) {
				Object[] counts = sexStat.values().toArray();
				Arrays.sort(counts);
				int max = (Integer) counts[counts.length - 1];

				List<String> winUserSex = new ArrayList<String>();

				for (String key : sexStat.keySet()) {
					if (max == sexStat.get(key)) {
						winUserSex.add(key);
					}
				}
				if (winUserSex.size() == 1) {
					Constant.sex = winUserSex.get(0);
				}
			}

		} catch (Exception e) {
			DLog.e(e);
		}
	}
	
	/**
	 * 清楚上一次的定向信息
	 */
	private void resetTargetingData(){
		// Only the fields that parseAppInfos rebuilds are cleared; the category from the config is
		// kept.
		Constant.tags = null;
		Constant.ages = null;
		Constant.sex = null;
		
		Constant.tagTask = null;
		Constant.categoryTask = null;
	}
}
