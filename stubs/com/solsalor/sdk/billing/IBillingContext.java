// Stand-in for the store's billing SDK, which can't be had: the billing context's interface.
package com.solsalor.sdk.billing;

public interface IBillingContext {

    SignatureService getSignatureService();
}
