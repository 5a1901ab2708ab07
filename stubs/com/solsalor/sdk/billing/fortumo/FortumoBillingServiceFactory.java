// Stand-in for the store SDK's Fortumo billing provider, which can't be had: it makes a new, empty service.
package com.solsalor.sdk.billing.fortumo;

import com.solsalor.client.spi.Service;
import com.solsalor.client.spi.ServiceFactory;

public class FortumoBillingServiceFactory implements ServiceFactory {

    @Override
    public Service create() {
        return new Service() {
        };
    }
}
