// Stand-in for the store's billing SDK entry point, which can't be had: it makes the local
// billing stand-in FlexionBillingService.
package com.solsalor.sdk;

import android.content.Context;

import com.solsalor.sdk.billing.FlexionBillingService;

public class Flexion {

    public static FlexionBillingService createBillingService(Context context) {
        return new FlexionBillingService();
    }
}
