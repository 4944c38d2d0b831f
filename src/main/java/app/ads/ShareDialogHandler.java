/*
 * Handles the share dialog that AdManager.requestAd shows. Sharing opens a plain-text send
 * activity and counts as earning the reward, while cancelling ends the request without one.
 */
package app.ads;

import android.content.Intent;

class ShareDialogHandler implements ShareDialog.ShareDialogListener {
    final AdManager adManager;

    ShareDialogHandler(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onShare(ShareDialog dialog) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Try these games, they're awesome! https://play.google.com/store/apps/dev?id=1000000000000000001");
        shareIntent.setType("text/plain");
        adManager.activity.startActivity(shareIntent);
        // The reward is granted once the send activity is started, whether or not the user
        // completes the share.
        adManager.setAdState(true);
        dialog.dismiss();
    }

    @Override
    public void onCancel(ShareDialog dialog) {
        adManager.setAdState(false);
        dialog.dismiss();
    }
}
