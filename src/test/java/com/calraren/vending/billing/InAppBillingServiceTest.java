package com.calraren.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.calraren.vending.billing.googleplay.ErrorConverter;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.mediator.MediatorActivity;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.Memory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingServiceTest {
    private static final String GAME = "com.example.game";

    private static IInAppBillingService bind() throws Exception {
        Intent intent = new flexion.content.Intent("com.android.vending.billing.InAppBillingService.BIND");
        InAppBillingService service = Robolectric.buildService(InAppBillingService.class, intent).create().get();
        IInAppBillingService billing = IInAppBillingService.Stub.asInterface(service.onBind(intent));
        // The billing initialisation switches the signature service on, on a thread of its own.
        long deadline = System.currentTimeMillis() + 10000;
        while (!InAppBillingService.isSignatureServiceSwitchedOn(BillingContext.getInstance()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return billing;
    }

    private static Bundle skus(String... ids) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(ids)));
        return bundle;
    }

    @Test
    public void bindingInitialisesBilling() throws Exception {
        assertTrue(bind() instanceof IInAppBillingService.Stub);
        assertTrue(InAppBillingService.isSignatureServiceSwitchedOn(BillingContext.getInstance()));
    }

    @Test
    public void billingIsSupportedForInappAndSubsOnly() throws Exception {
        IInAppBillingService billing = bind();
        assertEquals(0, billing.isBillingSupported(3, GAME, "inapp"));
        assertEquals(0, billing.isBillingSupported(3, GAME, "subs"));
        assertEquals(3, billing.isBillingSupported(3, GAME, "other"));
    }

    @Test
    public void skuDetailsGiveTheRequestedItems() throws Exception {
        FlexionBillingService.addItem(new Item("gem_pack", ItemType.IN_APP, "Gems", "100 gems", "€0.99", 990000L, "EUR"));
        FlexionBillingService.addItem(new Item("no_ads", ItemType.IN_APP, "No ads", "Removes ads", "€2.99", null, null));
        Bundle details = bind().getSkuDetails(3, GAME, "inapp", skus("gem_pack", "no_ads"));

        assertEquals(0, details.getInt("RESPONSE_CODE"));
        assertEquals(Arrays.asList("gem_pack", "no_ads"), details.getStringArrayList("ITEM_ID_LIST"));
        JSONObject gems = new JSONObject(details.getStringArrayList("DETAILS_LIST").get(0));
        assertEquals("gem_pack", gems.getString("productId"));
        assertEquals("inapp", gems.getString("type"));
        assertEquals("€0.99", gems.getString("price"));
        assertEquals(990000L, gems.getLong("price_amount_micros"));
        assertEquals("EUR", gems.getString("price_currency_code"));
        assertEquals("Gems", gems.getString("title"));
        assertEquals("100 gems", gems.getString("description"));
        JSONObject noAds = new JSONObject(details.getStringArrayList("DETAILS_LIST").get(1));
        assertEquals("No ads", noAds.getString("title"));
        assertFalse(noAds.has("price_amount_micros"));
    }

    @Test
    public void skuDetailsLeaveOutWhatIsNotAskedAndPassOnStoreErrors() throws Exception {
        FlexionBillingService.addItem(new Item("coin_pack", ItemType.IN_APP, "Coins", "50 coins", "€0.49", 490000L, "EUR"));
        FlexionBillingService.addItem(new Item("skin", ItemType.IN_APP, "Skin", "A skin", "€1.99", 1990000L, "EUR"));
        IInAppBillingService billing = bind();

        Bundle coins = billing.getSkuDetails(3, GAME, "inapp", skus("coin_pack"));
        assertEquals(Arrays.asList("coin_pack"), coins.getStringArrayList("ITEM_ID_LIST"));
        assertEquals(1, coins.getStringArrayList("DETAILS_LIST").size());

        Bundle subs = billing.getSkuDetails(3, GAME, "subs", skus("coin_pack"));
        assertEquals(0, subs.getInt("RESPONSE_CODE"));
        assertTrue(subs.getStringArrayList("DETAILS_LIST").isEmpty());

        Bundle unknown = billing.getSkuDetails(3, GAME, "inapp", skus("no_such_item"));
        assertEquals(4, unknown.getInt("RESPONSE_CODE"));
        assertTrue(unknown.getStringArrayList("ITEM_ID_LIST").isEmpty());
        assertTrue(unknown.getStringArrayList("DETAILS_LIST").isEmpty());
    }

    @Test
    public void buyIntentOpensTheMediatorActivity() throws Exception {
        IInAppBillingService billing = bind();
        Bundle buy = billing.getBuyIntent(3, GAME, "gem_pack", "inapp", "payload");
        assertEquals(0, buy.getInt("RESPONSE_CODE"));
        Intent intent = shadowOf((PendingIntent) buy.getParcelable("BUY_INTENT")).getSavedIntent();
        assertEquals(MediatorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(GAME, intent.getStringExtra("packageName"));
        assertEquals("gem_pack", intent.getStringExtra("productId"));
        assertEquals("IN_APP", intent.getStringExtra("itemType"));
        assertEquals("payload", intent.getStringExtra("extraData"));

        Intent other = shadowOf((PendingIntent) billing.getBuyIntent(3, GAME, "x", "other", null).getParcelable("BUY_INTENT")).getSavedIntent();
        assertEquals("IN_APP", other.getStringExtra("itemType"));

        // The purchase screen stand-in answers unpaid.
        Activity screen = Robolectric.buildActivity(MediatorActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void purchasesAreListedAndSigned() throws Exception {
        FlexionBillingService.addPurchase(new Purchase(ItemType.IN_APP, "sword", "order-1", "token-1", PurchaseState.REFUNDED, new Date(1000L), "dev"));
        Bundle purchases = bind().getPurchases(3, GAME, "inapp", null);

        assertEquals(0, purchases.getInt("RESPONSE_CODE"));
        assertEquals(Arrays.asList("sword"), purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
        String data = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0);
        JSONObject json = new JSONObject(data);
        assertEquals("order-1", json.getString("orderId"));
        assertEquals(GAME, json.getString("packageName"));
        assertEquals("sword", json.getString("productId"));
        assertEquals(1000L, json.getLong("purchaseTime"));
        assertEquals(2, json.getInt("purchaseState"));
        assertEquals("token-1", json.getString("purchaseToken"));
        assertEquals("true", json.getString("signedByFlexion"));
        assertEquals("dev", json.getString("developerPayload"));
        String signature = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(0);
        assertNotEquals(InAppBillingService.PURCHASE_SIGNATURE, signature);
        assertEquals(256, Base64.decode(signature, Base64.DEFAULT).length);

        assertTrue(bind().getPurchases(3, GAME, "subs", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
    }

    @Test
    public void consumingAPurchaseTakesItOnce() throws Exception {
        FlexionBillingService.addPurchase(new Purchase(ItemType.IN_APP, "potion", "order-2", "token-2", PurchaseState.PURCHASED, new Date(), null));
        IInAppBillingService billing = bind();
        assertEquals(0, billing.consumePurchase(3, GAME, "token-2"));
        assertEquals(8, billing.consumePurchase(3, GAME, "token-2"));
        assertFalse(billing.getPurchases(3, GAME, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").contains("potion"));
    }

    @Test
    public void timeOutsAreReadFromTheMemory() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(Memory.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(IId.INT_VALUE_FSDK_API_EXPIRATION_TIME, 45).putInt(IId.INT_VALUE_FSDK_BILLING_INIT_TIMEOUT, 5).commit();
        ShadowLog.clear();
        bind();
        String log = ShadowLog.getLogsForTag("FlexionMed-IABc").toString();
        assertTrue(log, log.contains("Setting aysnc timeout to 45000ms"));
        assertTrue(log, log.contains("Setting billing init timeout to 5000ms"));
    }

    @Test
    public void storeErrorsGivePlayCodes() {
        BillingError.Kind[] kinds = { BillingError.Kind.USER_CANCELED, BillingError.Kind.SERVICE_UNAVAILABLE, BillingError.Kind.BILLING_UNAVAILABLE,
                BillingError.Kind.ITEM_UNAVAILABLE, BillingError.Kind.DEVELOPER_ERROR, BillingError.Kind.ERROR, BillingError.Kind.ITEM_ALREADY_OWNED,
                BillingError.Kind.ITEM_NOT_OWNED };
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i].name(), i + 1, ErrorConverter.toGooglePlayIABError(new BillingErrorImpl(kinds[i])));
        }
    }

    @Test
    public void billingContextOutsideTheServiceFallsBackToTheDefaultSignature() {
        IBillingContext context = InAppBillingService.createBillingContext(RuntimeEnvironment.getApplication());
        assertFalse(InAppBillingService.isSignatureServiceSwitchedOn(context));
        assertEquals(InAppBillingService.PURCHASE_SIGNATURE, InAppBillingService.resignDataWithSignatureService(context, "{}"));

        Purchase noOrder = new Purchase(ItemType.IN_APP, "a", null, "token-3", PurchaseState.PURCHASED, new Date(5L), null);
        Purchase nullOrder = new Purchase(ItemType.IN_APP, "a", "null", "token-3", PurchaseState.PURCHASED, new Date(5L), null);
        assertEquals("" + Math.abs("token-3".hashCode()), InAppBillingService.fixEmptyOrderId(noOrder));
        assertEquals("" + Math.abs("token-3".hashCode()), InAppBillingService.fixEmptyOrderId(nullOrder));
        assertEquals("order-4", InAppBillingService.fixEmptyOrderId(new Purchase(ItemType.IN_APP, "a", "order-4", null, null, null, null)));
    }
}
