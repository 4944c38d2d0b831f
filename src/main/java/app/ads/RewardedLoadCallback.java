/*
 * Receives the rewarded ad load result for an AdManager. On success it attaches a
 * RewardedContentCallback before showing, so the dismissal is tracked, then shows the ad on the UI
 * thread with a UserRewardListener. On failure it dismisses the loading dialog, shows a toast,
 * starts the cooldown and ends the request without a reward.
 */
package app.ads;

import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

// 激励广告加载回调
class RewardedLoadCallback extends RewardedAdLoadCallback {
    final AdManager adManager;

    RewardedLoadCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    private void onRewardFailed() {
        LoadingDialog.getInstance().dismissLoading();
        Toast.makeText(adManager.activity, "Failed to load Ad", Toast.LENGTH_SHORT).show();
        adManager.lastRewardAdTime = System.currentTimeMillis();
        adManager.setAdState(false);
    }

    private void showRewardAd(RewardedAd ad) {
        LoadingDialog.getInstance().dismissLoading();
        ad.show(adManager.activity, new UserRewardListener(this));
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // Attached before the show is posted, so the content callback is in place before the ad
        // can appear or be dismissed.
        ad.setFullScreenContentCallback(new RewardedContentCallback(this));
        adManager.activity.runOnUiThread(() -> showRewardAd(ad));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        adManager.activity.runOnUiThread(this::onRewardFailed);
    }
}
