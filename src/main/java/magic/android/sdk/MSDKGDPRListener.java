/*
 * Passes the GDPR consent choice to Unity as "agree" or "disagree", sent to the MagicAndroidSDK
 * object's GetGDRPListenerCallBack method.
 */
package magic.android.sdk;

import com.unity3d.player.UnityPlayer;
import com.prirara.lib.plugin.GDPRListener;

public class MSDKGDPRListener implements GDPRListener {

	public void disagree(){
		UnityPlayer.UnitySendMessage("MagicAndroidSDK", "GetGDRPListenerCallBack", "disagree");
	}

	public void agree(){
		UnityPlayer.UnitySendMessage("MagicAndroidSDK", "GetGDRPListenerCallBack", "agree");
	}
}
