package com.solsalor.client.spi;

public class ServiceLoadingException extends Exception {

    public ServiceLoadingException(String message) {
        super(message);
    }
}
