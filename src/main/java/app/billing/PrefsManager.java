/*
 * Keeps counters and flags for ads, the share popup, the review prompt and skip tokens in static
 * fields. init loads them once from a private preferences file, and save writes all of them back
 * after each change. init must run before any mutator, since save uses the stored activity. Writes
 * use apply, so they are queued and not awaited.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.AppActivity;

public abstract class PrefsManager {
    private static AppActivity activity;

    /**
     * Number of rewarded ads loaded, incremented in AdManager.loadRewardedAd.
     */
    private static int adCount;
    private static boolean sharePopupPending;
    private static boolean reviewDone;
    private static int reviewCount;
    private static int tokenCount;

    public static void addTokens(int tokens) {
        // No upper bound; consumeToken spends them one at a time.
        tokenCount += tokens;
        save();
    }

    public static boolean shouldShowReview(int adCount) {
        // With reviewLimit 3 and reviewPopupInit 0, the prompt is allowed for the first three
        // requests unless the player has confirmed a review.
        return !reviewDone && reviewCount < ConfigManager.reviewLimit && adCount >= ConfigManager.reviewPopupInit;
    }

    public static boolean isSharePopupPending() {
        return sharePopupPending;
    }

    public static void consumeToken() {
        tokenCount -= 1;
        save();
    }

    public static int getTokenCount() {
        return tokenCount;
    }

    public static void incrementAdCount() {
        adCount++;
        // The flag stays set until clearSharePopup, so a popup reached at this count still shows
        // at a later rewarded request.
        if (ConfigManager.isSharePopupStep(adCount)) {
            sharePopupPending = true;
        }
        save();
    }

    public static void incrementReviewCount() {
        reviewCount += 1;
        save();

    }

    public static void init(AppActivity activity) {
        PrefsManager.activity = activity;
        SharedPreferences prefs = activity.getSharedPreferences("MyGamePrefs", Context.MODE_PRIVATE);
        adCount = prefs.getInt("adCount", 0);
        sharePopupPending = prefs.getBoolean("sharePopup", false);
        reviewDone = prefs.getBoolean("reviewDone", false);
        reviewCount = prefs.getInt("reviewCount", 0);
        tokenCount = prefs.getInt("tokenCount", 0);
    }

    public static void clearSharePopup() {
        sharePopupPending = false;
        save();
    }

    /**
     * Writes all five values each time, not only the one that changed.
     */
    public static void save() {
        SharedPreferences prefs = activity.getSharedPreferences("MyGamePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("adCount", adCount);
        editor.putBoolean("sharePopup", sharePopupPending);
        editor.putBoolean("reviewDone", reviewDone);
        editor.putInt("reviewCount", reviewCount);
        editor.putInt("tokenCount", tokenCount);
        editor.apply();
    }

    public static void markReviewDone() {
        reviewDone = true;
        save();
    }

}
