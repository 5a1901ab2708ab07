package com.calraren.vending.billing.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    
    private final static String MEDIATOR_ACTIVITY = "com.solsalor.sdk.mediator.MediatorActivity";
    
    public static Intent getMediatorActivity(Context context) {
        try {
            // Resolved by name at runtime; a build lacking the class fails here with an unchecked
            // exception.
            return new Intent(context, Class.forName(MEDIATOR_ACTIVITY));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Could not instantiate class with name " + MEDIATOR_ACTIVITY);
        }
    }

}
