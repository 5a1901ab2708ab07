package com.solsalor.client.core;

import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.shared.core.IMemory;

public interface IClientContext {

    ServiceLoader getServiceLoader();

    IMemory getMemory();
}
