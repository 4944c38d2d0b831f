/*
 * Reacts to the four rate-dialog choices on behalf of AdManager. Rating, postponing and buying end
 * the request through setAdState(false). Asking for a reward ad first checks the reward cooldown,
 * then hands off to loadRewardedAd and leaves the flags to the rewarded callbacks.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class RateDialogHandler implements RateDialog.RateDialogListener {
    final AdManager adManager;

    RateDialogHandler(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onRateLater(RateDialog dialog) {
        adManager.setAdState(false);
        dialog.dismiss();
    }

    @Override
    public void onRate(RateDialog dialog) {
        adManager.setAdState(false);
        dialog.dismiss();

        // Tries the Play Store app first. If starting it throws, as when the store app is missing,
        // the browser page is opened instead.
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://dev?id=1000000000000000001"));
            rateIntent.setPackage("com.android.vending");
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adManager.activity.startActivity(rateIntent);
        } catch (Exception e) {
            Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/dev?id=1000000000000000001"));
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adManager.activity.startActivity(fallback);
        }
    }

    @Override
    public void onBuyProduct(RateDialog dialog, Product product) {
        // No reward is pending after a purchase; granting the product is left to PurchaseManager.
        PurchaseManager.getInstance().grantProduct(product.getId());
        adManager.setAdState(false);
        dialog.dismiss();
    }

    @Override
    public void onRequestRewardAd(RateDialog dialog) {
        // Example with adColdTime 30: 12 000 ms after the last reward ad, remaining is 18 000 and
        // the toast says 18 seconds. The dialog stays open so the user can choose again.
        if (System.currentTimeMillis() - adManager.lastRewardAdTime < ProductConfig.getInstance().adColdTime * 1000) {
            long remaining = ProductConfig.getInstance().adColdTime * 1000 - (System.currentTimeMillis() - adManager.lastRewardAdTime);
            String timeLeft = String.format("Ad refresh in %d seconds", (int) (remaining * 1.0 / 1000.0));
            Toast.makeText(adManager.activity, timeLeft, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flags stay cleared here until a rewarded callback sets them.
        adManager.loadRewardedAd();
        dialog.dismiss();
    }
}
