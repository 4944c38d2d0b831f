/*
 * Robolectric tests of two ad helpers: LoadingDialog keeps one window while it shows and builds a
 * new one after it hides, and ReceiptVerifier reports a network failure through its callback.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Test
    public void loadingDialogShowsItsMessageOnceAndHides() {
        LoadingDialog loading = LoadingDialog.getInstance();
        // LoadingDialog is a singleton shared by every test, so it is given a fresh, fully set-up
        // activity first.
        loading.setActivity(Robolectric.buildActivity(AppActivity.class).setup().get());
        loading.showLoading("Loading Ad, please wait.");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Loading Ad, please wait.", ((TextView) shown.findViewById(R.id.tv_loading)).getText().toString());

        loading.showLoading("Second");
        // A second call while the window is showing creates no new window.
        assertSame(shown, ShadowDialog.getLatestDialog());

        loading.dismissLoading();
        assertFalse(shown.isShowing());
        loading.showLoading("Again");
        // After dismissLoading the next call builds a new window; the final dismiss leaves the
        // singleton hidden for other tests.
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        loading.dismissLoading();
    }

    @Test
    public void verificationReportsItsNetworkFailure() throws InterruptedException {
        String[] failure = new String[1];
        // The latch lets the test wait for the callback on whatever thread calls it; onFailure
        // stores the message before counting down.
        CountDownLatch done = new CountDownLatch(1);
        new ReceiptVerifier().verifyPurchase("org.cocos2dx.javascript", "token", "pack10",
                new ReceiptVerifier.VerifyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        done.countDown();
                    }

                    @Override
                    public void onFailure(String error) {
                        failure[0] = error;
                        done.countDown();
                    }
                });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        // The message is also the assertion's text, so a wrong prefix shows the full error.
        assertTrue(failure[0], failure[0].startsWith("网络错误: "));
    }
}
