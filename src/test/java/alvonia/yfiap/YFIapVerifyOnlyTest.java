/*
 * Checks that verifyPurchase reports an error for an order the billing helper does not hold yet,
 * and a finish once the matching purchase has been added. UnityPlayer's message list is compared
 * in order.
 */
package alvonia.yfiap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.prirara.lib.TestHost;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YFIapVerifyOnlyTest extends TestHost {

    @Test
    public void anUnpaidPurchaseFailsVerificationAndAPaidOneVerifies() {
        UnityPlayer.messages.clear();
        YFIapVerifyOnly iap = new YFIapVerifyOnly();
        iap.init(app());
        iap.verifyPurchase("o9", "pkg", "gems", 1L, "t9", "", "", 0L, "");
        // Idling the main looper lets the first verification post its message before the purchase
        // is added.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleBillingUtil.addPurchase(new Purchase("o9", "gems", "t9"));
        iap.verifyPurchase("o9", "pkg", "gems", 1L, "t9", "", "", 0L, "");
        shadowOf(Looper.getMainLooper()).idle();

        // The error from the first call comes first, then the finish from the second.
        assertEquals(List.of("YFPurchaseUtil|OnVerifyError|1,gems", "YFPurchaseUtil|OnVerifyFinish|gems"),
                UnityPlayer.messages);
    }
}
