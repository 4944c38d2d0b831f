/*
 * Runs the rewarded-video flow that the game script starts, plus interstitials gated by a
 * cooldown, all through static state tied to one activity. showRewardedVideo marks a reward as
 * pending and then spends a stored token, shows the share dialog or shows the reward dialog, whose
 * confirm button leads to loadRewardedAd. Results reach the script through sendRewardToJs, which
 * passes on only the first result after each request. Methods use the static activity, so
 * setActivity has to be called first. initialize starts the ads SDK on a background thread.
 */
package app.billing;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public abstract class AdManager {
    /**
     * Set by setActivity; the dialog listeners also read it to show toasts and start intents.
     */
    public static AppActivity activity;
    /**
     * Set to 1 when a rewarded load starts and back to 0 only by onRewardedAdClosed; while it is
     * 1, RewardDialogListener refuses every button.
     */
    static int loadingState = 0;  // 0:空闲  1:正在加载
    /**
     * Wall-clock millis when the last rewarded ad closed or failed; RewardDialogListener measures
     * ConfigManager.adColdTime seconds from it.
     */
    static long lastRewardTime = 0;
    /**
     * True from showRewardedVideo until sendRewardToJs delivers one result, so a second report for
     * the same request never reaches the script.
     */
    private static boolean rewardPending = false;
    /**
     * Cleared before each rewarded ad is shown and set when the SDK grants the reward; read when
     * the ad is dismissed.
     */
    private static boolean rewardEarned = false;
    /**
     * Millis of the last interstitial dismissal or load failure; starting at 0 lets the first
     * cooldown check pass.
     */
    private static long lastInterstitialTime = 0;
    /**
     * Set by initialize; while false, RewardDialogListener will not load rewarded ads.
     */
    static boolean initialized = false;

    /**
     * Loads one interstitial and shows it as soon as it arrives; nothing is cached for later.
     */
    private static void loadInterstitialAd() {
        Toast.makeText(activity, "Loading ads, please wait a moment", Toast.LENGTH_LONG).show();
        InterstitialAd.load(activity,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.d("AdManager", "Inter Ad was loaded.");
                        interstitialAd.show(activity);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("AdManager", "The inter ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("AdManager", "The inter ad was dismissed.");
                                // The cooldown counts from dismissal, not from when the ad started
                                // showing.
                                lastInterstitialTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d("AdManager", "The inter ad failed to show.");
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("AdManager", "The inter ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("AdManager", "The inter ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("AdManager", loadAdError.getMessage());
                        Toast.makeText(activity, "Failed to load Ad", Toast.LENGTH_SHORT).show();
                        // A failed load also restarts the cooldown, so
                        // loadInterstitialIfCooldownOver does not retry on every call.
                        lastInterstitialTime = System.currentTimeMillis();
                    }
                });
    }

    /**
     * Loads one rewarded ad and shows it right away; callback runs on load, before show, and the
     * reward dialog uses it to close itself.
     */
    static void loadRewardedAd(AdLoadedListener callback) {
        Toast.makeText(activity, "Loading ads, please wait a moment", Toast.LENGTH_LONG).show();
        // Blocks the reward dialog's buttons until onRewardedAdClosed resets it after dismissal or
        // failure.
        loadingState = 1;
        RewardedAd.load(activity,
                "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Log.d("AdManager", "Ad was loaded.");
                        callback.onAdLoaded();
                        // Each loaded rewarded ad counts toward the share popup schedule kept in
                        // PrefsManager.
                        PrefsManager.incrementAdCount();
                        // Cleared so a reward earned on an earlier ad cannot carry over to this
                        // one.
                        rewardEarned = false;
                        ad.show(activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // Handle the reward.
                                Log.d("AdManager", "The user earned the reward.");
                                int rewardAmount = rewardItem.getAmount();
                                String rewardType = rewardItem.getType();
                                // Only records the reward; the script is told after the ad is
                                // dismissed.
                                rewardEarned = true;
                            }
                        });
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("AdManager", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("AdManager", "Ad dismissed fullscreen content.");
                                // Frees the loading state and starts the cooldown before
                                // reporting; the result is 1 only if onUserEarnedReward ran before
                                // dismissal.
                                onRewardedAdClosed();
                                sendRewardToJs(rewardEarned ? 1 : 0);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e("AdManager", "Ad failed to show fullscreen content.");
                                // A show failure ends the attempt like a dismissal but always
                                // reports 0.
                                onRewardedAdClosed();
                                sendRewardToJs(0);
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("AdManager", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("AdManager", "Ad showed fullscreen content.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d("AdManager", "Ad failed to load ... " + adError.toString());
                        Toast.makeText(activity, "Failed to load Ad", Toast.LENGTH_SHORT).show();
                        // A load failure also starts the cooldown, so the player must wait
                        // adColdTime before trying again.
                        onRewardedAdClosed();
                        sendRewardToJs(0);
                    }
                });

    }

    /**
     * Shared end of each rewarded attempt. With adColdTime 10, the stamp made here makes the
     * dialog refuse new loads for the next 10 000 ms.
     */
    private static void onRewardedAdClosed() {
        loadingState = 0;
        lastRewardTime = System.currentTimeMillis();
    }

    /**
     * Entry point from the script. rewardPending is set before a path is chosen so whichever path
     * answers is delivered. Tokens come first, then a pending share popup, which is cleared here
     * so it shows once, then the reward dialog; each runs on the UI thread.
     */
    public static void showRewardedVideo() {
        Log.d("AdManager", "showRewardedVideo");

        rewardPending = true;
        if (PrefsManager.getTokenCount() > 0) {
            activity.runOnUiThread(AdManager::skipAdWithToken);
        } else if (PrefsManager.isSharePopupPending()) {
            PrefsManager.clearSharePopup();
            activity.runOnUiThread(AdManager::showShareDialog);
        } else {
            activity.runOnUiThread(AdManager::showRewardDialog);
        }
    }

    /**
     * Does nothing while the player holds tokens. With interAdColdTime 10, a load starts only when
     * more than 10 000 ms have passed since lastInterstitialTime.
     */
    public static void loadInterstitialIfCooldownOver() {
        if (PrefsManager.getTokenCount() > 0) return;
        if (System.currentTimeMillis() - lastInterstitialTime > ConfigManager.interAdColdTime * 1000) {
            activity.runOnUiThread(AdManager::loadInterstitialOnUi);
        }
    }

    /**
     * The flag is set before the SDK has finished starting, so the reward dialog allows loads at
     * once.
     */
    public static void initialize() {
        initialized = true;
        Thread initMobileAds = new Thread(AdManager::initializeMobileAds);
        initMobileAds.start();
    }

    /**
     * Called once SDK initialization completes and logs the name, description and latency of each
     * adapter.
     */
    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            Log.d(
                    "AdManager",
                    String.format("Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass,
                            status.getDescription(),
                            status.getLatency())
            );
        }
    }

    /**
     * Runs on the thread started by initialize.
     */
    private static void initializeMobileAds() {
        MobileAds.initialize(
                activity,
                AdManager::logAdapterStatuses
        );
    }

    public static void setActivity(AppActivity activity) {
        AdManager.activity = activity;
    }

    /**
     * Calls the script's window.handleVideoReward with 1 or 0; sendRewardToJs runs it on the GL
     * thread.
     */
    private static void notifyRewardJs(int isReward) {
        Cocos2dxJavascriptJavaBridge.evalString("window.handleVideoReward(" + isReward + ")");
    }

    /**
     * Drops the result when no request is pending; the flag is cleared before posting, so a second
     * call in the meantime is ignored.
     */
    static void sendRewardToJs(int isReward) {
        Log.d("AdManager", "jsHandleVideoReward " + isReward);
        if (rewardPending) {
            rewardPending = false;
            activity.runOnGLThread(() -> notifyRewardJs(isReward));
        }
    }

    /**
     * Reports success before spending the token; the toast shows the count after the decrement, so
     * 3 tokens give "2 times left".
     */
    private static void skipAdWithToken() {
        sendRewardToJs(1);
        PrefsManager.consumeToken();
        Toast.makeText(activity, String.format("Skip ads: %d times left", PrefsManager.getTokenCount()), Toast.LENGTH_SHORT).show();
    }

    private static void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(activity, new ShareDialogListener());
        shareDialog.show();
    }

    private static void showRewardDialog() {
        RewardDialog dialog = new RewardDialog(activity, ConfigManager.products, new RewardDialogListener());
        dialog.show();
    }

    private static void loadInterstitialOnUi() {
        loadInterstitialAd();
    }

    /**
     * Called once a rewarded ad has loaded, just before it is shown.
     */
    public interface AdLoadedListener {
        void onAdLoaded();
    }

}
