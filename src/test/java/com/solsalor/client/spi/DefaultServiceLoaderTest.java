package com.solsalor.client.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class DefaultServiceLoaderTest {
    private final ServiceLoader loader = new DefaultServiceLoader();

    @Test
    public void loadsTheRegisteredProviders() throws Exception {
        Map expected = new HashMap();
        expected.put("billing", new HashSet(Arrays.asList("fortumo", "promotion", "paypal")));
        expected.put("analytics", new HashSet(Arrays.asList("flurry")));
        assertEquals(expected, loader.getAllProviders());

        assertNotNull(loader.load("billing", "paypal"));
        assertEquals(3, loader.loadAll("billing").size());
    }

    @Test
    public void unknownTypesAndProvidersFail() {
        assertTrue(loader.getProviders("unknown").isEmpty());
        assertThrows(ServiceLoadingException.class, () -> loader.load("unknown", "paypal"));
        assertThrows(ServiceLoadingException.class, () -> loader.loadAll("unknown"));
        assertThrows(ServiceLoadingException.class, () -> loader.load("billing", "unknown"));
    }
}
