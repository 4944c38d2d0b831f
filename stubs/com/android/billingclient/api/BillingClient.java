// Stand-in for the store's billing client: no store is reached. It lists every product that it is
// asked for and answers every purchase unpaid (pending); only a test's own call to
// setTestPurchasesPaid(true) makes it answer paid. Every answer arrives later on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static boolean testPurchasesPaid = false;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: whether the stand-in answers purchases paid.
     */
    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        later(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> detailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            detailsList.add(new ProductDetails(product.productId));
        }
        later(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), detailsList));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<String> productIds = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            productIds.add(item.productDetails.getProductId());
        }
        Purchase purchase = new Purchase(productIds,
                testPurchasesPaid ? Purchase.PurchaseState.PURCHASED : Purchase.PurchaseState.PENDING);
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        later(() -> listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
        return ok;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the library's build() throws when this was not called, and this stub
         * never checks.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check here: the library's build() throws without a listener, while a null listener
         * here fails only later, when a purchase is answered.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
