// Stand-in for the store's billing SDK, which can't be had: an owned purchase.
package com.solsalor.sdk.billing;

import java.util.Date;

public class Purchase {

    final ItemType type;
    private final String itemId;
    private final String orderId;
    private final String token;
    private final PurchaseState state;
    private final Date purchaseTime;
    private final String developerPayload;

    public Purchase(ItemType type, String itemId, String orderId, String token, PurchaseState state, Date purchaseTime, String developerPayload) {
        this.type = type;
        this.itemId = itemId;
        this.orderId = orderId;
        this.token = token;
        this.state = state;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public PurchaseState getState() {
        return state;
    }

    public Date getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
