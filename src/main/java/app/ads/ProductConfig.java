/*
 * Holds tuning values for ads, share prompts, reviews, temporary tokens and the product list. They
 * start from built-in defaults and are replaced by Firebase Remote Config values after init. init
 * registers the current fields as remote defaults, then fetches and activates; on success it
 * copies each value back into the public fields and asks PurchaseManager to load products. Whether
 * or not the fetch succeeds, it then calls PrefsManager.loadDailyState, so the daily rollover
 * waits for this callback and sees the latest tmpTokenMax. isSharePopupTurn and isTmpTokenTurn
 * apply the same schedule: a first count, then a fixed step.
 */
package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductConfig {
    private static ProductConfig instance;
    private FirebaseRemoteConfig remoteConfig;

    public long sharePopupInit = 1;
    public long sharePopupStep = 10;

    public long reviewLimit = 3;
    /**
     * Both cooldowns are in seconds and multiplied by 1000 where they are read; 0 turns the
     * cooldown off.
     */
    public long adColdTime = 0;
    public long interAdColdTime = 0;
    public String productsTitle = "Unlock rewards";
    public String productsDesc = "";
    /**
     * Raw list of Product objects. It is replaced only when the fetched productsJson is non-empty.
     */
    public List products = new ArrayList();

    /**
     * A temporary token is earned at the tmpTokenInit-th ad of a day and every tmpTokenStep ads
     * after that, with at most tmpTokenMax saved for the next day.
     */
    public long tmpTokenInit = 1L;
    public long tmpTokenStep = 3L;
    public long tmpTokenMax = 10L;

    public static ProductConfig getInstance() {
        if (instance == null) {
            instance = new ProductConfig();
        }
        return instance;
    }

    /**
     * Expects an array of objects with name, id and an integer count. On a format error, products
     * parsed before the bad entry are kept and the rest are dropped.
     */
    private List parseProducts(String jsonString) {
        List products = new ArrayList();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String id = jsonObject.getString("id");
                int count = jsonObject.getInt("count");

                Product product = new Product(name, id, count);
                products.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace(); // Ignore the exception in case of wrong JSON format
        }

        return products;
    }

    public void init(AppActivity activity) {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        Map defaultsMap = new HashMap<String, Object>();
        defaultsMap.put("sharePopupInit", sharePopupInit);
        defaultsMap.put("sharePopupStep", sharePopupStep);
        defaultsMap.put("reviewLimit", reviewLimit);
        defaultsMap.put("adColdTime", adColdTime);
        defaultsMap.put("interAdColdTime", interAdColdTime);
        defaultsMap.put("productsTitle", productsTitle);
        defaultsMap.put("productsDesc", productsDesc);
        // Defaults to an empty string, which the fetch handler treats as no list, so the current
        // products stay.
        defaultsMap.put("productsJson", "");

        defaultsMap.put("tmpTokenInit", tmpTokenInit);
        defaultsMap.put("tmpTokenStep", tmpTokenStep);
        defaultsMap.put("tmpTokenMax", tmpTokenMax);

        remoteConfig.setDefaultsAsync(defaultsMap);

        // Remote values are fetched at most once an hour; within that window fetchAndActivate
        // activates the values it already has.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    sharePopupInit = remoteConfig.getLong("sharePopupInit");
                    sharePopupStep = remoteConfig.getLong("sharePopupStep");
                    reviewLimit = remoteConfig.getLong("reviewLimit");
                    adColdTime = remoteConfig.getLong("adColdTime");
                    interAdColdTime = remoteConfig.getLong("interAdColdTime");
                    productsTitle = remoteConfig.getString("productsTitle");
                    productsDesc = remoteConfig.getString("productsDesc");

                    String jsonString = remoteConfig.getString("productsJson");
                    if (jsonString != null && jsonString.length() > 0) {
                        products = parseProducts(jsonString);
                    }

                    tmpTokenInit = remoteConfig.getLong("tmpTokenInit");
                    tmpTokenStep = remoteConfig.getLong("tmpTokenStep");
                    tmpTokenMax = remoteConfig.getLong("tmpTokenMax");

                    PurchaseManager.getInstance().loadProducts();
                }
                // Runs on failure too, so the daily state is still loaded offline, using the
                // current field values.
                PrefsManager.getInstance().loadDailyState();
            }
        });
    }

    public boolean isSharePopupTurn(int adWatchedCount) {
        // Example with init 1 and step 10: counts 1, 11 and 21 return true, while 0 and 5 return
        // false.
        return adWatchedCount >= sharePopupInit &&
                (adWatchedCount - sharePopupInit) % sharePopupStep == 0;
    }

    public boolean isTmpTokenTurn(int adWatchedCount) {
        return adWatchedCount >= tmpTokenInit &&
                (adWatchedCount - tmpTokenInit) % tmpTokenStep == 0;
    }
}
