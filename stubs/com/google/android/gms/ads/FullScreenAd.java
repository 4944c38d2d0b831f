// Stand-in only, no class of the mobile ads SDK: what the stand-in's interstitial and rewarded ads
// share. A load answers with an ad while the device has an active network and with a LoadAdError when
// it has none; show presents the ad once. Every callback arrives later on the main thread.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;

    protected static <AdT extends FullScreenAd> void load(Context context, AdT ad, AdLoadCallback<AdT> loadCallback) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Only connectivity decides; the SDK's loads can also fail for lack of fill.
        if (network != null && network.isConnected()) {
            later(() -> loadCallback.onAdLoaded(ad));
        } else {
            later(() -> loadCallback.onAdFailedToLoad(
                    new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, "No active network")));
        }
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports shown, impression, the reward if any, and dismissed; an ad already shown, or an
     * activity that is finishing, gets onAdFailedToShowFullScreenContent instead.
     */
    protected void present(Activity activity, Runnable reward) {
        if (shown || activity.isFinishing()) {
            String reason = shown ? "The ad has already been shown" : "The activity is finishing";
            later(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, reason)));
            return;
        }
        shown = true;
        // One posted task fires these back to back with nothing drawn; the SDK's follow the ad's
        // real display.
        later(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (reward != null) reward.run();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
