// Stand-in for the store's SDK, which can't be had: an integer value of the SDK memory.
package com.solsalor.shared.core.type;

public class IntegerValue {

    private final Integer value;

    public IntegerValue(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
