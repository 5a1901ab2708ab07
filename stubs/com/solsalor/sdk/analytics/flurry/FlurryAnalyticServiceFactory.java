// Stand-in for the store SDK's Flurry analytics provider, which can't be had: it makes a new, empty service.
package com.solsalor.sdk.analytics.flurry;

import com.solsalor.client.spi.Service;
import com.solsalor.client.spi.ServiceFactory;

public class FlurryAnalyticServiceFactory implements ServiceFactory {

    @Override
    public Service create() {
        return new Service() {
        };
    }
}
