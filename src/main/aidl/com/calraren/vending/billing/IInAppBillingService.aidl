package com.calraren.vending.billing;

import android.os.Bundle;

/**
 * The Play Store billing (v3) interface that a game binds to; InAppBillingService answers it.
 */
interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String itemType);

    Bundle getSkuDetails(int apiVersion, String packageName, String itemType, in Bundle skusBundle);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String itemType, String extraData);

    Bundle getPurchases(int apiVersion, String packageName, String itemType, String continueToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
