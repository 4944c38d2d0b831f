/*
 * Immutable value set once by the constructor; RewardDialog labels a button with its title, and
 * TokenStore queries the store by its product id and adds its count for each paid purchase.
 */
package app.billing;

/**
 * A token pack of the remote config: its button title, the store's product id and the tokens it
 * adds.
 */
public class ProductItem {
    private final String title;
    private final String productId;
    private final int count;

    public ProductItem(String title, String productId, int count) {
        this.title = title;
        this.productId = productId;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    public int getCount() {
        return count;
    }
}
