package com.calraren.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.garvarix.androidhook.AndroidHook;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the Android host, this class the game. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The store's server holds the catalogue.
        FlexionBillingService.addItem(new Item("gem_pack", ItemType.IN_APP, "Gems", "100 gems", "€0.99", 990000L, "EUR"));
        FlexionBillingService.addItem(new Item("no_ads", ItemType.IN_APP, "No ads", "Removes ads", "€2.99", 2990000L, "EUR"));

        // The game binds the Play Store billing service; the package manager resolves the rewritten intent.
        Intent bind = new flexion.content.Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        String name = context.getPackageManager().resolveService(bind, 0).serviceInfo.name;
        System.out.println("bind " + bind.getAction() + " resolves to " + name);
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), bind).create().get();
        IInAppBillingService billing = IInAppBillingService.Stub.asInterface(service.onBind(bind));

        String game = context.getPackageName();
        System.out.println("isBillingSupported(inapp): " + billing.isBillingSupported(3, game, "inapp"));
        Bundle skus = new Bundle();
        skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList("gem_pack", "no_ads")));
        print("getSkuDetails", billing.getSkuDetails(3, game, "inapp", skus));
        Bundle buy = billing.getBuyIntent(3, game, "gem_pack", "inapp", "payload");
        print("getBuyIntent", buy);
        Intent purchaseScreen = shadowOf((PendingIntent) buy.getParcelable("BUY_INTENT")).getSavedIntent();
        System.out.println("  BUY_INTENT opens " + purchaseScreen.getComponent().getClassName() + " with " + purchaseScreen.getExtras());
        print("getPurchases", billing.getPurchases(3, game, "inapp", null));
        System.out.println("consumePurchase(unknown-token): " + billing.consumePurchase(3, game, "unknown-token"));

        // A device with Play services gives its advertising ID.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
        AndroidHook.getAdvertisingIdStart(context);
        while (AndroidHook.getAdvertisingIdResult() == -1) {
            Thread.sleep(10);
        }
        System.out.println("advertising ID: result " + AndroidHook.getAdvertisingIdResult() + ", id " + AndroidHook.getAdvertisingId()
                + ", limited ad tracking " + AndroidHook.getLimitedAdTracking());
    }

    private static void print(String call, Bundle bundle) {
        System.out.println(call + ":");
        for (String key : bundle.keySet()) {
            System.out.println("  " + key + " = " + bundle.get(key));
        }
    }
}
