// Stand-in for the billing library's purchase: the products bought and whether they are paid.
package com.android.billingclient.api;

import java.util.List;

/**
 * Has no purchase token or acknowledgement state, unlike the library's Purchase.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final List<String> products;
    private final int purchaseState;

    Purchase(List<String> products, int purchaseState) {
        this.products = products;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
