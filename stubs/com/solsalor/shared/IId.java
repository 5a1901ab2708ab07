// Stand-in for the store's SDK, which can't be had: the keys of the SDK memory.
package com.solsalor.shared;

public interface IId {

    String INT_VALUE_FSDK_API_EXPIRATION_TIME = "INT_VALUE_FSDK_API_EXPIRATION_TIME";
    String INT_VALUE_FSDK_BILLING_INIT_TIMEOUT = "INT_VALUE_FSDK_BILLING_INIT_TIMEOUT";
}
