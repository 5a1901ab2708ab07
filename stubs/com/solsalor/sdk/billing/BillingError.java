// Stand-in for the store's billing SDK, which can't be had: an error, told by its kind.
package com.solsalor.sdk.billing;

public interface BillingError {

    enum Kind {
        USER_CANCELED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, DEVELOPER_ERROR, ITEM_ALREADY_OWNED, ITEM_NOT_OWNED, ERROR
    }

    Kind getKind();
}
