/*
 * Reports chosen ad events to Unity and forwards each overridden callback to an optional second
 * listener given at construction. Load success, show, click, close and reward each build a JSON
 * object with the ad id, type, network, a timestamp in seconds and the event name, then send it to
 * the GetSDKMessage method of the MagicAndroidSDK object. Init and start-load run the parent
 * handler before forwarding, and the remaining callbacks only forward.
 */
package magic.android.sdk;

import com.unity3d.player.UnityPlayer;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.AdListener;

import org.json.JSONObject;

public class MSDKADListener extends AdListener {
	/**
	 * May be null; each callback checks it before forwarding.
	 */
	private AdListener m_otherListener = null;

	public MSDKADListener(AdListener otherListener) {
		m_otherListener = otherListener;
	}

	 /**
     * Called when ad init.
     *
     * @param adBase Ad params
     * @param s      Init result
     */
    public void onAdInit(AdBase adBase, String s){
        // The parent handler runs first, and only init and start-load call it.
        super.onAdInit(adBase, s);
        if(m_otherListener != null)
        {
        	m_otherListener.onAdInit(adBase, s);
        }
    }

    /**
     * Called when ad start loading.
     *
     * @param adBase Ad params
     */
    public void onAdStartLoad(AdBase adBase){
        super.onAdStartLoad(adBase);
        if(m_otherListener != null)
        {
        	m_otherListener.onAdStartLoad(adBase);
        }
    }

