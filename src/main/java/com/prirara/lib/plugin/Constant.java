/*
 * Process-wide state that other classes share: cache key names, consent flags, geo results, update
 * intervals, and helpers that build service URLs. loadGeoInfo parses a list of host:weight pairs
 * into geoUrlMap. getUrlGeoServer then draws one host at random, in proportion to its weight, and
 * getUrlGeo fills in that host's domain placeholder.
 */
package com.prirara.lib.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Constant {
    public static final String URL_BASE = "service-base.example";
    public static final String URL_REMOTE = "t.remote-service.example";

    public static final String VER = "v3";

    /**
     * Comma-separated host:weight pairs in the format loadGeoInfo parses. Both weights are 50, so
     * each host is drawn half the time.
     */
    public static final String URL_GEO = "geo.$DM$/g:50,g.$DM$/g:50";

    public static HashSet<String> INSTALL_PACKAGE_NAMES = new HashSet<>();

    public static Map<String, MarketInfo> marketInfos = new HashMap<>();

    public static int ngads_ctrl = 0;
    /**
     * showPolicy turns on the automatic dialog and the delayed check. agreePolicy matters only
     * once confirm_gdpr is true.
     */
    public static boolean showPolicy=true;
    public static boolean agreePolicy=false;
    public static boolean confirm_gdpr=false;
    public static boolean isShowAgePolicy=true;
    // the user's age from the age gate; -1 (unknown) counts as a child
    public static int agreeChildren = -1;
    public static String accountToken = "sample_account_token";
    public static int ad_delay = 0;
    public static long firstStartTime=0;
    public static long appStartTime=0;

    public static String appkey = "";


    public static String cty = "";
    public static String language = "en";
    public static int memory = 2;
    /**
     * Stays -1 until a geo result sets it; 1 means consent is needed and 0 means it is not.
     */
    public static int iseu = -1;
    public static String pubid = "";
    public static String pid = "";
    public static String sex, tags, icon, ages, category, categoryTask, tagTask, appfeature;

    public final static String APP_SERVER_DOMAIN = "server_domain";          // 服务器地址
    public final static String APP_GP_AD_ID = "gp_ad_id";                    // 设备广告ID
    public final static String APP_IS_EU = "is_eu";                  // 是否需要显示欧盟协议(0：不需要；1：需要)
    public final static String APP_GEO_CITY = "geo_cty";
    public final static String APP_GEO_AREACODE = "geo_areacode";
    public final static String APP_LAST_GEO_UPDATE_TIME = "geo_last_update_time";
    public final static String APP_IPFEATURE = "ipfeature";
    public final static String APP_IP = "ip";
    public final static String APP_FIRST_START_TIME = "app_first_start_time";

    public final static String APP_UPDATE_DATA_TIME = "update_data_time";

    public final static String LAST_APP_CAMPAIGN = "last_app_campaign";
    public final static String LAST_APP_INFO = "last_app_info";
    public final static String LAST_APP_TASK = "last_app_task";
    public final static String LAST_APP_CFG = "last_app_cfg";
    public final static String LAST_APP_VERSION = "last_app_version";

    public final static String AGREE_POLICY = "agree_policy";
    public final static String CONFIRM_GDPR = "confirm_gdpr";
    public final static String AGE_POLICY = "age_policy";
    public final static String USER_AGE = "user_age";

    public static AliYunLog aliYunLog = new AliYunLog();

    public static int taskType, gameLevel;
    public static Map<String, Integer> logSwitch = new HashMap<>();
    public static String adjust_purchase_token = "";
    public static String adjust_sku_token = "";
    public static String pub_account;
    public static String version;

    public static int sys_log_ctrl = -1;

    public static Map<String, Integer> geoUrlMap = new HashMap<>();
    public static List<Condition> ctrlDatas = new ArrayList<>();

    /**
     * BaseAgent compares these with gaps measured in seconds, so 21600 is six hours. A
     * startUpdateTime of 0 refreshes data on every geo reply.
     */
    public static int onresumeUpdateTime = 21600;
    public static int pushUpdateTime = 259200;
    public static int startUpdateTime = 0;

    public static String fineadboost_id ="";

    public static int geoUpdateTime;
    public static String ipfeature;
    public static String servers_url;
    public static String ip;
    public static String publicResourceDir=null;
    public static boolean isLoadComplete = false;
    public static boolean is_test_device = false;
    public static String currentDomain;
    public static String getUrlConfig(String domain, String key, String cty, String language) {
        return "https://" + domain + "/" + VER + "/1/" + key + "/" + cty + "/" + language + "?t=" + getUrlTimestamp();
    }
    public static String getUrlResource(String domain,String key) {
        return "https://img." + domain + "/res/1/"+ key;
    }
    public static String getFingerPrintUrl(String domain){
        return "https://img." + domain + "/res/ext/fp2.html";
    }
    public static void loadGeoInfo(String url){
        // A null or empty string leaves the old map. Otherwise the map is replaced even if no pair
        // parses. A piece must split on ':' into exactly two parts, so "a/g:50" gives key "a/g"
        // with weight 50, while a piece with an extra colon is skipped. A weight that is not a
        // number throws NumberFormatException.
        if(!TextUtils.isEmpty(url)){
            geoUrlMap = new HashMap<>();
            String[] url_array = url.split(",");
            if(url_array.length>0){
                for (String s : url_array) {
                    String[] array = s.split(":");
                    if(array.length==2){
                        String key = array[0];
                        Integer value  = Integer.valueOf(array[1]);
                        geoUrlMap.put(key,value);
                    }
                }
            }
        }
    }

    /**
     * Sums the positive weights of keys that are non-empty and not excluded, then draws a level in
     * [0, sum) and returns the first key whose running total exceeds it. For example, with a=50
     * and b=30 the sum is 80, and a level of 60 passes a (50) and stops at b (80). Returns "" when
     * nothing qualifies.
     */
    public static String getUrlGeoServer(List<String> excluded){
        String geo_url_str = "";
        if(geoUrlMap!=null && geoUrlMap.size()>0){
            int max = 0;
            for (Map.Entry<String, Integer> entry : geoUrlMap.entrySet()) {
                if (null != excluded && excluded.contains(entry.getKey())) {
                    continue;
                }
                if (entry.getValue() > 0 && !TextUtils.isEmpty(entry.getKey())) {
                    max = max + entry.getValue();
                }
            }
            if (max < 1) {
                return "";
            }
            Random random = new Random();
            int level = random.nextInt(max);
            int current_level = 0;
            for(Map.Entry<String, Integer> entry:geoUrlMap.entrySet()){
                if (null != excluded && excluded.contains(entry.getKey())) {
                    continue;
                }
                String key =entry.getKey();
                int value = entry.getValue();
                if(value>0&&!TextUtils.isEmpty(key)){
                    current_level=current_level+value;
                    if(level<current_level){
                        geo_url_str = key;
                        break;
                    }
                }
            }
        }
        return geo_url_str;
    }

    public static String getUrlGeo(String geo_str,String suffix){
        // Replaces every $DM$ in the chosen key with the suffix, then appends the cycling
        // timestamp.
        String domain_new = geo_str.replace("$DM$", suffix);
        return "https://" + domain_new + "?t="+getUrlTimestamp();
    }
    public static String getUrlLog(String domain){
        return "https://log." + domain + "/log";
    }
    public static String getUrlTemplate(String domain,String key) {
        return "https://" + domain + "/" +  key;
    }
    public static  String  getUrlAppInfos(String domain,String key,String cty, String language) {
        return  "https://" + domain + "/" +  VER  + "/synseed/" + key + "/1/" + cty+ "/" + language;
    }
    public static long getUrlTimestamp(){
        // Keeps only the last four digits of the millisecond clock, for example 1234; it only
        // varies the query string.
        return (System.currentTimeMillis()%10000);
    }
}
