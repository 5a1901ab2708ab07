// Stand-in for the store's billing SDK, which can't be had: a callback of FlexionBillingService.
package com.solsalor.sdk.billing;

import java.util.Map;

public interface OnQueryItemDetailsFinishedCallback {

    void onError(BillingError error);

    void onSuccess(ItemType type, Map<String, Item> itemsById);
}
