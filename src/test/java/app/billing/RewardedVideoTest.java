/*
 * Drives showRewardedVideo through its outcomes and checks each through the handleVideoReward
 * answer, 1 or 0, sent to the game. Depending on state, the call spends a token, shows the share
 * popup, or opens the reward dialog. That dialog's confirm loads an ad unless ads are off, cooling
 * down or already loading.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RewardedVideoTest extends GameTest {
    private static final List<String> ONE = Arrays.asList("window.handleVideoReward(1)");
    private static final List<String> ZERO = Arrays.asList("window.handleVideoReward(0)");

    /**
     * With no tokens and no pending share popup, the call opens the reward dialog.
     */
    private Dialog openRewardDialog() {
        AdManager.showRewardedVideo();
        return latestDialog();
    }

    @Test
    public void watchedAdAnswersOneAndCountsTowardTheSharePopup() {
        start();
        // With sharePopupInit at 1, the first watched ad makes the share popup due.
        ConfigManager.sharePopupInit = 1;
        Dialog dialog = openRewardDialog();
        assertEquals(ConfigManager.productsTitle,
                ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());

        dialog.findViewById(R.id.confirm_button).performClick();
        // The loading toast appears at once; the ad itself loads and closes only when the looper
        // idles.
        assertEquals("Loading ads, please wait a moment", ShadowToast.getTextOfLatestToast());
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(ONE, answers());
        assertTrue(PrefsManager.isSharePopupPending());
        assertEquals(0, AdManager.loadingState);
    }

    @Test
    public void tokenSkipsTheAdAndTellsTheCountLeft() {
        start();
        PrefsManager.addTokens(3);
        AdManager.showRewardedVideo();
        idle();

        assertEquals(ONE, answers());
        // One of three tokens is spent, and no dialog opens.
        assertEquals(2, PrefsManager.getTokenCount());
        assertEquals("Skip ads: 2 times left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingSharePopupShareAnswersOneAndCloseAnswersZero() {
        start();
        ConfigManager.sharePopupInit = 1;
        PrefsManager.incrementAdCount();
        AdManager.showRewardedVideo();
        // The due popup is taken at once, so its flag is already cleared before any click.
        assertFalse(PrefsManager.isSharePopupPending());
        click(latestDialog(), R.id.confirm_button);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(ONE, answers());

        // With a step of 1, the second watched ad makes the popup due again.
        ConfigManager.sharePopupStep = 1;
        PrefsManager.incrementAdCount();
        AdManager.showRewardedVideo();
        click(latestDialog(), R.id.cancel_button);
        assertEquals(Arrays.asList("window.handleVideoReward(1)", "window.handleVideoReward(0)"), answers());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void confirmIsRefusedBeforeInitializeAndInsideTheCooldown() {
        start();
        AdManager.initialized = false;
        Dialog dialog = openRewardDialog();
        click(dialog, R.id.confirm_button);
        assertEquals("Advertising is not enabled", ShadowToast.getTextOfLatestToast());

        AdManager.initialized = true;
        // 3.5 s into a 10 s cooldown leaves 6.5 s, which the toast shows as 6 whole seconds.
        AdManager.lastRewardTime = System.currentTimeMillis() - 3500;
        click(dialog, R.id.confirm_button);
        assertEquals("Ad will refresh in 6 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdManager.loadingState);
        assertTrue(dialog.isShowing());
        assertTrue(answers().isEmpty());
    }

    @Test
    public void everyButtonWaitsWhileTheAdLoads() {
        startWithProducts(PACK);
        Dialog dialog = openRewardDialog();
        // Not idled, so the ad is still loading while each button is pressed.
        dialog.findViewById(R.id.confirm_button).performClick();

        LinearLayout products = dialog.findViewById(R.id.product_list);
        for (android.view.View button : Arrays.asList(dialog.findViewById(R.id.confirm_button),
                dialog.findViewById(R.id.cancel_button), products.getChildAt(0))) {
            ShadowToast.reset();
            button.performClick();
            assertEquals("Ad is Loading", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(answers().isEmpty());
        idle();
        // The single load answers once, and the presses made during it added nothing.
        assertEquals(ONE, answers());
    }

    @Test
    public void adThatCannotLoadOrShowAnswersZero() {
        start();
        NetworkInfo network = setNetwork(null);
        Dialog dialog = openRewardDialog();
        click(dialog, R.id.confirm_button);

        assertEquals("Failed to load Ad", ShadowToast.getTextOfLatestToast());
        assertEquals(ZERO, answers());
        assertTrue(dialog.isShowing());
        assertEquals(0, AdManager.loadingState);
        // A failed load still starts the reward cooldown.
        assertTrue(System.currentTimeMillis() - AdManager.lastRewardTime < ConfigManager.adColdTime * 1000);

        // An ad that loads for an activity that is finishing fails to show.
        setNetwork(network);
        // Zeroing lastRewardTime clears the cooldown the failure started.
        AdManager.lastRewardTime = 0;
        dialog = openRewardDialog();
        activity.finish();
        click(dialog, R.id.confirm_button);
        assertEquals(Arrays.asList("window.handleVideoReward(0)", "window.handleVideoReward(0)"), answers());
        assertEquals(0, AdManager.loadingState);
    }

    @Test
    public void cancelAndProductAnswerZeroOnceAndClose() {
        startWithProducts(PACK);
        Dialog dialog = openRewardDialog();
        click(dialog, R.id.cancel_button);
        assertFalse(dialog.isShowing());
        // A late 1 after the cancel answer is not sent, so each request is answered once.
        AdManager.sendRewardToJs(1);
        idle();
        assertEquals(ZERO, answers());

        dialog = openRewardDialog();
        ((LinearLayout) dialog.findViewById(R.id.product_list)).getChildAt(0).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("window.handleVideoReward(0)", "window.handleVideoReward(0)"), answers());
    }
}
