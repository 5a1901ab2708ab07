// Stand-in for the store's billing SDK, which can't be had: the billing context, made once per
// client context and kept as the current instance.
package com.solsalor.sdk.billing;

import com.solsalor.client.core.IClientContext;

public class BillingContext implements IBillingContext {

    private static BillingContext instance;

    private final SignatureService signatureService = new SignatureService();

    public static synchronized void createInstance(IClientContext clientContext) {
        instance = new BillingContext();
    }

    public static synchronized IBillingContext getInstance() {
        return instance;
    }

    @Override
    public SignatureService getSignatureService() {
        return signatureService;
    }
}
