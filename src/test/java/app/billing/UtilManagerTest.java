/*
 * Checks the review prompt, from when it is allowed to what confirm opens, plus sharing and toasts
 * on the UI thread.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UtilManagerTest extends GameTest {
    /**
     * Shows the review prompt and presses confirm, idling afterwards.
     */
    private Dialog confirmPrompt() {
        UtilManager.promptReview();
        Dialog prompt = latestDialog();
        click(prompt, R.id.confirm_button);
        return prompt;
    }

    @Test
    public void confirmedPromptMarksTheReviewDoneAndOpensTheStorePageWhenTheInAppReviewFails() {
        start();
        // Allowed at 0 because resetState sets reviewPopupInit to 0 and no review is done yet.
        assertTrue(UtilManager.isReviewAllowed(0));
        Dialog prompt = confirmPrompt();

        // The in-app review needs the official Play Store, which this device lacks.
        assertFalse(prompt.isShowing());
        // Confirm marks the review done, which disallows the prompt from then on.
        assertFalse(UtilManager.isReviewAllowed(0));
        assertTrue(activity.getSharedPreferences("MyGamePrefs", Context.MODE_PRIVATE).getBoolean("reviewDone", false));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), page.getDataString());
        assertEquals("com.android.vending", page.getPackage());

        // When the store app's page cannot start, the https page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Only the https intent now resolves, and with activity checks on, the market intent
        // cannot start.
        shadowOf(activity.getApplication()).checkActivities(true);
        confirmPrompt();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void reviewIsAllowedFromItsInitUntilTheLimitOfRequests() {
        start();
        ConfigManager.reviewPopupInit = 3;
        ConfigManager.reviewLimit = 2;
        // 2 is below reviewPopupInit 3, so no prompt yet.
        assertFalse(UtilManager.isReviewAllowed(2));
        assertTrue(UtilManager.isReviewAllowed(3));

        UtilManager.promptReview();
        click(latestDialog(), R.id.cancel_button);
        assertFalse(latestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancel marks nothing done, and the one prompt shown so far is below the limit of 2.
        assertTrue(UtilManager.isReviewAllowed(3));

        UtilManager.promptReview();
        assertFalse(UtilManager.isReviewAllowed(3));
        // Each shown prompt counts, cancelled or not, so two prompts reach the limit.
        assertEquals(2, activity.getSharedPreferences("MyGamePrefs", Context.MODE_PRIVATE).getInt("reviewCount", 0));
    }

    @Test
    public void shareStartsTheShareSheetAndToastShowsItsText() {
        start();
        UtilManager.shareOnUiThread();
        // Checked without idle, so these calls take effect at once when made on the main thread.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text carries the store's developer page link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/dev?id="));

        UtilManager.showToastOnUiThread("Level cleared");
        assertEquals("Level cleared", ShadowToast.getTextOfLatestToast());
    }
}
