/*
 * Forwards a task reward to the Unity object MagicAndroidSDK only when its type is "diamonds";
 * other types are ignored.
 */
package magic.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.lib.task.TaskRewardsListener;
import com.unity3d.player.UnityPlayer;

public class MSDKTaskRewardsListener implements TaskRewardsListener {

    @Override
    public void onReward(Context context, String rewardType, int rewardCount) {
        if(!TextUtils.isEmpty(rewardType) && rewardType.equals("diamonds")){
            // The payload joins type and count with a comma; a reward of 50 diamonds is sent as
            // "diamonds,50".
            UnityPlayer.UnitySendMessage("MagicAndroidSDK","GetTaskRewardsCallBack", rewardType+","+rewardCount);
        }
    }
}
