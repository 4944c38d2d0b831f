/*
 * Holds tunable settings for ads, share and review prompts and the product list as static fields
 * with built-in defaults, and replaces them with remote config values once a fetch-and-activate
 * succeeds. init must receive the activity. The fetch is asynchronous, so readers before it
 * completes see the defaults. After an update, TokenStore.onConfigUpdated is notified.
 * isSharePopupStep turns sharePopupInit and sharePopupStep into a schedule of ad counts.
 */
package app.billing;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigManager {
    public static AppActivity activity;
    /**
     * Defaults kept until remote values arrive; the ColdTime fields are seconds and callers
     * multiply them by 1000.
     */
    public static long sharePopupInit = 10;
    public static long sharePopupStep = 10;
    public static long reviewLimit = 3;
    public static long reviewPopupInit = 0;
    public static long adColdTime = 10;
    public static long interAdColdTime = 10;
    public static String productsTitle = "Unlock rewards";
    public static String productsDesc = "";
    /**
     * List of ProductItem built by parseProducts; empty until the remote config loads.
     */
    public static List products = new ArrayList();
    private static FirebaseRemoteConfig remoteConfig;

    public static void init(AppActivity activity) {
        ConfigManager.activity = activity;
        ConfigManager.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        ConfigManager.remoteConfig.setConfigSettingsAsync(configSettings);
        ConfigManager.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            // True only when newly fetched values were activated; the fields below
                            // are read again either way.
                            boolean updated = (boolean) task.getResult();
                            Log.d("ConfigManager", "Config params updated: " + updated);

                            sharePopupInit = ConfigManager.remoteConfig.getLong("sharePopupInit");
                            sharePopupStep = ConfigManager.remoteConfig.getLong("sharePopupStep");
                            reviewLimit = ConfigManager.remoteConfig.getLong("reviewLimit");
                            reviewPopupInit = ConfigManager.remoteConfig.getLong("reviewPopupInit");
                            adColdTime = ConfigManager.remoteConfig.getLong("adColdTime");
                            interAdColdTime = ConfigManager.remoteConfig.getLong("interAdColdTime");
                            productsTitle = ConfigManager.remoteConfig.getString("productsTitle");
                            productsDesc = ConfigManager.remoteConfig.getString("productsDesc");
                            // The list is replaced as a whole with whatever parseProducts returns.
                            products = parseProducts(remoteConfig.getString("productsJson"));
                            TokenStore.onConfigUpdated();
                        }
                    }
                });
    }

    /**
     * Expects an array of objects with name, id and count. A JSON error stops the loop and keeps
     * the items read before it, so invalid input gives a shorter or empty list.
     */
    public static List parseProducts(String json) {
        List<ProductItem> products = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String title = obj.getString("name");
                String productId = obj.getString("id");
                int count = obj.getInt("count");
                ProductItem p = new ProductItem(title, productId, count);
                products.add(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * True at sharePopupInit and then every sharePopupStep ads: with 10 and 10, counts 10, 20 and
     * 30 match, while 5 and 15 do not.
     */
    public static boolean isSharePopupStep(int adNums) {
        return adNums >= sharePopupInit && (adNums - sharePopupInit) % sharePopupStep == 0;
    }
}
