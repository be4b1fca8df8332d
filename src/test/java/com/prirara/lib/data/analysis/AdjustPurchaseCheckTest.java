/*
 * Checks how PlatformManager.verifyPurchase turns each purchase verification state into a callback
 * code and Adjust events, taking the token table from the cached app config. The verification
 * state is a static field the test sets directly, so it is reset to not verified after each test.
 */
package com.prirara.lib.data.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.prirara.lib.TestHost;
import com.prirara.lib.data.modle.AdjustPurchaseData;
import com.prirara.lib.plugin.AppManager;
import com.prirara.lib.plugin.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustPurchaseCheckTest extends TestHost {

    /**
     * Holds the callback codes in the order they arrive.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final PurchaseCallBack callBack = (code, message) -> codes.add(code);

    @After
    public void unpaid() {
        AdjustPurchase.verificationState = ADJPVerificationState.ADJPVerificationStateNotVerified;
    }

    private static void cachedCfg(String adtypeCtrl) {
        // Stores the given adtype_ctrl as the cached last config and has AppManager load it again,
        // so the next verification sees the new token table.
        AppStart.cache.put("last_app_cfg", "{\"adtype_ctrl\":" + adtypeCtrl + "}");
        AppManager.getInstance().loadAppInfo(false);
    }

    private void verify(AdjustPurchaseData data) {
        PlatformManager.verifyPurchase(data, callBack);
        // The answer is delivered through the main looper, so idling it makes the callback run
        // before codes is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachVerificationStateGivesItsCodeAndEvent() {
        PlatformManagerTest.startWithSwitchesOn();
        AdjustPurchaseData data = new AdjustPurchaseData("order1", "gems", "token1", "payload", 4990000, "USD");

        cachedCfg("{}");
        verify(data);
        cachedCfg("{\"adjust_purchase_token\":\"success:ev0001,failed:ev0002,unknow:ev0003,other:ev0004\","
                + "\"adjust_sku_token\":\"gems:ev0005\"}");
        verify(new AdjustPurchaseData("order2", "gems", "token2", "payload", 0, "USD"));
        // Neither the call with no token table nor the call with a zero price reached the
        // callback.
        assertTrue(codes.isEmpty());

        // Events from the earlier calls are cleared so only the loop's events are counted.
        Adjust.events.clear();
        for (ADJPVerificationState state : ADJPVerificationState.values()) {
            AdjustPurchase.verificationState = state;
            verify(data);
        }
        // Codes 0 to 3 follow the declaration order of the verification states.
        assertEquals(Arrays.asList(0, 1, 2, 3), codes);
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent event : Adjust.events) {
            tokens.add(event.eventToken);
            assertEquals("order1", event.orderId);
            // The price is in millionths: 4990000 / 1000000 = 4.99.
            assertEquals(4.99, event.revenue, 1e-9);
        }
        // Five events from four verifications: the sku token for gems comes first, then one state
        // token per verification in the states' order.
        assertEquals(Arrays.asList("ev0005", "ev0001", "ev0002", "ev0003", "ev0004"), tokens);
    }
}
