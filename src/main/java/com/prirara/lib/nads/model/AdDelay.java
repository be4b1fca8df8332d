/*
 * Turns per-page string settings into two ad timing choices: whether to show before (from weights)
 * and how long to delay. For each lookup, the page key wins, then "default"; a missing, empty or
 * malformed value gives true for hasBefore and 0 for the delay. hasBefore first uses up a shared
 * startpos counter on AdConfigService, and while that counter lasts it returns isBefore.
 */
package com.prirara.lib.nads.model;

import android.text.TextUtils;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.LocalUtils;
import com.prirara.lib.nads.service.AdConfigService;

import java.util.HashMap;
import java.util.Random;

public class AdDelay {

    /**
     * Values are two integer weights written "before|after", for example "3|1".
     */
    public HashMap<String,String> posweightMap;//hasBefore
    /**
     * Values are either "min-max" or a single integer.
     */
    public HashMap<String,String> delaytimeMap;//广告延迟时间
    public HashMap<String,String> delaytypeMap;

    /***
     * 根据权重值，返回是否要插屏
     */
    public boolean hasBefore(String page){

        // While startpos is above zero, each call lowers it by one and returns isBefore, ignoring
        // the weights.
        if(AdConfigService.getInstance().startpos > 0) {
            AdConfigService.getInstance().startpos--;
            return AdConfigService.getInstance().isBefore;
        }
        boolean result = true;

        if(posweightMap==null || posweightMap.isEmpty()){
            if(DLog.isDebug()){
                DLog.d("NGAds_AdDelay_hasBefore_posweightMap is empty!!! default before out");
            }
            return result;
        }

        String weight = null;
        if(posweightMap.containsKey(page)){
            weight = posweightMap.get(page);
        }else if(posweightMap.containsKey("default")){
            weight = posweightMap.get("default");
        }

        if(TextUtils.isEmpty(weight)) {
            if(DLog.isDebug()){
                DLog.d("NGAds_AdDelay_hasBefore_weight String is empty!!! default before out");
            }
            return result;
        }

        if(DLog.isDebug()){
            DLog.d("NGAds_AdDelay_hasBefore_weight: "+weight);
        }

        // The pipe is escaped because split takes a regular expression.
        String[] vales = weight.split("\\|");
        if(vales.length==2){
            try {
                int before = Integer.parseInt(vales[0]);
                int after = Integer.parseInt(vales[1]);
                Random r = new Random();
                // For "3|1", nextInt(4) returns 0 to 3, and 0, 1 and 2 are below 3, so the answer
                // is true 3 times in 4.
                int value = r.nextInt(before + after);
                if (value < before) {
                    return true;
                } else {
                    return false;
                }
            }catch (NumberFormatException e) {
                // After a parse failure, control falls through and returns true.
                DLog.e(e);
            }
        }else{
            if(DLog.isDebug()){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("NGAds_");
                stringBuilder.append("AdDelay");
                stringBuilder.append("_weight config is error!!!");
                stringBuilder.append(" default before out");
                stringBuilder.append(weight);
                DLog.d(stringBuilder.toString());
            }
        }
        return result;
    }

    /***
     * 延迟时间
     */
    public int getDelayTime(String page){

        if(delaytimeMap==null || delaytimeMap.isEmpty()){
            if(DLog.isDebug()){
                DLog.d("NGAds_AdDelay_getDelayTime_delaytimeMap is empty!!! DelayTime = 0");
            }
            return 0;
        }
        String delayTime = null;
        if(delaytimeMap.containsKey(page)){
            delayTime = delaytimeMap.get(page);
        }else if(delaytimeMap.containsKey("default")){
            delayTime = delaytimeMap.get("default");
        }

        if(TextUtils.isEmpty(delayTime)) {
            if(DLog.isDebug()){
                DLog.d("NGAds_AdDelay_getDelayTime_delayTime String is empty!!! DelayTime = 0");
            }
            return 0;
        }

        if(DLog.isDebug()){
            DLog.d("NGAds_AdDelay_getDelayTime_delayTime: "+delayTime);
        }
        // A value with three parts, such as "1-2-3", ends at 0. A negative single value such as
        // "-5" splits into "" and "5", fails to parse, and also gives 0.
        String[] vales = delayTime.split("-");
        if(vales.length==2){
            try {
                int min = Integer.parseInt(vales[0]);
                int max = Integer.parseInt(vales[1]);
                int num = LocalUtils.getRandomNumber(max);
                // For "5-10", a non-negative num gives num % 6 + 5, which lies between 5 and 10.
                return num % (max-min+1) + min;
            }catch (NumberFormatException e) {
                DLog.e(e);
                return 0;
            }
        }else if(vales.length==1){
            try {
                return Integer.valueOf(vales[0]);
            }catch (NumberFormatException e) {
                DLog.e(e);
            }
        }

        return 0;
    }
}
