/*
 * Base class for the game's Robolectric tests. resetState puts the managers' static fields back to
 * the values that startWithProducts also sends. The start helpers launch AppActivity, optionally
 * with a remote config written to a temp file. The remaining helpers drain the main looper, click
 * views, and read back what the game did from ShadowLog and ShadowDialog.
 */
package app.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as Android does; the managers' static state is reset, since it outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * One pack: name is the button title, id the product id, and count the tokens it adds;
     * startWithProducts inserts it unquoted, as a JSON array.
     */
    static final String PACK = "[{\"name\":\"10 skips\",\"id\":\"pack10\",\"count\":10}]";
    AppActivity activity;

    @Before
    public void resetState() throws Exception {
        // System properties outlive a test, so the file an earlier test named is forgotten here.
        System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY);
        AdManager.loadingState = 0;
        AdManager.lastRewardTime = 0;
        endInterstitialCooldown();
        ConfigManager.sharePopupInit = 10;
        ConfigManager.sharePopupStep = 10;
        ConfigManager.reviewLimit = 3;
        ConfigManager.reviewPopupInit = 0;
        ConfigManager.adColdTime = 10;
        ConfigManager.interAdColdTime = 10;
        ConfigManager.productsTitle = "Unlock rewards";
        ConfigManager.productsDesc = "";
        ConfigManager.products = new ArrayList();
    }

    @After
    public void resetStore() {
        // Purchases are reported as unpaid again, so a paid store set by one test cannot credit
        // tokens in the next.
        BillingClient.setTestPurchasesPaid(false);
    }

    AppActivity start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drains tasks that setup posted to the main looper, so the start's work has run before
        // the test checks it.
        idle();
        return activity;
    }

    AppActivity startWithConfig(String json) {
        try {
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            Files.writeString(file.toPath(), json);
            System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, file.toURI().toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return start();
    }

    /**
     * A start whose remote config gives the default values and these products.
     */
    AppActivity startWithProducts(String productsJson) {
        return startWithConfig("{\"sharePopupInit\":10,\"sharePopupStep\":10,\"reviewLimit\":3,"
                + "\"reviewPopupInit\":0,\"adColdTime\":10,\"interAdColdTime\":10,"
                + "\"productsTitle\":\"Unlock rewards\",\"productsJson\":" + productsJson + "}");
    }

    /**
     * Sets the device's active network, null for none, and returns the one it had.
     */
    NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so a test can put the connection back after a run with none.
        NetworkInfo previous = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return previous;
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted work such as ad callbacks and
        // bridge answers completes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles after the click so work the click posted has run before the caller asserts.
        idle();
    }

    /**
     * The scripts that the game received through the engine's bridge.
     */
    static List<String> answers() {
        List<String> scripts = new ArrayList<>();
        // Every log entry under the bridge class's simple name counts as one script, in the order
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.class.getSimpleName())) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    static int logged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only exact matches count, so a message with extra text is not counted.
            if (item.msg.equals(message)) count++;
        }
        return count;
    }

    /**
     * Dates the last interstitial back to the epoch, as before the first one.
     */
    static void endInterstitialCooldown() throws Exception {
        // The field is private and static, so reflection reaches it, and setLong takes null as its
        // target.
        Field field = AdManager.class.getDeclaredField("lastInterstitialTime");
        field.setAccessible(true);
        field.setLong(null, 0);
    }
}
