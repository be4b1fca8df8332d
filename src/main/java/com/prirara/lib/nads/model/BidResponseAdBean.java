/*
 * Holds one bidding result with its ad config, its timestamps and a price equal to the bid price
 * divided by 100. It reports a bid older than 30 minutes as timed out, and passes the loaded-ad
 * expiry check to AdTimeOutHelper.
 */
package com.prirara.lib.nads.model;

import com.facebook.ads.Ad;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.service.AdTimeOutHelper;

public class BidResponseAdBean {
    public Ad ad;
    public BidWithNotification bidResponse;
    public AdBase adBase;
    public long bidResponseTime;
    public long adLoadedTime;
    public double price;
    public BidResponseAdBean(AdBase adBase, long bidResponseTime,BidWithNotification bidResponse){

        // Both values are required; the constructor throws before any field is set.
        if(adBase == null || bidResponse == null){
            throw new NullPointerException("AdBase or FBAdBidResponse is null");
        }
        this.adBase = adBase;
        this.bidResponseTime = bidResponseTime;
        this.bidResponse = bidResponse;
        // A bid price of 250 is stored as 2.5.
        this.price = bidResponse.getPrice()/100.0;
    }

    public boolean isResponseTimeOut( ){

        // 30 * 60 * 1000 is 1,800,000 ms; a bidResponseTime of 0 or less never times out.
        if(bidResponseTime > 0  && System.currentTimeMillis() - bidResponseTime > 30 * 60 * 1000){

            return true;
        }
        return false;
    }

    public boolean isAdLoadedTimeOut( ){
        // adLoadedTime stays 0 until the caller sets it.
        return AdTimeOutHelper.getInstance().isAdLoadedTimeOut(adBase.name,adLoadedTime);
    }

    public double getPrice(){

        return price;
    }
}
