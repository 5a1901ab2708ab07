// Stand-in for the store's SDK memory, which can't be had: it reads the integer values, once, from
// the app's SharedPreferences.
package com.solsalor.shared.core;

import android.content.Context;

import com.solsalor.shared.core.type.IntegerValue;

import java.util.HashMap;
import java.util.Map;

public class Memory implements IMemory {

    public static final String PREFERENCES = "solsalor_memory";

    private final Context context;
    private Map<String, ?> values;

    public Memory(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void readIfNecessary() throws PersistenceException {
        if (values == null) {
            try {
                values = new HashMap<String, Object>(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getAll());
            } catch (RuntimeException e) {
                throw new PersistenceException("Unable to read " + PREFERENCES, e);
            }
        }
    }

    @Override
    public synchronized IntegerValue getIntegerValue(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? new IntegerValue((Integer) value) : null;
    }
}
