/*
 * Connects a purchase-verification library to a Unity game. init configures the library and
 * registers the listener on the shared VerifyHelper instance, and verifyPurchase hands receipt
 * fields to that instance. Outcomes go to the listener, which sends them as string messages to the
 * Unity object YFPurchaseUtil, so call init first.
 */
package alvonia.yfiap;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GIAPConfig;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyHelper;

public class YFIapVerifyOnly {
    VerifyHelper.VerifyPurchaseListener verifyPurchaseListener = new VerifyHelper.VerifyPurchaseListener() {
        @Override
        public void onVerifyFinish(GooglePurchase purchase) {
            Log.i("ContentValues", "onVerifyFinish 订单号：" + (purchase != null ? purchase.getOrderId() : null));
            if (purchase != null) {
                // On success the message carries only the product id.
                UnityPlayer.UnitySendMessage("YFPurchaseUtil", "OnVerifyFinish", purchase.getProductId());
            } else {
                // A null purchase sends an empty string, which the Unity side must read as no
                // product.
                UnityPlayer.UnitySendMessage("YFPurchaseUtil", "OnVerifyFinish", "");
            }
        }

        @Override
        public void onVerifyError(int responseCode, GooglePurchase purchase) {
            if (purchase != null) {
                Log.i("ContentValues", "onVerifyError 订单号：" + purchase.getOrderId() + "; responseCode: " + responseCode);
                // The payload is "code,productId", e.g. code 6 for product gold gives "6,gold".
                UnityPlayer.UnitySendMessage("YFPurchaseUtil", "OnVerifyError", responseCode + "," + purchase.getProductId());
            } else {
                // Without a purchase the product part is "0".
                UnityPlayer.UnitySendMessage("YFPurchaseUtil", "OnVerifyError", responseCode + "," + "0");
            }

        }
    };

    public void init(Context context) {
        GIAPConfig.setDebugAble(true);
        GIAPConfig.setMaxVerifyTime(12);
        VerifyHelper.getInstance().init(context);
        VerifyHelper.getInstance().setOnVerifyPurchaseListener(this.verifyPurchaseListener);
    }

    public void verifyPurchase(String orderId, String packageName, String productId, long purchaseTime, String purchaseToken, String developerPayload, String signatureData, long deadline, String signature) {
        // Forwards every argument unchanged and in the same order.
        VerifyHelper.getInstance().verifyPurchase(orderId, packageName, productId, purchaseTime, purchaseToken, developerPayload, signatureData, deadline, signature);
    }
}
