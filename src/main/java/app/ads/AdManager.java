/*
 * Runs the ad request flow for rewarded and interstitial ads through one lazily created shared
 * instance. requestAd clears adInProgress and rewardPending, then takes the first branch that
 * applies: spend a skip token, show the share dialog when one is pending, or show the rate dialog,
 * whose handler can start a rewarded ad. Every branch ends in setAdState, which raises
 * adInProgress and records whether a reward was granted, so the two public flags describe how the
 * last request ended. setActivity must be called before any method that posts to the activity.
 * start marks the manager usable and runs MobileAds initialization on a new thread.
 */
package app.ads;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.cocos2dx.javascript.AppActivity;

public class AdManager {
    private static AdManager instance;

    /**
     * Epoch milliseconds of the last interstitial load failure, dismissal or show failure. It
     * starts at 0, so the first tryShowInterstitial always passes the cooldown check.
     */
    private long lastInterstitialTime;
    /**
     * Package-private because the rewarded callbacks write it and RateDialogHandler reads it for
     * the reward-ad cooldown.
     */
    long lastRewardAdTime;

    /**
     * Both flags are cleared at the start of requestAd and set together only by setAdState.
     * adInProgress true means the current request has finished its path, and rewardPending says
     * whether that path granted a reward.
     */
    public boolean rewardPending;
    public boolean adInProgress;
    AppActivity activity;
    /**
     * Set by UserRewardListener when the user earns the reward. RewardedContentCallback reads it
     * and then resets it when the ad is dismissed.
     */
    boolean rewardEarned;

    private boolean initialized;

    private void showRateDialog() {
        // Until start has run, no dialog is shown and the request ends at once without a reward.
        if (!initialized) {
            setAdState(false);
            Toast.makeText(activity, "Oops! Ads not available", Toast.LENGTH_SHORT).show();
            return;
        }
        RateDialog dialog = new RateDialog(
                activity,
                ProductConfig.getInstance().products,
                new RateDialogHandler(this)
        );

        dialog.show();
    }

    private void requestInterstitial() {
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // The loading dialog is posted to the UI thread before the load begins, and each load
        // callback branch dismisses it.
        activity.runOnUiThread(AdManager::showLoadingMessage);
        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {

                    private void onLoadFailure() {
                        // 加载失败，关闭 loading
                        LoadingDialog.getInstance().dismissLoading();

                        Toast.makeText(activity, "Failed to load Ad", Toast.LENGTH_SHORT).show();

                        // A failed load still starts the cooldown, so tryShowInterstitial will not
                        // retry at once.
                        lastInterstitialTime = System.currentTimeMillis();
                    }

                    private void showLoadedAd(InterstitialAd ad) {
                        // 加载成功，关闭 loading
                        LoadingDialog.getInstance().dismissLoading();

                        ad.show(activity);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Dismissal and show failure both restart the cooldown. The interstitial
                        // path never calls setAdState, so it leaves the request flags untouched.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                lastInterstitialTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                lastInterstitialTime = System.currentTimeMillis();
                            }
                        });

                        // Posted to the UI thread, like the failure branch, because it touches the
                        // loading dialog and shows on the activity.
                        activity.runOnUiThread(() -> showLoadedAd(ad));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        activity.runOnUiThread(this::onLoadFailure);
                    }
                }
        );
    }

    // ---------------- Rewarded Ad ----------------
    final void loadRewardedAd() {
        activity.runOnUiThread(AdManager::showRewardLoadingMessage);
        String adUnitId = "YOUR_REWARDED_AD_UNIT_ID";
        // Showing, cooldown and flag handling continue in RewardedLoadCallback, which keeps a
        // reference to this manager.
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                new RewardedLoadCallback(this));
    }

    /**
     * Marks the request as finished. pendingReward is true only after a skip token, a share, or a
     * rewarded ad whose reward was earned.
     */
    final void setAdState(boolean pendingReward) {
        adInProgress = true;
        rewardPending = pendingReward;
    }

    // ======================================================================
    //  全局获取广告管理器实例
    // ======================================================================
    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    private static void onInitComplete(InitializationStatus status) {
    }

    private void initializeAds() {
        // The completion listener does nothing, so no code here waits for initialization to
        // finish.
        MobileAds.initialize(activity, AdManager::onInitComplete);
    }

    private static void showLoadingMessage() {
        LoadingDialog.getInstance().showLoading("Loading Ad, please wait.");
    }

    private static void showRewardLoadingMessage() {
        LoadingDialog.getInstance().showLoading("Loading Ad, please wait.");
    }

    private void grantSkipReward() {
        // Spending a token counts as a watched ad. The flags are set first, then one token is
        // used, and onAdWatched advances the share and daily token counters.
        setAdState(true);
        PrefsManager.getInstance().useToken();
        Toast.makeText(activity, String.format("Skip ads: %d times left", PrefsManager.getInstance().getAvailableTokens()), Toast.LENGTH_SHORT).show();
        PrefsManager.getInstance().onAdWatched();
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(activity, new ShareDialogHandler(this));
        dialog.show();
    }

    // ---------------- 对外接口 ----------------
    public void requestAd() {
        adInProgress = false;
        rewardPending = false;

        // 1. 如果有 token → 优先使用 token（不用显示任何弹窗）
        if (PrefsManager.getInstance().getAvailableTokens() > 0) {
            // Example: with 1 regular token and 1 temporary token, getAvailableTokens returns 2,
            // so this branch runs and useToken spends the temporary token first.
            activity.runOnUiThread(this::grantSkipReward);
            return;
        }

        // 2. 如果需要弹恰当分享的窗口（按频率控制）
        if (PrefsManager.getInstance().isSharePopupPending()) {
            // 清掉弹窗状态，稍后无论成功失败都不再弹第二次
            PrefsManager.getInstance().clearSharePopup();
            activity.runOnUiThread(this::showShareDialog);
            return;
        }

        // 3. 否则走普通逻辑（比如显示 Review / Ad 按钮的弹窗）
        activity.runOnUiThread(this::showRateDialog);
    }

    public void tryShowInterstitial() {
        // interAdColdTime is in seconds. With 30, a call 20 000 ms after the last recorded time
        // returns early; with the default 0, every call proceeds.
        if (System.currentTimeMillis() - lastInterstitialTime < ProductConfig.getInstance().interAdColdTime * 1000L) {
            return;
        }
        activity.runOnUiThread(this::requestInterstitial);
    }

    public void start() {
        // initialized is set before MobileAds initialization actually completes, so showRateDialog
        // only checks that start was called.
        initialized = true;
        new Thread(this::initializeAds).start();
    }

    public void setActivity(AppActivity activity) {
        this.activity = activity;
    }
}
