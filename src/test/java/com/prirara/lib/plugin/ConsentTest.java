/*
 * Checks the GDPR consent flow after BaseAgent.onCreate, with listeners recording agree or
 * disagree answers and each iseu value. An EU geo shows a WebDialog with the policy page, a non-EU
 * geo is agreed without a dialog, and after autoShowPolicy(false) the host reports the answer
 * itself through setPolicyResult. In the EU cases an answer sets CONFIRM_GDPR in the cache, sets
 * AGREE_POLICY to match, and brings a second update.
 */
package com.prirara.lib.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.R;
import com.prirara.lib.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends TestHost {

    private final List<String> answers = new ArrayList<>();
    private final List<Integer> iseu = new ArrayList<>();

    @Before
    public void listen() {
        BaseAgent.setGDPRListener(new GDPRListener() {
            @Override
            public void agree() {
                answers.add("agree");
            }

            @Override
            public void disagree() {
                answers.add("disagree");
            }
        });
        BaseAgent.setIseuListener(iseu::add);
    }

    private void launch(String cty, int eu) throws Exception {
        // The geo answer carries the country and the EU flag; the config is BaseAgentTest.CFG
        // served as version "1".
        serveGeo(cty, eu);
        serveConfig(cty, "1", BaseAgentTest.CFG);
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        BaseAgent.onCreate(activity, onUpdate);
        waitFor(() -> updates.get() == 1);
    }

    @Test
    public void anEuUserAnswersInThePolicyDialog() throws Exception {
        launch("DE", 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.fineboost_webView);
        // The page URL is built from the account token acc123 under img.config.example's res/gdpr
        // folder.
        assertEquals("https://img.config.example/res/gdpr/acc123.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(List.of(1), iseu);
        assertEquals(1, BaseAgent.isEu());

        // Agreeing closes the dialog, records "agree", sets both cache flags and brings the second
        // update.
        dialog.findViewById(R.id.fineboost_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("agree"), answers);
        assertTrue(AppStart.cache.getBoolean(Constant.AGREE_POLICY));
        assertTrue(AppStart.cache.getBoolean(Constant.CONFIRM_GDPR));
        assertEquals(2, updates.get());
    }

    @Test
    public void aNonEuUserIsAgreedWithoutADialog() throws Exception {
        launch("US", 0);
        // Three seconds of looper time let any delayed dialog appear; none does, yet "agree" is
        // already recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("agree"), answers);
        assertEquals(List.of(0), iseu);
    }

    @Test
    public void theHostAsksAndReportsTheAnswer() throws Exception {
        BaseAgent.autoShowPolicy(false);
        launch("DE", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(answers.isEmpty());

        // Disagreeing still sets CONFIRM_GDPR, since the question was answered, while AGREE_POLICY
        // stays false.
        BaseAgent.setPolicyResult(false);
        assertEquals(List.of("disagree"), answers);
        assertFalse(AppStart.cache.getBoolean(Constant.AGREE_POLICY));
        assertTrue(AppStart.cache.getBoolean(Constant.CONFIRM_GDPR));
        assertEquals(2, updates.get());
    }
}
