// Stand-in for the store's billing service, which can't be had. It holds its catalogue and the
// owned purchases in memory and answers each call on a thread of its own, as the real one answers
// over the network. It answers unpaid: nothing is owned unless a test's own call adds it.
package com.solsalor.sdk.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlexionBillingService {

    private static final Map<String, Item> CATALOGUE = new LinkedHashMap<String, Item>();
    private static final List<Purchase> OWNED = new ArrayList<Purchase>();

    /** The store's part: puts an item into the catalogue. */
    public static synchronized void addItem(Item item) {
        CATALOGUE.put(item.getId(), item);
    }

    /** For a test alone: records a purchase as owned. */
    public static synchronized void addPurchase(Purchase purchase) {
        OWNED.add(purchase);
    }

    public void isBillingSupported(final ItemType type, final OnQueryBillingSupportedCallback callback) {
        answer(new Runnable() {
            public void run() {
                callback.onSuccess(type);
            }
        });
    }

    public void getItemDetails(final ItemType type, final List<String> itemIds, final OnQueryItemDetailsFinishedCallback callback) {
        answer(new Runnable() {
            public void run() {
                Map<String, Item> items = new LinkedHashMap<String, Item>();
                boolean known;
                synchronized (FlexionBillingService.class) {
                    known = CATALOGUE.keySet().containsAll(itemIds);
                    // The store answers with its whole catalogue of that type.
                    for (Item item : CATALOGUE.values()) {
                        if (item.getType() == type) {
                            items.put(item.getId(), item);
                        }
                    }
                }
                if (known) {
                    callback.onSuccess(type, items);
                } else {
                    callback.onError(new BillingErrorImpl(BillingError.Kind.ITEM_UNAVAILABLE));
                }
            }
        });
    }

    public void getPurchases(final ItemType type, final List<String> itemIds, final OnQueryGetPurchasesFinishedCallback callback) {
        answer(new Runnable() {
            public void run() {
                Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();
                synchronized (FlexionBillingService.class) {
                    for (Purchase purchase : OWNED) {
                        if (purchase.type == type && (itemIds.isEmpty() || itemIds.contains(purchase.getItemId()))) {
                            purchases.put(purchase.getItemId(), purchase);
                        }
                    }
                }
                callback.onSuccess(type, purchases);
            }
        });
    }

    public void consumePurchase(final String token, final OnConsumeFinishedCallback callback) {
        answer(new Runnable() {
            public void run() {
                boolean consumed = false;
                synchronized (FlexionBillingService.class) {
                    for (Purchase purchase : OWNED) {
                        if (purchase.getToken().equals(token)) {
                            consumed = OWNED.remove(purchase);
                            break;
                        }
                    }
                }
                if (consumed) {
                    callback.onSuccess();
                } else {
                    callback.onError(BillingErrorImpl.itemNotOwned());
                }
            }
        });
    }

    private static void answer(Runnable answer) {
        new Thread(answer, "FlexionBillingService").start();
    }
}
