package app.billing;

import resources.ResourceIds;
import resources.ReviewLayouts;
import resources.ReviewStyles;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Each show() builds a separate styled Dialog; this instance holds the listener and forwards
 * button clicks with itself as argument.
 */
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
        if (listener != null) listener.onConfirm(this);
    }

    private void onCancelClick(View view) {
        if (listener != null) listener.onCancel(this);
    }

    /**
     * Does nothing before show() or once the inner dialog is hidden; only the inner dialog is
     * dismissed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // A new dialog is created on every call, so dismiss() reaches only the most recent one.
        dialog = new Dialog(this.context, ReviewStyles.dialogStyle);
        dialog.setContentView(ReviewLayouts.reviewDialog);

        Button confirm = (Button) dialog.findViewById(ResourceIds.confirmButton);
        Button cancel = (Button) dialog.findViewById(ResourceIds.cancelButton);

        // 设置确认按钮点击事件
        confirm.setOnClickListener(this::onConfirmClick);
        // 设置取消按钮点击事件
        cancel.setOnClickListener(this::onCancelClick);

        // 显示对话框
        dialog.show();
    }
}
