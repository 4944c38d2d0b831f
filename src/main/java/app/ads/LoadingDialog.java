/*
 * Shows and hides a single full-screen, non-cancelable loading dialog, held in static fields.
 * showLoading does nothing while a dialog is already showing, so repeated ad loads never stack
 * dialogs. dismissLoading drops the reference, so the next showLoading builds a fresh dialog.
 * setActivity must be called first, because the dialog and its layout are built on that activity.
 */
package app.ads;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;

public class LoadingDialog {

    private static LoadingDialog instance;
    private static AppActivity activity;

    private static Dialog loadingDialog;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void dismissLoading() {
        // Only a dialog that is showing gets dismissed and forgotten; a created but hidden dialog
        // keeps its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void setActivity(AppActivity activity) {
        LoadingDialog.activity = activity;
    }

    public void showLoading(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loadingDialog.setCancelable(false);

        View loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        loadingDialog.setContentView(loadingView);

        TextView tvLoading = loadingDialog.findViewById(R.id.tv_loading);
        tvLoading.setText(message);

        loadingDialog.show();
    }
}
