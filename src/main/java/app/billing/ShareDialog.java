/*
 * Shows the share layout in a styled Dialog that show creates and routes its two buttons to a
 * Listener: confirm to onShare and cancel to onClose. dismiss closes only that inner dialog, so it
 * has no effect before show.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import org.cocos2dx.javascript.R;

public class ShareDialog extends Dialog {

    public interface Listener {
        void onShare(ShareDialog dialog);

        void onClose(ShareDialog dialog);
    }

    private Context context;
    private Listener listener;
    private Dialog dialog;

    public ShareDialog(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

    }

    private void onShareClick(View view) {
        // With a null listener the button does nothing and the dialog stays open.
        if (listener != null) listener.onShare(this);
    }

    private void onCloseClick(View view) {
        if (listener != null) listener.onClose(this);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog = new Dialog(this.context, R.style.DialogStyle);
        dialog.setContentView(R.layout.share_dialog);

        Button confirm = dialog.findViewById(R.id.confirm_button);
        Button cancel = dialog.findViewById(R.id.cancel_button);

        // 设置确认按钮点击事件
        confirm.setOnClickListener(this::onShareClick);
        // 设置取消按钮点击事件
        cancel.setOnClickListener(this::onCloseClick);

        // 显示对话框
        dialog.show();
    }

}
