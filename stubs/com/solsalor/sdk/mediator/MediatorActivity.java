// Stand-in for the store's purchase screen, which can't be had. A billing stand-in answers unpaid:
// it finishes at once with the purchase not made.
package com.solsalor.sdk.mediator;

import android.app.Activity;
import android.os.Bundle;

public class MediatorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
