// Stand-in for the store SDK's promotion billing provider, which can't be had: it makes a new, empty service.
package com.solsalor.sdk.billing.promotion.inappitem;

import com.solsalor.client.spi.Service;
import com.solsalor.client.spi.ServiceFactory;

public class PromotionBillingServiceFactory implements ServiceFactory {

    @Override
    public Service create() {
        return new Service() {
        };
    }
}
