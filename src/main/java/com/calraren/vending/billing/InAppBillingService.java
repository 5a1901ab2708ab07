package com.calraren.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calraren.vending.billing.googleplay.ErrorConverter;
import com.calraren.vending.billing.util.ActivityUtil;
import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.Flexion;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.PersistenceException;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class InAppBillingService extends Service {
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String ITEM_TYPE_SUBS = "subs";
	// Keys for the Bundle that is passed around
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String DETAILS_LIST = "DETAILS_LIST";
	private static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String BUY_INTENT_PARCELABLE = "BUY_INTENT";
	private static final String ITEM_ID_LIST = "ITEM_ID_LIST";

	private static final String BUY_INTENT_EXTRA_PACKAGE_NAME = "packageName";
	private static final String BUY_INTENT_EXTRA_PRODUCT_ID = "productId";
	private static final String BUY_INTENT_EXTRA_ITEM_TYPE = "itemType";
	private static final String BUY_INTENT_EXTRA_EXTRA_DATA = "extraData";
	private static int ASYNC_TIMEOUT = 60 * 1000;

	public static final String MY_SERVICE_ACTION = "com.hutchgames.smashbandits.InAppBillingService.BIND";

	public static final String PURCHASE_SIGNATURE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMYfnvWtC8Id5bPKae5yXSxQTt+Zpul6AnnZWfI2TtIarvjHBFUtXRo96y7hoL4VWOPKGCsRqMFDkrbeUjRrx8iL914/srnyf6sh9c8Zk04xEOpK1ypvBz+Ks4uZObtjnnitf0NBGdjMKxveTq+VE7BWUIyQjtQ8mbDOsiLLvh7wIDAQAB";

	private static final String SDK_TYPE_BILLING = "billing";
	private static final String SDK_UNKNOWN = "unknown";

	private static int WAIT_FOR_INIT_ON_FIRST_CALL_TIMEOUT_MS = 3 * 1000;

	private static final boolean DEBUG_DETAILED = true;

	// Released once the billing initialisation has finished; the billing calls
	// wait on it before talking to the Flexion API.
	private static CountDownLatch INIT_DONE_SIGNAL = new CountDownLatch(1);

	private FlexionBillingService billingService;
	private IClientContext sdkContext;
	private IBillingContext billingContext;
	private static final Map<String, ItemType> ITEM_TYPE_MAP = new HashMap<String, ItemType>();
	private static final Map<PurchaseState, Integer> PURCHASE_STATE_MAP = new HashMap<PurchaseState, Integer>();
	private static int intentUid = 0;

	private Context context;

	private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {

		{
			Log.d("FlexionMed-IABc", "Version:20");
		}

		@Override
		public synchronized int isBillingSupported(int apiVersion, String packageName, String itemType) throws RemoteException {
			if (DEBUG_DETAILED) {
				Log.d("FlexionMed-IABc", "Calling isBillingSupported, apiVersion: '" + apiVersion + "', packageName: '" + packageName + "', itemType: '" + itemType +
						"', threadSuffix: '" + threadSuffix() + "'");
			}
			// in case not an onBind first one arrives
			initService();
			getSDK();

			return (ITEM_TYPE_INAPP.equals(itemType) || ITEM_TYPE_SUBS.equals(itemType)) ? 0 : 3;
		}

		/**
		 * Waits for at most the given timeout until the billing initialisation has finished.
		 * 
		 * @return true if the billing init didn't finish in time, false when it is done.
		 */
		private boolean isBillingInProgress(int timeoutMs) {
			Log.d("FlexionMed-IABc", "Waiting for billing initialisation to finish (timeout=" + timeoutMs + "ms)");
			boolean result = false;
			try {
				result = !InAppBillingService.INIT_DONE_SIGNAL.await(timeoutMs, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ignored) {
			}

			return result;
		}

		@Override
		public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String itemType, String extraData) throws RemoteException {
			Log.d("FlexionMed-IABc", "Calling getBuyIntent, apiVersion: " + apiVersion + ", packageName: " + packageName + ", sku: " + sku + ", itemType: " + itemType + ", extraData: " + extraData + " intentUid " + intentUid
					+ threadSuffix());

			// in case not an onBind first one arrives
			initService();

			Intent mediatorIntent = ActivityUtil.getMediatorActivity(getContextForService());
			mediatorIntent.putExtra(BUY_INTENT_EXTRA_PACKAGE_NAME, packageName);
			mediatorIntent.putExtra(BUY_INTENT_EXTRA_PRODUCT_ID, sku);
			mediatorIntent.putExtra(BUY_INTENT_EXTRA_ITEM_TYPE, getItemType(itemType).name());
			mediatorIntent.putExtra(BUY_INTENT_EXTRA_EXTRA_DATA, extraData);

			PendingIntent pendingIntent = PendingIntent.getActivity(getContextForService(), intentUid++, mediatorIntent, 0);

			Bundle bundle = new Bundle();
			bundle.putInt(RESPONSE_CODE, 0);
			bundle.putParcelable(BUY_INTENT_PARCELABLE, pendingIntent);
			Log.d("FlexionMed-IABc", "Return getBuyIntent.");
			return bundle;
		}

		@Override
		public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
			Log.d("FlexionMed-IABc", "Calling consumePurchase" + threadSuffix());

			int result;
			if (isBillingInProgress(ASYNC_TIMEOUT)) {
				Log.d("FlexionMed-IABc", "Billing initialisation didn't finish within the given time-out, returning BILLING_UNAVAILABLE");
				result = ErrorConverter.toGooglePlayIABError(BillingErrorImpl.billingUnavailable());
			} else {
				Log.d("FlexionMed-IABc", "Billing init is done, regular flow continues");
				final OnConsumeFinishedCallbackEx onConsumeFinishedCallback = new OnConsumeFinishedCallbackEx() {

					private int result;

					@Override
					public synchronized void onError(BillingError error) {
						Log.d("FlexionMed-IABc", "Calling consumePurchase.onError, error: " + error);
						result = ErrorConverter.toGooglePlayIABError(error);
						notifyAll();
					}

					@Override
					public synchronized void onSuccess() {
						Log.d("FlexionMed-IABc", "Calling consumePurchase.onSuccess");
						result = 0;
						notifyAll();
					}

					@Override
					public int getResult() {
						return result;
					}
				};

				synchronized (onConsumeFinishedCallback) {
					Log.d("FlexionMed-IABc", "Calling Flexion Api");
					billingService.consumePurchase(purchaseToken, onConsumeFinishedCallback);
					try {
						onConsumeFinishedCallback.wait(ASYNC_TIMEOUT);
					} catch (InterruptedException e) {
						Log.d("FlexionMed-IABc", "onConsumeFinishedCallback interrupted: " + e);
					}
				}
				Log.d("FlexionMed-IABc", "Return consumePurchase: " + onConsumeFinishedCallback.getResult());
				result = onConsumeFinishedCallback.getResult();
			}
			return result;
		}

		/**
		 * Queries the Flexion api for the purchases and converts the {@link Purchase} items to a bundle
		 * 
		 * @return the bundle with the data
		 */
		@Override
		public synchronized Bundle getPurchases(int apiVersion, String packageName, String itemType, String continueToken) throws RemoteException {
			Log.d("FlexionMed-IABc", "Calling getPurchases, itemType: " + itemType + ", continueToken: " + continueToken + threadSuffix());

			// in case not an onBind first one arrives
			initService();

			Bundle bundle;
			if (isBillingInProgress(ASYNC_TIMEOUT)) {
				Log.d("FlexionMed-IABc", "Billing initialisation didn't finish within the given time-out, returning empty bundle with BILLING_UNAVAILABLE");
				bundle = emptyPurchaseBundleWithError(BillingErrorImpl.billingUnavailable());
			} else {
				Log.d("FlexionMed-IABc", "Billing init is done, regular flow continues");

				final OnQueryGetPurchasesFinishedCallbackEx onQueryGetPurchasesFinishedCallback = new OnQueryGetPurchasesFinishedCallbackEx() {
					private Bundle bundle = new Bundle();

					@Override
					public synchronized void onError(BillingError error) {
						Log.d("FlexionMed-IABc", "Calling onQueryGetPurchasesFinishedCallback.onError, error: " + error);
						bundle = emptyPurchaseBundleWithError(error);
						notifyAll();
					}

					@Override
					@SneakyThrows
					public synchronized void onSuccess(ItemType type, Map<String, Purchase> purchasesById) {
						Log.d("FlexionMed-IABc", "Calling onQueryGetPurchasesFinishedCallback.onSuccess, type: " + type);
						bundle.putInt(RESPONSE_CODE, 0);
						ArrayList<String> inappPurchaseItemList = new ArrayList<String>();
						ArrayList<String> inappPurchaseDataList = new ArrayList<String>();
						ArrayList<String> signatureList = new ArrayList<String>();

						for (String itemId : purchasesById.keySet()) {
							Purchase purchase = purchasesById.get(itemId);

							int purchaseState = 1;
							if (purchase.getState() != null) {
								purchaseState = InAppBillingService.PURCHASE_STATE_MAP.get(purchase.getState());
								Log.d("FlexionMed-IABc", "Map purchase state from: " + purchase.getState() + "to: " + purchaseState);
							}
							long purchaseTime = purchase.getPurchaseTime() == null ? new Date().getTime() : purchase.getPurchaseTime().getTime();
							String orderId = fixEmptyOrderId(purchase);

							JSONObject purchaseData = new JSONObject();
							purchaseData.put("orderId", orderId);
							purchaseData.put("packageName", packageName);
							purchaseData.put("productId", purchase.getItemId());
							purchaseData.put("purchaseTime", purchaseTime);
							purchaseData.put("purchaseState", purchaseState);
							purchaseData.put("purchaseToken", purchase.getToken());
							if (isSignatureServiceSwitchedOn(billingContext)) {
								purchaseData.put("signedByFlexion", "true");
							}
							purchaseData.put("developerPayload", purchase.getDeveloperPayload());
							inappPurchaseItemList.add(itemId);
							String resultAsString = purchaseData.toString();
							inappPurchaseDataList.add(resultAsString);
							String signature = resignDataWithSignatureService(billingContext, resultAsString);
							signatureList.add(signature);
						}
						bundle.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, inappPurchaseItemList);

						bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, inappPurchaseDataList);

						bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatureList);
						notifyAll();
					}

					public Bundle getBundle() {
						return bundle;
					}

					@Override
					public String toString() {
						StringBuilder pDataStringBuilder = new StringBuilder();
						if (bundle != null) {
							if (bundle.getStringArrayList(INAPP_PURCHASE_DATA_LIST) != null) {
								for (String pData : bundle.getStringArrayList(INAPP_PURCHASE_DATA_LIST)) {
									pDataStringBuilder.append(pData);
								}
							}
						}
						return pDataStringBuilder.toString();
					}
				};

				synchronized (onQueryGetPurchasesFinishedCallback) {
					Log.d("FlexionMed-IABc", "Calling Flexion Api");
					billingService.getPurchases(getItemType(itemType), new ArrayList<String>(), onQueryGetPurchasesFinishedCallback);

					try {
						onQueryGetPurchasesFinishedCallback.wait(ASYNC_TIMEOUT);
					} catch (InterruptedException e) {
						Log.d("FlexionMed-IABc", "onQueryGetPurchasesFinishedCallback interrupted:" + e);
					}
				}

				Log.d("FlexionMed-IABc", "Return getPurchases." + onQueryGetPurchasesFinishedCallback);
				bundle = onQueryGetPurchasesFinishedCallback.getBundle();
			}
			return bundle;
		}

		private Bundle emptyPurchaseBundleWithError(BillingError error) {
			Bundle emptyPurchaseBundle = new Bundle();
			emptyPurchaseBundle.putInt(RESPONSE_CODE, ErrorConverter.toGooglePlayIABError(error));
			emptyPurchaseBundle.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<String>());
			emptyPurchaseBundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
			emptyPurchaseBundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<String>());
			return emptyPurchaseBundle;
		}

		@Override
		public synchronized Bundle getSkuDetails(int apiVersion, final String packageName, String itemType, Bundle skusBundle) throws RemoteException {
			Log.d("FlexionMed-IABc", "Calling getSkuDetails, itemType: " + itemType + threadSuffix());

			Bundle bundle;

			if (ITEM_TYPE_SUBS.equals(itemType)) {
				Log.d("FlexionMed-IABc", "Return empty getSkuDetails for subs.");
				bundle = emptySkuBundleWithOk();
			} else {
				// in case not an onBind first one arrives
				initService();

				if (isBillingInProgress(ASYNC_TIMEOUT)) {
					Log.d("FlexionMed-IABc", "Billing initialisation didn't finish within the given time-out, returning empty bundle with BILLING_UNAVAILABLE");
					bundle = emptySkuBundleWithError(BillingErrorImpl.billingUnavailable());
				} else {
					Log.d("FlexionMed-IABc", "Billing init is done, regular flow continues");

					final List<String> itemListIn = skusBundle.getStringArrayList(ITEM_ID_LIST);
					for (String itemId : itemListIn)
						Log.d("FlexionMed-IABc", "Itemid: " + itemId);

					final OnQueryItemDetailsFinishedCallbackEx onQueryItemDetailsFinishedCallbackEx = new OnQueryItemDetailsFinishedCallbackEx() {
						private Bundle bundle = new Bundle();

						@Override
						public synchronized void onError(BillingError error) {
							Log.d("FlexionMed-IABc", "Calling OnQueryItemDetailsFinishedCallback.onError, error: " + error);
							bundle = emptySkuBundleWithError(error);
							notifyAll();
						}

						@Override
						@SneakyThrows
						public synchronized void onSuccess(ItemType type, Map<String, Item> itemsById) {
							Log.d("FlexionMed-IABc", "Calling OnQueryItemDetailsFinishedCallback.onSuccess");
							bundle.putInt(RESPONSE_CODE, 0);

							ArrayList<String> itemList = new ArrayList<String>();
							ArrayList<String> detailsList = new ArrayList<String>();

							for (String sku : itemsById.keySet()) {
								Item item = itemsById.get(sku);
								if (itemListIn.contains(item.getId())) {

									String title = item.getTitle();
									String desc = item.getDescription();
									JSONObject itemData = new JSONObject();
									itemData.put("productId", item.getId());
									itemData.put("type", getItemTypeAsString(item.getType()));
									itemData.put("price", item.getPrice());
									if (item.getPriceAmountMicros() != null) {
										itemData.put("price_amount_micros", item.getPriceAmountMicros().longValue());
										itemData.put("price_currency_code", item.getPriceCurrencyCode());
									}
									itemData.put("title", title);
									itemData.put("description", desc);
									itemList.add(sku);
									String resultAsString = itemData.toString();
									detailsList.add(resultAsString);
								} else {
									Log.d("FlexionMed-IABc", "Skip itemid: " + item.getId());
								}
							}
							bundle.putStringArrayList(ITEM_ID_LIST, itemList);
							bundle.putStringArrayList(DETAILS_LIST, detailsList);
							notifyAll();
						}

						public Bundle getBundle() {
							return bundle;
						}

						/**
						 * This method is a debug helper and is only invoked when generating log output.
						 */
						@Override
						public String toString() {
							StringBuilder pDataStringBuilder = new StringBuilder();
							if (bundle != null) {
								if (bundle.getStringArrayList(DETAILS_LIST) != null) {
									for (String pData : bundle.getStringArrayList(DETAILS_LIST)) {
										pDataStringBuilder.append(pData);
									}
								}
							}
							return pDataStringBuilder.toString();
						}
					};

					synchronized (onQueryItemDetailsFinishedCallbackEx) {
						Log.d("FlexionMed-IABc", "Calling Flexion Api");
						billingService.getItemDetails(getItemType(itemType), itemListIn, onQueryItemDetailsFinishedCallbackEx);
						try {
							onQueryItemDetailsFinishedCallbackEx.wait(ASYNC_TIMEOUT);
						} catch (InterruptedException e) {
							Log.d("FlexionMed-IABc", "onQueryGetPurchasesFinishedCallback interrupted: " + e);
						}
					}

					Log.d("FlexionMed-IABc", "Return getSkuDetails: " + onQueryItemDetailsFinishedCallbackEx);
					bundle = onQueryItemDetailsFinishedCallbackEx.getBundle();
				}
			}
			return bundle;
		}

		private Bundle emptySkuBundleWithError(BillingError error) {
			Bundle emptySKUbundle = new Bundle();
			emptySKUbundle.putInt(RESPONSE_CODE, ErrorConverter.toGooglePlayIABError(error));
			emptySKUbundle.putStringArrayList(ITEM_ID_LIST, new ArrayList<String>());
			emptySKUbundle.putStringArrayList(DETAILS_LIST, new ArrayList<String>());
			return emptySKUbundle;
		}

		private Bundle emptySkuBundleWithOk() {
			Bundle emptySKUbundle = new Bundle();
			emptySKUbundle.putInt(RESPONSE_CODE, 0);
			emptySKUbundle.putStringArrayList(ITEM_ID_LIST, new ArrayList<String>());
			emptySKUbundle.putStringArrayList(DETAILS_LIST, new ArrayList<String>());
			return emptySKUbundle;
		}
	};

	static {
		ITEM_TYPE_MAP.put(ITEM_TYPE_INAPP, ItemType.IN_APP);
		ITEM_TYPE_MAP.put(ITEM_TYPE_SUBS, ItemType.SUBSCRIPTION);

		PURCHASE_STATE_MAP.put(PurchaseState.PURCHASED, 0);
		PURCHASE_STATE_MAP.put(PurchaseState.REFUNDED, 2);
		PURCHASE_STATE_MAP.put(PurchaseState.CANCELED, 1);
		PURCHASE_STATE_MAP.put(PurchaseState.EXPIRED, 1);

	}

	/**
	 * Converts a Google play item type to a Flexion ItemType
	 * 
	 * @param itemType
	 *            as passed from the client side.
	 * @return the Flexion definition of the item type. Defaults to IN_APP
	 */
	private ItemType getItemType(String itemType) {
		ItemType result = ITEM_TYPE_MAP.get(itemType.toLowerCase());
		if (result == null) {
			Log.d("FlexionMed-IABc", "Set itemType to default: " + ITEM_TYPE_INAPP);
			result = ItemType.IN_APP;
		}
		return result;
	}

	/**
	 * Converts a Flexion ItemType to a google play item type
	 * 
	 * @param itemType
	 *            as Flexion definition.
	 * @return the googleplay item type as string. Defaults to inapp
	 */
	private String getItemTypeAsString(ItemType itemType) {
		String result = ITEM_TYPE_INAPP;
		for (Map.Entry<String, ItemType> entry : ITEM_TYPE_MAP.entrySet()) {
			if (itemType == entry.getValue()) {
				result = entry.getKey();
				break;
			}
		}
		return result;
	}

	private void initService() {
		if (billingService == null) {
			Log.d("FlexionMed-IABc", "Create Flexion service, please.");
			billingService = Flexion.createBillingService(getContextForService());
			initContext();
			refreshAsyncTimeout();
			kickOffBillingInit();
		}
	}

	private void initContext() {
		if (sdkContext == null) {
			sdkContext = DefaultClientContext.createInstance(getContextForService());
			BillingContext.createInstance(sdkContext);
			billingContext = BillingContext.getInstance();
		}
	}

	private void refreshAsyncTimeout() {
		IMemory memory = sdkContext.getMemory();
		try {
			memory.readIfNecessary();
		} catch (PersistenceException e) {
			throw new IllegalStateException("Unable to open memory", e);
		}
		IntegerValue requestTimeOutValuefromMemory = memory.getIntegerValue(IId.INT_VALUE_FSDK_API_EXPIRATION_TIME);
		if (requestTimeOutValuefromMemory != null) {
			// use the value from the memory, otherwise it stays at 60 secs
			ASYNC_TIMEOUT = requestTimeOutValuefromMemory.getValue().intValue() * 1000;
			Log.d("FlexionMed-IABc", "Setting aysnc timeout to " + ASYNC_TIMEOUT + "ms");
		}

		IntegerValue waitForBillingInitTimeOutValueFromMemory = memory.getIntegerValue(IId.INT_VALUE_FSDK_BILLING_INIT_TIMEOUT);
		if (waitForBillingInitTimeOutValueFromMemory != null) {
			WAIT_FOR_INIT_ON_FIRST_CALL_TIMEOUT_MS = waitForBillingInitTimeOutValueFromMemory.getValue().intValue() * 1000;
			Log.d("FlexionMed-IABc", "Setting billing init timeout to " + WAIT_FOR_INIT_ON_FIRST_CALL_TIMEOUT_MS + "ms");
		}
	}

	private String threadSuffix() {
		return calledFromUiThread() ? " from the UI thread" : " from a worker thread called " + Thread.currentThread().getName();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("FlexionMed-IABc", "Calling onBind" + threadSuffix());

		initService();
		return mBinder;
	}

	/**
	 * Starts the billing initialisation on a background thread and releases INIT_DONE_SIGNAL once it has finished.
	 */
	private void kickOffBillingInit() {

		final OnQueryBillingSupportedCallbackEx isBillingSupportedCallback = new OnQueryBillingSupportedCallbackEx() {
			@Override
			public synchronized void onError(BillingError error) {
				InAppBillingService.INIT_DONE_SIGNAL.countDown();
			}

			@Override
			public synchronized void onSuccess(ItemType type) {
				billingContext.getSignatureService().initialise();
				InAppBillingService.INIT_DONE_SIGNAL.countDown();
			}

			@Override
			public int getResult() {
				return 0;
			}
		};

		Log.d("FlexionMed-IABc", "Calling isBillingSupported from onBind");
		new Thread() {
			@Override
			public void run() {
				billingService.isBillingSupported(getItemType(ITEM_TYPE_INAPP), isBillingSupportedCallback);
			}
		}.start();
	}

	private String getSDK() {
		String result = SDK_UNKNOWN;
		Set<String> sdks = sdkContext.getServiceLoader().getProviders(SDK_TYPE_BILLING);
		if (sdks != null) {
			for (String sdk : sdks) {
				result = sdk;
			}
		}
		return result;
	}

	private boolean calledFromUiThread() {
		return (Looper.myLooper() == Looper.getMainLooper());
	}

	/**
	 * Alternative implementation of context. Resides here to allow service to dish out correct context.
	 * 
	 * @param context
	 *            the context to use
	 */
	public void updateContext(Context context) {
		this.context = context;
	}

	private Context getContextForService() {
		return context != null ? context : getApplicationContext();
	}

	/**
	 * Helper method that converts an empty order id, or an order id set to the string "null" to a good one. Ensures a consistent id on the client side.
	 * 
	 * @param purchase
	 *            the purchase to converts the order id for.
	 * @return the order id.
	 */
	public static String fixEmptyOrderId(Purchase purchase) {
		String orderId = purchase.getOrderId();
		long purchaseTime = purchase.getPurchaseTime() == null ? new Date().getTime() : purchase.getPurchaseTime().getTime();
		if (orderId == null || orderId.equals("null")) {
			int orderIdAsNum = Math.abs(purchase.getToken() != null ? purchase.getToken().hashCode() : (int) purchaseTime);
			orderId = "" + orderIdAsNum;
		}
		return orderId;
	}

	/**
	 * Creates the billing context and makes its instance accessible. This is a non-activity init method that ensures the signature service can be used outside of activities.
	 * 
	 * @param context
	 *            the context for init
	 * @return the billing context
	 */
	public static IBillingContext createBillingContext(Context context) {
		IClientContext sdkContext = DefaultClientContext.createInstance(context);
		BillingContext.createInstance(sdkContext);
		return BillingContext.getInstance();
	}

	/**
	 * Signals if signature service is switched on and used
	 * 
	 * @param billingContext
	 *            the billing context to use for signature service use
	 * @return true if signature service is on.
	 */
	public static boolean isSignatureServiceSwitchedOn(IBillingContext billingContext) {
		return billingContext.getSignatureService().isSwitchedOn();
	}

	/**
	 * Treats the JSON string as a data field and re-signs it with the signature service.
	 * 
	 * @param stringToSign
	 *            the string data that is fed into the signature service and is signed.
	 * 
	 * @return the signature for the data, or PURCHASE_SIGNATURE if the signature service returned an empty one
	 */
	public static String resignDataWithSignatureService(IBillingContext context, String stringToSign) {
		String signature = context.getSignatureService().sign(stringToSign);
		if (StringUtil.isEmpty(signature)) {
			// ensure a fallback
			Log.w("FlexionMed-IABc", "Signature service returned empty signature! Falling back to default signature.");
			signature = PURCHASE_SIGNATURE;
		}
		return signature;
	}

	private interface OnQueryBillingSupportedCallbackEx extends OnQueryBillingSupportedCallback {
		int getResult();
	}

	private interface OnConsumeFinishedCallbackEx extends OnConsumeFinishedCallback {
		int getResult();
	}

	private interface OnQueryItemDetailsFinishedCallbackEx extends OnQueryItemDetailsFinishedCallback {
		Bundle getBundle();

		String toString();
	}

	private interface OnQueryGetPurchasesFinishedCallbackEx extends OnQueryGetPurchasesFinishedCallback {
		Bundle getBundle();

		String toString();
	}

}
