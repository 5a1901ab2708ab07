package com.calraren.vending.billing.googleplay;

import com.solsalor.sdk.billing.BillingError;

public class ErrorConverter {

    /**
     * Converts a Flexion billing error to the Google Play billing response code.
     * 
     * @param error
     *            the error as given by the Flexion api.
     * @return the Google Play response code. Defaults to 6 (error)
     */
    public static int toGooglePlayIABError(BillingError error) {
        switch (error.getKind()) {
        case USER_CANCELED:
            return 1;
        case SERVICE_UNAVAILABLE:
            return 2;
        case BILLING_UNAVAILABLE:
            return 3;
        case ITEM_UNAVAILABLE:
            return 4;
        case DEVELOPER_ERROR:
            return 5;
        case ITEM_ALREADY_OWNED:
            return 7;
        case ITEM_NOT_OWNED:
            return 8;
        default:
            return 6;
        }
    }
}
