/*
 * Records that the user earned the rewarded ad's reward. It counts the ad in PrefsManager and sets
 * rewardEarned, which RewardedContentCallback reads on dismissal; the reward item's type and
 * amount are not used.
 */
package app.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

// 用户获得奖励
class UserRewardListener implements OnUserEarnedRewardListener {
    final RewardedLoadCallback loadCallback;

    UserRewardListener(RewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        PrefsManager.getInstance().onAdWatched();
        loadCallback.adManager.rewardEarned = true;
    }
}
