// Stand-in for the store's billing SDK, which can't be had: the errors it gives.
package com.solsalor.sdk.billing;

public class BillingErrorImpl implements BillingError {

    private final Kind kind;

    public BillingErrorImpl(Kind kind) {
        this.kind = kind;
    }

    public static BillingError billingUnavailable() {
        return new BillingErrorImpl(Kind.BILLING_UNAVAILABLE);
    }

    public static BillingError itemNotOwned() {
        return new BillingErrorImpl(Kind.ITEM_NOT_OWNED);
    }

    @Override
    public Kind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return "BillingError " + kind;
    }
}
