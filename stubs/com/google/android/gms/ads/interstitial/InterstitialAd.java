// Stand-in for the mobile ads SDK's interstitial ad; see FullScreenAd for what load and show do.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // The ad unit id and request are ignored; only connectivity decides.
        load(context, new InterstitialAd(), loadCallback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
