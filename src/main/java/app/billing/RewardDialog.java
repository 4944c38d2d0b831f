/*
 * Builds a styled window from the reward_dialog layout and fills its title and description from
 * ConfigManager. It adds one button per product and forwards confirm, cancel and product clicks to
 * the listener. The click handlers only forward, so closing the window is left to the listener
 * calling dismiss(). With a null listener, clicks do nothing.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.cocos2dx.javascript.R;

/**
 * Same pattern as the review prompt, with the configured title, text and one button per product;
 * clicks are forwarded to the listener with this instance.
 */
public class RewardDialog extends Dialog {
    public interface ProductDialogListener {
        void onConfirm(RewardDialog dialog);

        void onCancel(RewardDialog dialog);

        void onItemClick(RewardDialog dialog, ProductItem item);
    }

    private Context context;
    private List products;
    private ProductDialogListener listener;
    /**
     * The window on screen; show() replaces it with a new one on every call, and dismiss() acts
     * only on it.
     */
    private Dialog dialog;

    public RewardDialog(Context context, List products, ProductDialogListener listener) {
        super(context);
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        if (listener != null) listener.onConfirm(this);
    }

    private void onCancelClick(View view) {
        if (listener != null) listener.onCancel(this);
    }

    private void onItemClick(ProductItem item) {
        if (listener != null) listener.onItemClick(this, item);
    }

    /**
     * Does nothing before show() or once the inner dialog is hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog = new Dialog(this.context, R.style.DialogStyle);
        dialog.setContentView(R.layout.reward_dialog);

        ((TextView) dialog.findViewById(R.id.title_text)).setText(ConfigManager.productsTitle);
        ((TextView) dialog.findViewById(R.id.desc_text)).setText(ConfigManager.productsDesc);

        LinearLayout productList = dialog.findViewById(R.id.product_list);
        // Every element must be a ProductItem or the cast throws; an empty list leaves only the
        // confirm and cancel buttons.
        for (Object product : products) {
            ProductItem item = (ProductItem) product;
            Button button = new Button(this.context);
            button.setText(item.getTitle());
            // The lambda captures this loop's item, so each button reports its own pack.
            button.setOnClickListener(view -> onItemClick(item));
            productList.addView(button);
        }

        Button confirm = dialog.findViewById(R.id.confirm_button);
        Button cancel = dialog.findViewById(R.id.cancel_button);
        confirm.setOnClickListener(this::onConfirmClick);
        cancel.setOnClickListener(this::onCancelClick);

        // Shown only after every click listener is set.
        dialog.show();
    }
}
