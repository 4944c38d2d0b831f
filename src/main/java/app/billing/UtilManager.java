/*
 * Static helpers the game calls for toasts, sharing and review prompts; each posts its UI work to
 * the UI thread of the activity given to setActivity.
 */
package app.billing;

import android.content.Intent;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;

public abstract class UtilManager {
    public static AppActivity activity;

    public static boolean isReviewAllowed(int adCount) {
        // Delegates the limit, confirmation and ad-count checks to PrefsManager.shouldShowReview.
        return PrefsManager.shouldShowReview(adCount);
    }

    public static void setActivity(AppActivity activity) {
        UtilManager.activity = activity;
    }

    private static void showToast(String content) {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    private static void showReviewDialog() {
        ReviewPromptDialog dialog = new ReviewPromptDialog(activity, new ReviewListener());
        dialog.show();
    }

    private static void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_TEXT, "Try these games, they're awesome! https://play.google.com/store/apps/dev?id=0000000000000000000");
        shareIntent.setType("text/plain");

        activity.startActivity(shareIntent);
    }

    public static void showToastOnUiThread(String content) {
        activity.runOnUiThread(() -> showToast(content));
    }

    public static void promptReview() {
        // Counted when the prompt is requested, before the dialog shows, so a cancelled prompt
        // still uses one of ConfigManager.reviewLimit.
        PrefsManager.incrementReviewCount();
        activity.runOnUiThread(UtilManager::showReviewDialog);
    }

    public static void shareOnUiThread() {
        activity.runOnUiThread(UtilManager::shareApp);
    }
}
