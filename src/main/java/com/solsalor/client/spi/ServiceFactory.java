package com.solsalor.client.spi;

public interface ServiceFactory {

    Service create();
}
