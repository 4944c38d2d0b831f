// Stand-in for the mobile ads SDK's rewarded ad; see FullScreenAd for what load and show do. A shown
// ad is watched to its end, so the reward comes before the dismissal.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        load(context, new RewardedAd(), loadCallback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // A fixed reward of 1 "reward"; the SDK's comes from the ad unit's settings.
        present(activity, () -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
