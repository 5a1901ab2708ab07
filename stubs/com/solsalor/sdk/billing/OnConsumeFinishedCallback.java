// Stand-in for the store's billing SDK, which can't be had: a callback of FlexionBillingService.
package com.solsalor.sdk.billing;

public interface OnConsumeFinishedCallback {

    void onError(BillingError error);

    void onSuccess();
}
