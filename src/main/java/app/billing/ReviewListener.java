/*
 * Handles the review prompt buttons. Confirm records the review as done, then requests the in-app
 * review flow; if that request fails, it opens the app's store listing, first through the store
 * app and then through a web page. Cancel only closes the dialog.
 */
package app.billing;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

class ReviewListener implements ReviewPromptDialog.Listener {

    /**
     * Runs when requestReviewFlow completes; the outcome of launchReviewFlow is not checked.
     */
    private static void handleReviewResult(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            manager.launchReviewFlow(UtilManager.activity, reviewInfo);
        } else {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("market://details?id=" + UtilManager.activity.getPackageName()));
                // Tying the intent to the store package makes startActivity throw when that app is
                // missing, which sends control to the web fallback.
                rateIntent.setPackage("com.android.vending");
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UtilManager.activity.startActivity(rateIntent);
            } catch (Exception e) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + UtilManager.activity.getPackageName()));
                rateIntent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                UtilManager.activity.startActivity(rateIntent);
            }
        }
    }

    @Override
    public void onCancel(ReviewPromptDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ReviewPromptDialog dialog) {
        Log.d("UtilManager", "UtilManager ... launchReviewFlow");

        // Marked before the flow runs, so shouldShowReview stops offering the prompt even if no
        // review screen ever appears.
        PrefsManager.markReviewDone();
        // 创建 ReviewManager
        ReviewManager manager = ReviewManagerFactory.create(UtilManager.activity);
        // 请求 ReviewInfo
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> handleReviewResult(manager, task));
        dialog.dismiss();
    }
}
