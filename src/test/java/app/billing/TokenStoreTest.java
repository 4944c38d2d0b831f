/*
 * Buys the first configured pack through the reward dialog and checks that tokens are credited
 * only when the store reports the purchase paid and the pack was loaded.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TokenStoreTest extends GameTest {
    private static void buyFirstPack() {
        AdManager.showRewardedVideo();
        Dialog dialog = latestDialog();
        ((LinearLayout) dialog.findViewById(R.id.product_list)).getChildAt(0).performClick();
        // The click answers 0 and starts the purchase; idling lets the flow and its callback run.
        idle();
    }

    @Test
    public void paidPackAddsItsCountAndTheNextRequestIsSkipped() {
        startWithProducts(PACK);
        BillingClient.setTestPurchasesPaid(true);
        buyFirstPack();
        assertEquals(10, PrefsManager.getTokenCount());
        assertEquals(10, activity.getSharedPreferences("MyGamePrefs", Context.MODE_PRIVATE).getInt("tokenCount", 0));

        AdManager.showRewardedVideo();
        idle();
        assertEquals("Skip ads: 9 times left", ShadowToast.getTextOfLatestToast());
        // The 0 comes from the product click; the next request spends a token and answers 1.
        assertEquals(Arrays.asList("window.handleVideoReward(0)", "window.handleVideoReward(1)"), answers());
    }

    @Test
    public void unpaidOrUnlistedPacksAddNothing() {
        startWithProducts(PACK);
        buyFirstPack();
        assertEquals(0, PrefsManager.getTokenCount());

        BillingClient.setTestPurchasesPaid(true);
        // pack99 was never loaded, so no flow starts even with paid purchases.
        TokenStore.purchase("pack99");
        idle();
        assertEquals(0, PrefsManager.getTokenCount());
    }
}