    /**
     * Called when ad seccessfully loaded.
     *
     * @param adBase Ad params
     */
    public void onAdLoadSucceeded(AdBase adBase) {
    	JSONObject list = new JSONObject();
		
		try{
		    // Null fields are replaced on the shared AdBase itself, so the second listener also
		    // sees empty strings instead of null.
		    if(adBase.type == null)
		    {
		    	adBase.type = "";
		    }
		    if(adBase.name == null)
		    {
		    	adBase.name = "";
		    }
		    if(adBase.adId == null)
		    {
		    	adBase.adId = "";
		    }

			list.put("ad_pid", adBase.adId);
			list.put("ad_adtype",adBase.type);
			list.put("ad_adnet",adBase.name);
			// Milliseconds are divided to whole seconds, cast to int and sent as a string; 5500 ms
			// gives "5".
			list.put("ad_date",""+(int)(System.currentTimeMillis() / 1000));
			list.put("ad_event","onAdLoadSucceeded");

			// UnitySendMessage takes an object name, a method name and one string, so the JSON is
			// sent as its text form.
			UnityPlayer.UnitySendMessage("MagicAndroidSDK", "GetSDKMessage", list.toString());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
        // Forwarding sits outside the try, so the second listener still runs even if building or
        // sending the message throws.
        if(m_otherListener != null)
        {
        	m_otherListener.onAdLoadSucceeded(adBase);
        }
    }

    /**
     * Called when no ad found.
     *
     * @param adBase Ad params
     */
    public void onAdNoFound(AdBase adBase){
        // No-fill, error, view and view-end send nothing to Unity and only forward.
        if(m_otherListener != null)
        {
        	m_otherListener.onAdNoFound(adBase);
        }
    }

    /**
     * Called when ad error.
     *
     * @param adBase Ad params
     * @param s      Error string
     * @param e      Error
     */
    public void onAdError(AdBase adBase, String s, Exception e){
        if(m_otherListener != null)
        {
        	m_otherListener.onAdError(adBase, s, e);
        }
    }

    /**
     * Called when ad show.
     *
     * @param adBase Ad params
     */
    public void onAdShow(AdBase adBase){
    	JSONObject list = new JSONObject();
		
		try{
			if(adBase.type == null)
		    {
		    	adBase.type = "";
		    }
		    if(adBase.name == null)
		    {
		    	adBase.name = "";
		    }
		    if(adBase.adId == null)
		    {
		    	adBase.adId = "";
		    }
			list.put("ad_pid", adBase.adId);
			list.put("ad_adtype", adBase.type);
			list.put("ad_adnet",adBase.name);
			list.put("ad_date",""+(int)(System.currentTimeMillis() / 1000));
			list.put("ad_event","onAdShow");

			UnityPlayer.UnitySendMessage("MagicAndroidSDK", "GetSDKMessage", list.toString());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
        if(m_otherListener != null)
        {
        	m_otherListener.onAdShow(adBase);
        }
    }

    /**
     * Called when ad is viewed.
     *
     * @param adBase Ad params
     */
    public void onAdView(AdBase adBase){
        if(m_otherListener != null)
        {
        	m_otherListener.onAdView(adBase);
        }
    }

    /**
     * Called when ad is clicked.
     *
     * @param adBase Ad params
     */
    public void onAdClicked(AdBase adBase){
    	JSONObject list = new JSONObject();
		
		try{
			if(adBase.type == null)
		    {
		    	adBase.type = "";
		    }
		    if(adBase.name == null)
		    {
		    	adBase.name = "";
		    }
		    if(adBase.adId == null)
		    {
		    	adBase.adId = "";
		    }
			list.put("ad_pid", adBase.adId);
			list.put("ad_adtype",adBase.type);
			list.put("ad_adnet",adBase.name);
			list.put("ad_date",""+(int)(System.currentTimeMillis() / 1000));
			list.put("ad_event","onAdClicked");

			UnityPlayer.UnitySendMessage("MagicAndroidSDK", "GetSDKMessage", list.toString());
			
		}catch(Exception e){
			e.printStackTrace();
		}
        if(m_otherListener != null)
        {
        	m_otherListener.onAdClicked(adBase);
        }
    }

    /**
     * Called when ad view end.
     *
     * @param adBase Ad params
     */
    public void onAdViewEnd(AdBase adBase)
    {
        if(m_otherListener != null)
        {
        	m_otherListener.onAdViewEnd(adBase);
        }
    }

    /**
     * Called when ad is closed.
     *
     * @param adBase Ad params
     */
    public void onAdClosed(AdBase adBase){
    	JSONObject list = new JSONObject();
		
		try{
			if(adBase.type == null)
		    {
		    	adBase.type = "";
		    }
		    if(adBase.name == null)
		    {
		    	adBase.name = "";
		    }
		    if(adBase.adId == null)
		    {
		    	adBase.adId = "";
		    }
		    
			list.put("ad_pid", adBase.adId);
			list.put("ad_adtype",adBase.type);
			list.put("ad_adnet",adBase.name);
			list.put("ad_date",""+(int)(System.currentTimeMillis() / 1000));
			list.put("ad_event","onAdClosed");

			UnityPlayer.UnitySendMessage("MagicAndroidSDK", "GetSDKMessage", list.toString());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
        if(m_otherListener != null)
        {
        	m_otherListener.onAdClosed(adBase);
        }
    }

    /**
     * Called when ad rewarded.
     *
     * @param adBase Ad params
     */
    public void onRewarded(AdBase adBase){
    	JSONObject list = new JSONObject();
		
		try{
			if(adBase.type == null)
		    {
		    	adBase.type = "";
		    }
		    // page is defaulted only here; the second listener sees the empty string, but page is
		    // not written into the JSON.
		    if(adBase.page == null)
		    {
		    	adBase.page = "";
		    }
		    if(adBase.name == null)
		    {
		    	adBase.name = "";
		    }
		    if(adBase.adId == null)
		    {
		    	adBase.adId = "";
		    }
			list.put("ad_pid", adBase.adId);
			list.put("ad_adtype",adBase.type);
			list.put("ad_adnet",adBase.name);
			list.put("ad_date",""+(int)(System.currentTimeMillis() / 1000));
			list.put("ad_event","onRewarded");

			UnityPlayer.UnitySendMessage("MagicAndroidSDK", "GetSDKMessage", list.toString());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
        if(m_otherListener != null)
        {
        	m_otherListener.onRewarded(adBase);
        }
    }
}
