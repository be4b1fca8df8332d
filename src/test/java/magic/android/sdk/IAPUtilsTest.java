/*
 * Checks IAPUtils' purchase flow against GoogleBillingUtil, where addPurchase queues a purchase to
 * be returned. Results reach EventSystem as a code and a param: 100 with canceled| or true|sku.
 * The main looper is idled after each step so posted callbacks run. A buy with no queued purchase
 * for its sku reports canceled, and a paid one reports true once. The restore callback is called
 * three times across restore, queryInfo and querySub.
 */
package magic.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.TestHost;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPUtilsTest extends TestHost {

    @Test
    public void aBuyIsCanceledUntilPaidThenConsumedAndRestored() {
        Robolectric.buildActivity(UnityPlayerActivity.class).create();
        List<String> events = new ArrayList<>();
        EventSystem.getInstance().addEventListener((code, param) -> events.add(code + " " + param));
        GoogleBillingUtil.addPurchase(new Purchase("o1", "b", "t1"));
        IAPUtils iap = IAPUtils.getInstance();
        iap.init("a,b");
        idle();
        // the set-up queried the purchases and consumed the b left from an earlier run
        iap.buyItem("b");
        iap.buyItem("a");
        idle();
        // Both buys are canceled: the queued b was consumed during set-up, and a has no purchase
        // queued.
        assertEquals(List.of("100 canceled|", "100 canceled|"), events);

        GoogleBillingUtil.addPurchase(new Purchase("o2", "a", "t2"));
        iap.buyItem("a");
        idle();
        iap.buyItem("a");
        idle();
        // o2 pays for a once; the second buy of a finds nothing and is canceled.
        assertEquals(List.of("100 true|a", "100 canceled|"), events.subList(2, 4));

        GoogleBillingUtil.addPurchase(new Purchase("o3", "b", "t3"));
        List<List<String>> restored = new ArrayList<>();
        iap.restore(restored::add);
        iap.queryInfo(false);
        iap.querySub();
        idle();
        // Of the three lists restored receives, only the second holds b, from o3.
        assertEquals(List.of(List.of(), List.of("b"), List.of()), restored);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
