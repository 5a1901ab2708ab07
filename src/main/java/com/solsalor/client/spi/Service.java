package com.solsalor.client.spi;

/**
 * A service of the SDK, made by a provider's {@link ServiceFactory}.
 */
public interface Service {
}
