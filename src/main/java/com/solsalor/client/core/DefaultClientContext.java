package com.solsalor.client.core;

import android.content.Context;

import com.solsalor.client.spi.DefaultServiceLoader;
import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.Memory;

public class DefaultClientContext implements IClientContext {

    private final ServiceLoader serviceLoader = new DefaultServiceLoader();
    private final IMemory memory;

    private DefaultClientContext(Context context) {
        memory = new Memory(context);
    }

    public static IClientContext createInstance(Context context) {
        return new DefaultClientContext(context);
    }

    @Override
    public ServiceLoader getServiceLoader() {
        return serviceLoader;
    }

    @Override
    public IMemory getMemory() {
        return memory;
    }
}
