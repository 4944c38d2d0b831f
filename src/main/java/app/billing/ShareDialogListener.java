/*
 * Opens the system share sheet with a plain-text message and counts that as earning the reward;
 * closing reports no reward. Both then close the dialog.
 */
package app.billing;

import android.content.Intent;

class ShareDialogListener implements ShareDialog.Listener {
    @Override
    public void onShare(ShareDialog dialog) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_TEXT, "Try these games, they're awesome! https://play.google.com/store/apps/dev?id=0000000000000000000");
        shareIntent.setType("text/plain");

        AdManager.activity.startActivity(shareIntent);
        // The reward is granted as soon as the share sheet starts, whether or not anything is
        // sent.
        AdManager.sendRewardToJs(1);
        dialog.dismiss();
    }

    @Override
    public void onClose(ShareDialog dialog) {
        AdManager.sendRewardToJs(0);
        dialog.dismiss();
    }
}
