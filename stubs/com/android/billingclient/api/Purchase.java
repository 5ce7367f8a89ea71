// Stand-in for Play Billing's Purchase: a completed purchase of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(this.productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
