/*
 * Checks the interstitial cooldown. A shown ad or a failed load starts it, held tokens suppress
 * interstitials, and clearing lastInterstitialTime through endInterstitialCooldown allows the next
 * one.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InterstitialTest extends GameTest {
    /**
     * Counts shows by the exact log line AdManager writes.
     */
    private static int shown() {
        return logged("AdManager", "The inter ad was shown.");
    }

    @Test
    public void twoCallsInARowShowOneAndACallAfterTheCooldownShowsAnother() throws Exception {
        start();
        AdManager.loadInterstitialIfCooldownOver();
        assertEquals("Loading ads, please wait a moment", ShadowToast.getTextOfLatestToast());
        idle();
        // Called straight after the first ad closed, inside interAdColdTime, so the count stays at
        // 1.
        AdManager.loadInterstitialIfCooldownOver();
        idle();
        assertEquals(1, shown());
        assertEquals(1, logged("AdManager", "The inter ad was dismissed."));

        endInterstitialCooldown();
        AdManager.loadInterstitialIfCooldownOver();
        idle();
        assertEquals(2, shown());
    }

    @Test
    public void tokensHoldInterstitialsBack() {
        start();
        PrefsManager.addTokens(1);
        AdManager.loadInterstitialIfCooldownOver();
        idle();
        // Nothing is even loaded: no loading toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown());
    }

    @Test
    public void failedLoadRestartsTheCooldown() {
        start();
        NetworkInfo network = setNetwork(null);
        AdManager.loadInterstitialIfCooldownOver();
        idle();
        assertEquals("Failed to load Ad", ShadowToast.getTextOfLatestToast());

        setNetwork(network);
        ShadowToast.reset();
        // The network is back, yet this call still shows nothing because the failed load restarted
        // the cooldown.
        AdManager.loadInterstitialIfCooldownOver();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown());
    }
}
