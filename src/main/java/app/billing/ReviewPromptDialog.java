/*
 * Shows the review layout in a styled Dialog that show creates, and routes its confirm and cancel
 * buttons to a Listener, which decides when to close it. dismiss acts on that inner dialog, so it
 * has no effect before show.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import org.cocos2dx.javascript.R;

public class ReviewPromptDialog extends Dialog {
    public interface Listener {
        void onConfirm(ReviewPromptDialog dialog);

        void onCancel(ReviewPromptDialog dialog);
    }

    private Context context;
    private Listener listener;
    private Dialog dialog;

    public ReviewPromptDialog(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        // With a null listener the button does nothing and the dialog stays open.
        if (listener != null) listener.onConfirm(this);
    }

    private void onCancelClick(View view) {
        if (listener != null) listener.onCancel(this);
    }

    /**
     * Does nothing before show has run or once the inner dialog has closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog = new Dialog(this.context, R.style.DialogStyle);
        dialog.setContentView(R.layout.review_dialog);

        Button confirm = dialog.findViewById(R.id.confirm_button);
        Button cancel = dialog.findViewById(R.id.cancel_button);

        // 设置确认按钮点击事件
        confirm.setOnClickListener(this::onConfirmClick);
        // 设置取消按钮点击事件
        cancel.setOnClickListener(this::onCancelClick);

        // 显示对话框
        dialog.show();
    }
}
