package com.solsalor.client.spi;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefaultServiceLoader implements ServiceLoader {

    /**
     * Maps type to a map of provider name to factory class name; filled only by the static block.
     */
    private final static Map providersByType = new HashMap();

    static {
    	providersByType.put("billing", new HashMap());
    	((Map)providersByType.get("billing")).put("fortumo", "com.solsalor.sdk.billing.fortumo.FortumoBillingServiceFactory");
    	
    	providersByType.put("analytics", new HashMap());
        ((Map)providersByType.get("analytics")).put("flurry", "com.solsalor.sdk.analytics.flurry.FlurryAnalyticServiceFactory");
        
        ((Map)providersByType.get("billing")).put("promotion", "com.solsalor.sdk.billing.promotion.inappitem.PromotionBillingServiceFactory");
        ((Map)providersByType.get("billing")).put("paypal", "com.solsalor.sdk.billing.paypal.PayPalBillingServiceFactory");
    }
    
    private Service createService(String factoryClass)
    	throws ServiceLoadingException {
        try {
            // Each call makes a fresh factory and service. Any failure, including a missing class
            // or one without a public no-arg constructor, becomes ServiceLoadingException without
            // the cause.
            ServiceFactory serviceFactory = (ServiceFactory) Class.forName(factoryClass).newInstance();
            return serviceFactory.create();
        } catch (Exception e) {
            throw new ServiceLoadingException("Could not create service via factory: '" + factoryClass + "'");
        }    	
    }
    
    @Override
    public Map getAllProviders() {
    	Map all = new HashMap();
    	for (Iterator it = providersByType.entrySet().iterator(); it.hasNext();) {
    		Map.Entry entry = (Map.Entry) it.next();
    		// Each set is a live key view of the shared registry, not a copy.
    		all.put(entry.getKey(), ((Map)entry.getValue()).keySet());
    	}
    	return all;
    }
    
    @Override
    public Set getProviders(String type) {
    	Map providers = (Map)providersByType.get(type);
    	// Unknown types give an empty immutable set rather than null.
    	return providers == null ? Collections.emptySet() : providers.keySet();
    }

    @Override
    public Service load(String type, String provider) throws ServiceLoadingException {

    	Map providers = (Map)providersByType.get(type);
    	if (providers == null) {
    		throw new ServiceLoadingException("No providers found for type: '" + type + "'");    		
    	}
    	
    	String factoryClass = (String)providers.get(provider);
    	if (factoryClass == null) {
    		throw new ServiceLoadingException("No factory class name found for provider: '" + provider + "'");    		    		
    	}
    	
    	return createService(factoryClass);
    }

    @Override
    public Set loadAll(String type) throws ServiceLoadingException {

    	Map providers = (Map)providersByType.get(type);
    	if (providers == null) {
    		throw new ServiceLoadingException("No providers found for type: '" + type + "'");    		
    	}

    	Set services = new HashSet();
    	for (Iterator it = providers.values().iterator(); it.hasNext();) {
    		// One failing factory aborts the whole call, so no partial set is returned.
    		services.add(createService((String) it.next()));
    	}
    	
    	return services;
    }
}
