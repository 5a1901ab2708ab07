package com.garvarix.androidhook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidHookTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int lookUp(Context context) throws InterruptedException {
        AndroidHook.getAdvertisingIdStart(context);
        long deadline = System.currentTimeMillis() + 10000;
        while (AndroidHook.getAdvertisingIdResult() == -1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return AndroidHook.getAdvertisingIdResult();
    }

    @Test
    public void readsTheAdvertisingIdWhereThereArePlayServices() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);

        assertEquals(0, lookUp(context));
        String kept = context.getSharedPreferences(AdvertisingIdClient.PREFERENCES, Context.MODE_PRIVATE).getString(AdvertisingIdClient.KEY_ID, null);
        assertEquals(kept, AndroidHook.getAdvertisingId());
        assertEquals(0, AndroidHook.getLimitedAdTracking());
    }

    @Test
    public void failsWithoutPlayServices() throws Exception {
        assertEquals(2, lookUp(context));
    }
}
