/*
 * Keeps one store client, asks the store for details of the packs the remote config names, sells
 * only packs whose details came back, and credits tokens when the store reports a paid purchase.
 * onConfigUpdated must run before purchase(): it creates the client and fills loadedProducts,
 * which purchase() reads. The store later calls onPurchasesUpdated, which matches each bought id
 * against ConfigManager.products.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sells the configured token packs through the store; only a purchase that the store reports as
 * paid adds the pack's tokens.
 */
public abstract class TokenStore {
    /**
     * Created on the first config update and reused after that; until then loadedProducts is
     * empty, so purchase() returns before using it.
     */
    private static BillingClient billingClient;
    /**
     * Packs the store has listed, by product id; only these can be bought.
     */
    private static final Map<String, ProductDetails> loadedProducts = new HashMap<>();

    /**
     * Called once the remote values are in; loads the packs that ConfigManager.products names.
     */
    public static void onConfigUpdated() {
        // Emptied first so a pack dropped from the new config can no longer be sold; until the new
        // query answers, every purchase is refused.
        loadedProducts.clear();
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(ConfigManager.activity.getApplicationContext())
                    .setListener(TokenStore::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build();
        }
        // Connects again on every config update.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On any other setup result no query is sent, and the map stays empty.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("TokenStore", "Billing service disconnected.");
            }
        });
    }

    private static void loadProducts() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (Object product : ConfigManager.products) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(((ProductItem) product).getProductId())
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        // With no configured packs, no query is sent.
        if (productList.isEmpty()) return;
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                (result, detailsList) -> {
                    // The result code is not checked; the map keeps whatever details come back,
                    // keyed by the store's own product id.
                    for (ProductDetails details : detailsList) {
                        loadedProducts.put(details.getProductId(), details);
                    }
                });
    }

    /**
     * Launches the store's purchase flow for a loaded pack; a pack the store has not listed is
     * not sold.
     */
    public static void purchase(String productId) {
        ProductDetails details = loadedProducts.get(productId);
        if (details == null) {
            Log.d("TokenStore", "Product not loaded: " + productId);
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .build()))
                .build();
        // The flow runs on AdManager.activity; its outcome reaches onPurchasesUpdated through the
        // listener set when the client was built.
        billingClient.launchBillingFlow(AdManager.activity, params);
    }

    private static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow, or a missing purchase list, credits nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            // A pending purchase is not paid yet and adds nothing.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            // Every configured pack with a matching id adds its count, so two entries sharing
            // pack10 with count 10 add 20, and a bought id absent from the current config adds
            // nothing.
            for (String productId : purchase.getProducts()) {
                for (Object product : ConfigManager.products) {
                    ProductItem item = (ProductItem) product;
                    if (item.getProductId().equals(productId)) {
                        PrefsManager.addTokens(item.getCount());
                    }
                }
            }
        }
    }
}
