// Stand-in for the store's SDK, which can't be had: the SDK memory could not be read.
package com.solsalor.shared.core;

public class PersistenceException extends Exception {

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
