// Stand-in for the store's billing SDK, which can't be had: the item types.
package com.solsalor.sdk.billing;

public enum ItemType {
    IN_APP, SUBSCRIPTION
}
