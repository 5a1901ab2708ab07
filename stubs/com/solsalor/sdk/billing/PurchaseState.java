// Stand-in for the store's billing SDK, which can't be had: the purchase states.
package com.solsalor.sdk.billing;

public enum PurchaseState {
    PURCHASED, CANCELED, REFUNDED, EXPIRED
}
