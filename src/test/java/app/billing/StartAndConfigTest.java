/*
 * Checks start-up and remote config. start() wires the managers, and fetched values replace the
 * statics, or leave them all when the fetch fails. Product entries parse up to the first bad one,
 * and the counters kept in MyGamePrefs survive a restart. It also traces when the share popup
 * falls due.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.junit.Test;

public class StartAndConfigTest extends GameTest {
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startWiresTheManagersAndStartsTheAds() {
        // Cleared first, so the last assertion shows start() set it.
        AdManager.initialized = false;
        AppActivity started = start();
        assertSame(started, AdManager.activity);
        assertSame(started, UtilManager.activity);
        assertSame(started, ConfigManager.activity);
        assertTrue(AdManager.initialized);
    }

    @Test
    public void remoteValuesReplaceTheDefaultsAndReachTheRewardDialog() {
        // Here productsJson is a string holding the JSON array, unlike startWithProducts, which
        // inserts the array itself; both forms yield products.
        startWithConfig("{\"sharePopupInit\":3,\"sharePopupStep\":4,\"reviewLimit\":5,\"reviewPopupInit\":6,"
                + "\"adColdTime\":7,\"interAdColdTime\":8,\"productsTitle\":\"Skip the ads\","
                + "\"productsDesc\":\"Buy a pack\",\"productsJson\":\"[{\\\"name\\\":\\\"5 skips\\\","
                + "\\\"id\\\":\\\"pack5\\\",\\\"count\\\":5}]\"}");
        assertEquals(3, ConfigManager.sharePopupInit);
        assertEquals(4, ConfigManager.sharePopupStep);
        assertEquals(5, ConfigManager.reviewLimit);
        assertEquals(6, ConfigManager.reviewPopupInit);
        assertEquals(7, ConfigManager.adColdTime);
        assertEquals(8, ConfigManager.interAdColdTime);

        AdManager.showRewardedVideo();
        Dialog dialog = latestDialog();
        assertEquals("Skip the ads", text(dialog, R.id.title_text));
        assertEquals("Buy a pack", text(dialog, R.id.desc_text));
        LinearLayout products = dialog.findViewById(R.id.product_list);
        assertEquals(1, products.getChildCount());
        assertEquals("5 skips", ((Button) products.getChildAt(0)).getText().toString());
    }

    @Test
    public void failedFetchKeepsEveryValue() {
        // Set after resetState and before any start, so only a fetch could change them.
        ConfigManager.productsTitle = "Kept";
        ConfigManager.adColdTime = 42;
        // Three starts fail in turn: no config file, a missing file, and text that is not JSON.
        start();
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, "file:/no/such/config.json");
        start();
        startWithConfig("not json");
        assertEquals("Kept", ConfigManager.productsTitle);
        assertEquals(42, ConfigManager.adColdTime);
    }

    @Test
    public void productsParseUntilTheFirstBadEntry() {
        // The second entry lacks count, so parsing stops there, and the valid third entry is never
        // read.
        List products = ConfigManager.parseProducts("[{\"name\":\"A\",\"id\":\"a\",\"count\":1},"
                + "{\"name\":\"B\",\"id\":\"b\"},{\"name\":\"C\",\"id\":\"c\",\"count\":3}]");
        assertEquals(1, products.size());
        assertEquals("a", ((ProductItem) products.get(0)).getProductId());
        // An empty string yields an empty list rather than an exception.
        assertTrue(ConfigManager.parseProducts("").isEmpty());
    }

    @Test
    public void sharePopupFallsDueAtItsInitAndEveryStepAfter() {
        start();
        ConfigManager.sharePopupInit = 2;
        ConfigManager.sharePopupStep = 3;
        // Index 0 is unused, so each slot matches its ad number.
        boolean[] due = new boolean[9];
        for (int ad = 1; ad <= 8; ad++) {
            PrefsManager.incrementAdCount();
            due[ad] = PrefsManager.isSharePopupPending();
            // Cleared after each read so a slot shows only whether that ad made the popup due;
            // with init 2 and step 3, that is ads 2, 5 and 8.
            PrefsManager.clearSharePopup();
        }
        assertTrue(due[2] && due[5] && due[8]);
        assertFalse(due[1] || due[3] || due[4] || due[6] || due[7]);
    }

    @Test
    public void countersAreStoredAndComeBackOnTheNextStart() {
        start();
        PrefsManager.addTokens(4);
        PrefsManager.incrementReviewCount();
        SharedPreferences prefs = activity.getSharedPreferences("MyGamePrefs", Context.MODE_PRIVATE);
        assertEquals(4, prefs.getInt("tokenCount", 0));
        assertEquals(1, prefs.getInt("reviewCount", 0));

        // commit writes synchronously, so the values are stored before the restart reads them.
        prefs.edit().putInt("tokenCount", 7).putBoolean("sharePopup", true).putBoolean("reviewDone", true).commit();
        activity.finish();
        start();
        assertEquals(7, PrefsManager.getTokenCount());
        assertTrue(PrefsManager.isSharePopupPending());
        // reviewDone blocks a review even at 100, well past reviewPopupInit.
        assertFalse(UtilManager.isReviewAllowed(100));
    }
}
