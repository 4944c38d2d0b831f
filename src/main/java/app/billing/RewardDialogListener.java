/*
 * Handles the reward dialog. Confirm starts a rewarded ad once ads are initialized, no cooldown is
 * running and nothing is loading. Cancel and a product pick report no reward and close the dialog,
 * except while an ad is loading.
 */
package app.billing;

import android.widget.Toast;

class RewardDialogListener implements RewardDialog.ProductDialogListener {

    private static void dismissDialog(RewardDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(RewardDialog dialog) {
        if (!AdManager.initialized) {
            Toast.makeText(AdManager.activity, "Advertising is not enabled", Toast.LENGTH_SHORT).show();
            return;
        }
        // With adColdTime 10 and the last ad closed 3 500 ms ago, timeLeft is 6 500 and the toast
        // says 6 seconds, since the cast truncates.
        if (System.currentTimeMillis() - AdManager.lastRewardTime < ConfigManager.adColdTime * 1000) {
            long timeLeft = ConfigManager.adColdTime * 1000 - (System.currentTimeMillis() - AdManager.lastRewardTime);
            int seconds = (int) (timeLeft * 1.0 / 1000);
            Toast.makeText(
                    AdManager.activity,
                    String.format("Ad will refresh in %d seconds", seconds),
                    Toast.LENGTH_SHORT
            ).show();
        } else if (AdManager.loadingState == 1) {
            Toast.makeText(AdManager.activity, "Ad is Loading", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog closes only once an ad has loaded; after a load failure it stays open for
            // another try.
            AdManager.loadRewardedAd(() -> dismissDialog(dialog));
        }
    }

    @Override
    public void onCancel(RewardDialog dialog) {
        if (AdManager.loadingState == 1) {
            Toast.makeText(AdManager.activity, "Ad is Loading", Toast.LENGTH_SHORT).show();
        } else {
            AdManager.sendRewardToJs(0);
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(RewardDialog dialog, ProductItem item) {
        if (AdManager.loadingState == 1) {
            Toast.makeText(AdManager.activity, "Ad is Loading", Toast.LENGTH_SHORT).show();
        } else {
            // Starts the purchase and answers the pending reward with 0 at once, without waiting
            // for the purchase result.
            TokenStore.purchase(item.getProductId());
            AdManager.sendRewardToJs(0);
            dialog.dismiss();
        }
    }
}
