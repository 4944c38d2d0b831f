/*
 * Handles the end of a shown rewarded ad for the AdManager reached through its
 * RewardedLoadCallback. Dismissal and show failure both restart the reward cooldown and end the
 * request. After dismissal, the pending-reward flag copies rewardEarned, which UserRewardListener
 * set if the reward was earned, and rewardEarned is then reset for the next ad.
 */
package app.ads;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// 激励广告内容回调
class RewardedContentCallback extends FullScreenContentCallback {
    final RewardedLoadCallback loadCallback;

    RewardedContentCallback(RewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    private void onRewardDismissed() {
        loadCallback.adManager.lastRewardAdTime = System.currentTimeMillis();
        // Order matters: rewardEarned is read before it is cleared; in the reverse order, every
        // dismissal would report no reward.
        loadCallback.adManager.setAdState(loadCallback.adManager.rewardEarned);
        loadCallback.adManager.rewardEarned = false;
    }

    private void onShowFailed() {
        Toast.makeText(loadCallback.adManager.activity, "Failed to show Ad", Toast.LENGTH_SHORT).show();
        loadCallback.adManager.lastRewardAdTime = System.currentTimeMillis();
        loadCallback.adManager.setAdState(false);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.adManager.activity.runOnUiThread(this::onRewardDismissed);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        loadCallback.adManager.activity.runOnUiThread(this::onShowFailed);
    }
}
