/*
 * Keeps the ad, review, share and skip-token counters in memory and writes all of them to one
 * SharedPreferences file after every change. load must run first, because it stores the activity
 * that save and the toast rely on. loadDailyState then rolls the daily fields over when the date
 * changes. Regular tokens last until spent, while temporary tokens are earned for the next day
 * through onAdWatched and become usable only after a rollover.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;

public class PrefsManager {
    private static PrefsManager instance;
    private final String prefsName = "MyGamePrefs";
    private AppActivity activity;

    private int adCount;
    private boolean sharePopupPending;
    private boolean reviewDone;
    private int reviewCount;
    /**
     * Tokens come in two pools: tokenCount, raised by addTokens, and tmpTokenCount, which holds
     * tokens granted for the current day only.
     */
    private int tokenCount;

    /**
     * Date string in yyyy-MM-dd form from today(); null until the first rollover stores one.
     */
    private String lastDay;
    private int todayAdCount;
    /**
     * Temporary tokens earned today. They move into tmpTokenCount at the next rollover and are
     * capped at tmpTokenMax.
     */
    private int tomorrowTokens;
    private int tmpTokenCount;

    private int clamp(int v, int min, int max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

    private String today() {
        // Uses the device's local date and default locale, so the day boundary follows the device
        // clock and time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return fmt.format(new Date());
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    private void showTomorrowToast() {
        Toast.makeText(
                activity,
                String.format("You get %d skip-ad times tomorrow", tomorrowTokens),
                Toast.LENGTH_SHORT
        ).show();
    }

    public void addTokens(int count) {
        tokenCount += count;
        save();
    }

    public boolean canShowSharePopup() {
        return !reviewDone && reviewCount < ProductConfig.getInstance().reviewLimit;
    }

    public boolean isSharePopupPending() {
        return sharePopupPending;
    }

    public void useToken() {
        // Temporary tokens are spent first because the next rollover replaces them. Callers check
        // getAvailableTokens beforehand, since this method does not.
        if (tmpTokenCount > 0) {
            tmpTokenCount--;
        } else {
            tokenCount--;
        }
        save();
    }

    public int getTomorrowTokens() {
        return tomorrowTokens;
    }

    public int getAvailableTokens() {
        return tokenCount + tmpTokenCount;
    }

    public void onAdWatched() {
        adCount += 1;
        todayAdCount += 1;

        // Example with sharePopupInit 1 and sharePopupStep 10: the flag is set after ads 1, 11, 21
        // and so on, and it stays set until clearSharePopup.
        if (ProductConfig.getInstance().isSharePopupTurn(adCount)) {
            sharePopupPending = true;
        }

        // Example with tmpTokenInit 1 and tmpTokenStep 3: the day's ads 1, 4 and 7 each earn a
        // token for tomorrow, until tomorrowTokens reaches tmpTokenMax.
        if (ProductConfig.getInstance().isTmpTokenTurn(todayAdCount)
                && tomorrowTokens < ProductConfig.getInstance().tmpTokenMax) {
            tomorrowTokens += 1;
            activity.runOnUiThread(this::showTomorrowToast);
        }
        save();
    }

    public void incrementReviewCount() {
        reviewCount += 1;
        save();
    }

    /**
     * Also reads the daily fields, which loadDailyState reads again and may roll over.
     */
    public void load(AppActivity activity) {
        this.activity = activity;
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        adCount = prefs.getInt("adCount", 0);
        sharePopupPending = prefs.getBoolean("sharePopup", false);
        reviewDone = prefs.getBoolean("reviewDone", false);
        reviewCount = prefs.getInt("reviewCount", 0);
        tokenCount = prefs.getInt("tokenCount", 0);
        lastDay = prefs.getString("lastDay", null);
        todayAdCount = prefs.getInt("todayAdCount", 0);
        tomorrowTokens = prefs.getInt("tmpTokenTomorrow", 0);
        tmpTokenCount = prefs.getInt("tmpTokenCount", 0);
    }

    public void loadDailyState() {
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String todayStr = today();
        lastDay = prefs.getString("lastDay", null);
        todayAdCount = prefs.getInt("todayAdCount", 0);
        tomorrowTokens = prefs.getInt("tmpTokenTomorrow", 0);
        tmpTokenCount = prefs.getInt("tmpTokenCount", 0);

        // Clamped against the current tmpTokenMax, which remote config may have lowered since the
        // value was stored.
        tomorrowTokens = clamp(
                tomorrowTokens,
                0,
                (int) ProductConfig.getInstance().tmpTokenMax
        );

        // Runs on the first launch or on a new date. Example: 2 unused temporary tokens and 3
        // tomorrow tokens become 3 temporary tokens and 0 tomorrow tokens, and todayAdCount
        // restarts at 0.
        if (lastDay == null || !lastDay.equals(todayStr)) {
            lastDay = todayStr;
            todayAdCount = 0;
            tmpTokenCount = tomorrowTokens;
            tomorrowTokens = 0;
            save();
        }
    }

    public void clearSharePopup() {
        sharePopupPending = false;
        save();
    }

    public void save() {
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("adCount", adCount);
        editor.putBoolean("sharePopup", sharePopupPending);
        editor.putBoolean("reviewDone", reviewDone);
        editor.putInt("reviewCount", reviewCount);
        editor.putInt("tokenCount", tokenCount);

        editor.putString("lastDay", lastDay);
        editor.putInt("todayAdCount", todayAdCount);
        editor.putInt("tmpTokenTomorrow", tomorrowTokens);
        editor.putInt("tmpTokenCount", tmpTokenCount);

        // apply writes in the background; reads always come from the in-memory fields.
        editor.apply();
    }

    public void markReviewDone() {
        reviewDone = true;
        save();
    }
}
