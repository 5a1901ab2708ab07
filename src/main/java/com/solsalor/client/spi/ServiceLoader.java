package com.solsalor.client.spi;

import java.util.Map;
import java.util.Set;

/**
 * Lists the SDK's service providers by type and makes their services.
 */
public interface ServiceLoader {

    Map getAllProviders();

    Set getProviders(String type);

    Service load(String type, String provider) throws ServiceLoadingException;

    Set loadAll(String type) throws ServiceLoadingException;
}
