/*
 * Starts the SDK: it sets the log switch and the shared ACache, stops early outside the main
 * process, then counts launches, lists installed packages on a background thread, reads the app
 * key, picks a config domain by weight, and sets up crash handling, a resource directory and the
 * analytics platform. mApp must be assigned before initialize runs, since the cache and every
 * later step use it. It also answers whether the ad delay since the first start is still running.
 */
package com.prirara.lib.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.prirara.lib.data.analysis.PlatformManager;
import com.prirara.lib.utils.ACache;
import com.prirara.lib.utils.CrashHandler;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.FileUtils;
import com.prirara.lib.utils.LocalUtils;
import com.prirara.lib.utils.SystemUtils;

import java.io.File;
import java.util.List;

/**
 * 启动管理类
 */
public final class AppStart {

	/**
	 * 获取一个启动实例
	 * @return
	 */
	public static AppStart getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static final AppStart instance = new AppStart();
	}

	private AppStart() {
	}

	/**
	 * 本地缓存的保存对象
	 */
	public static ACache cache;
	/**
	 * 应用的代理对象
	 */
	public static BaseApplication mApp;
	
	/**
	 * 初始化SDK执行的必要鉴权动作和数据预加载动作
	 */
	public void initialize(){
		//初始化日志能力开关控制
		DLog.setDebug(SystemUtils.getMetaDataInDeubg("APP_DEBUG"));
		
		//SharedPreference 缓存打开
		if (DLog.isDebug()) DLog.d("AppStart", "initialize", null, null, null, "init SharedPrefrence！");
		// The cache is opened before the process check, so it is set in secondary processes too.
		cache = ACache.get(mApp);
		
		if( !getInstance().isMainProcess(mApp) ) {
			if(DLog.isDebug()) DLog.d("AppStart", "initialize", null, null, null, "is not MainProcess, return！");
			return;
		}
		
		/**
		 * 进行应用启动次数的自增维护
		 */
		int startTimes = cache.getInt("first_run_app");
		// A stored -1 is written back as 0, and any other value is incremented. For example, a
		// stored 4 becomes 5.
		if( startTimes == -1 ){
			cache.putInt("first_run_app", 0);
		}else{
			startTimes = startTimes + 1;
			cache.putInt("first_run_app", startTimes);
		}
		if (DLog.isDebug()) DLog.d("AppStart", "initialize", null, null, null, "Application startup times : "+startTimes);
		
		Constant.appStartTime = System.currentTimeMillis();
		
		// Constant.INSTALL_PACKAGE_NAMES is assigned only when this thread finishes, and
		// initialize does not wait for it.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(DLog.isDebug()) DLog.d("AppStart", "initialize", null, null, null, "Get the list of applications and network status of the phone installation");
				Constant.INSTALL_PACKAGE_NAMES = SystemUtils.getInstalledPackages(mApp);
			}
		});
		thread.start();

		Constant.appkey = SystemUtils.getMetaDataInApp("APP_KEY");
		if(DLog.isDebug()) DLog.d("AppStart", "initialize", null, null, null, "APP_KEY = " + Constant.appkey);
		
		// An empty or missing domain list falls back to the default host.
		Constant.currentDomain = pickServerDomain();
		if( TextUtils.isEmpty( Constant.currentDomain ) ){
			Constant.currentDomain = "config.example";
		}
		
		initCrashHandler();
		initResourceDir();
		PlatformManager.initSDK();
	}
	
	private void initCrashHandler(){
		CrashHandler.getInstance().init(mApp);
	}
	
	private void initResourceDir(){
		
		// Below API 23 the directory goes on external storage when an SD card exists and in the
		// internal files directory otherwise; from API 23 on it uses the disk cache path. The
		// trailing separator lets callers append file names directly.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ){
			if( FileUtils.existSDCard() ){
				Constant.publicResourceDir = FileUtils.getExternalStoragePath().getPath() 
						+ File.separator + FileUtils.getSpecialPath() + File.separator;
			}else{
				Constant.publicResourceDir = mApp.getFilesDir().getAbsolutePath()
						+ File.separator + FileUtils.getSpecialPath() + File.separator;
			}
		}else{
			Constant.publicResourceDir = FileUtils.getDiskCachePath(mApp)
					+ File.separator + FileUtils.getSpecialPath() + File.separator;
		} 
		
		FileUtils.makeDirs(Constant.publicResourceDir);
	}
	
	/**
	 * 判断应用是否在主进程
	 * @param context
	 * @return
	 */
	public boolean isMainProcess(Context context){
		// Returns true only when the process with the current pid has a name equal to the package
		// name. A failed lookup or no matching process gives false.
		String processName = null;
		try{
			ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo procInfo : runningApps){
				if(procInfo.pid == android.os.Process.myPid()){
					processName  = procInfo.processName;
					break;
				}
			}
		}catch(Exception e){
			DLog.e(e);
		}
		return processName != null && processName.equals(context.getPackageName());
	}

	/**
	 * 判断距离首次启动的时间是否仍在广告延迟时间内
	 * @return
	 */
	public boolean isDelay(){
		// A negative elapsed time, from a clock set back, is clamped to 1 and so counts as still
		// delayed. ad_delay is in seconds; with ad_delay 60, an elapsed 30000 ms returns true and
		// 61000 ms returns false.
		long delayTime = System.currentTimeMillis() - Constant.firstStartTime;
		if (delayTime < 0) {
			delayTime = 1;
		} 
		if(delayTime <= Constant.ad_delay * 1000 ){
			if(DLog.isDebug()) DLog.d("ad is delay delayTime=" + delayTime + ",delay=" + Constant.ad_delay);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 从本地域名缓存里面按权重获取域名并返回
	 * 
	 * @return
	 */
	private String pickServerDomain() {
		String domains = cache.getString("server_domain");
		
		if (TextUtils.isEmpty(domains)) {
			return null;
		}
		
		// The expected format is "host|weight,host|weight". A single entry gives its host.
		String[] domain = domains.split(",");

		// With a single entry, the host before '|' is used and its weight is ignored.
		if (domain.length == 1) {
			if (DLog.isDebug()) DLog.d("app domain==>" + domains);
			return domain[0].split("\\|")[0];
		}

		// 定义域名
		String dm = null;
		int[] weights = new int[domain.length];
		String[] hosts = new String[domain.length];
		
		// An entry without '|' throws in substring, leaving its host null and its weight 0, so the
		// weighted pick can never choose it.
		for (int i = 0; i < domain.length; i++) {
			int sp = domain[i].indexOf("|");
			try {
				hosts[i] = domain[i].substring(0, sp);
				weights[i] = Integer.parseInt(domain[i].substring(sp + 1));
			} catch (Exception e) {
				weights[i] = 0;
				DLog.e("get domain error", e);
			}
		}

		// When no index is chosen, the default host is used.
		int mIx = pickWeightedIndex(weights);

		// 根据索引获取要要访问的域名
		if (mIx != -1) {
			dm = hosts[mIx];
		}else{
			dm = "config.example";
		}
		if (DLog.isDebug()) DLog.d("app domain==>" + dm);
		
		return dm;
	}

	/**
	 * 选中域名索引
	 * 
	 * @param ratios
	 *            域名权重
	 * @return
	 */
	private int pickWeightedIndex(int[] ratios) {
		// The weights are summed into the upper bound for the random draw. If ns is not below that
		// total, no running sum exceeds it and -1 is returned.
		int orValue = 0;
		// 构造取决因子
		for (int item : ratios) {
			orValue += item;
		}
		// 选定的域名索引
		int ns = LocalUtils.getRandomNumber(orValue);
		// 索引状态位
		int ix = 0;
		
		int sum = 0;
		for (ix = 0; ix < ratios.length; ix++) {
			// The first running sum of the weights above ns wins. For example, with weights
			// [30,70], ns 20 picks index 0 and ns 50 picks index 1.
			sum += ratios[ix];
			if (ns < sum) {
				return ix;
			}
		}
		// 没有匹配到，选中默认域名
		return -1;
	}
}
