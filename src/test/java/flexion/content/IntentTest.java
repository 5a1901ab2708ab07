package flexion.content;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentTest {
    private static final String PLAY_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_BIND = "com.example.game.InAppBillingService.BIND";
    private static final ComponentName SERVICE = new ComponentName("com.example.game", "com.calraren.vending.billing.InAppBillingService");

    @Test
    public void playBindReachesTheDeclaredService() {
        Intent intent = new Intent(PLAY_BIND).setPackage("com.android.vending");
        assertEquals(STORE_BIND, intent.getAction());
        assertEquals("com.example.game", intent.getPackage());
        assertEquals(SERVICE, intent.getComponent());

        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        assertEquals(SERVICE.getClassName(), info.serviceInfo.name);
    }

    @Test
    public void copiesAndBillingComponentsAreRewrittenOtherIntentsStay() {
        Intent copy = new Intent(new android.content.Intent(PLAY_BIND));
        assertEquals(STORE_BIND, copy.getAction());
        assertEquals(SERVICE, copy.getComponent());

        Intent other = new Intent("android.intent.action.VIEW");
        other.setComponent(new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"));
        assertEquals(SERVICE, other.getComponent());

        other.setPackage("com.other").setComponent(new ComponentName("com.other", "com.other.Main"));
        assertEquals("android.intent.action.VIEW", other.getAction());
        assertEquals("com.other", other.getPackage());
        assertEquals(new ComponentName("com.other", "com.other.Main"), other.getComponent());
    }
}
