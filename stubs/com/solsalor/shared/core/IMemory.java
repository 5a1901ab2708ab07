// Stand-in for the store's SDK, which can't be had: the SDK memory.
package com.solsalor.shared.core;

import com.solsalor.shared.core.type.IntegerValue;

public interface IMemory {

    void readIfNecessary() throws PersistenceException;

    /** @return the value under the key, or null where there is none. */
    IntegerValue getIntegerValue(String key);
}
