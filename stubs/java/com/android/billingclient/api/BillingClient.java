package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code com.android.billingclient.api.BillingClient} (library
 * 1.x). There is no Play store behind it, so it answers unpaid: it connects, but a purchase flow
 * answers BILLING_UNAVAILABLE and never completes, queries find no purchases, and a SKU-details
 * query finds no products. Only a test's own call to {@link #addTestPurchase(Purchase)} makes a
 * purchase owned (it knows no product types, so a query of either type reports it); consuming it
 * removes it again.
 * Callbacks arrive on the main thread, as with the real client.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";

    /** The product types. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The response codes the stand-in gives. */
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    /** Purchases a test has added; nothing else ever adds one. */
    private static final List<Purchase> TEST_PURCHASES = new ArrayList<Purchase>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: makes the purchase owned, as if Play had reported it. */
    public static void addTestPurchase(Purchase purchase) {
        synchronized (TEST_PURCHASES) {
            TEST_PURCHASES.add(purchase);
        }
    }

    /** For tests only: drops every purchase a test added. */
    public static void clearTestPurchases() {
        synchronized (TEST_PURCHASES) {
            TEST_PURCHASES.clear();
        }
    }

    /** Connects to the (absent) billing service: always answers OK. */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * A purchase needs the Play store, which is not there: the flow is not launched, so the
     * PurchasesUpdatedListener is never called.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d(TAG, "launchBillingFlow " + params.getSku() + ": billing unavailable");
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    /** The owned purchases: only those a test added. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        synchronized (TEST_PURCHASES) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>(TEST_PURCHASES));
        }
    }

    /** There is no store to list the products: the answer holds none. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int responseCode = connected ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(responseCode,
                        responseCode == BillingResponse.OK ? new ArrayList<SkuDetails>() : null);
            }
        });
    }

    /** Removes the owned purchase with this token; ITEM_NOT_OWNED when there is none. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        int code = BillingResponse.ITEM_NOT_OWNED;
        if (!connected) {
            code = BillingResponse.SERVICE_DISCONNECTED;
        } else {
            synchronized (TEST_PURCHASES) {
                for (Iterator<Purchase> it = TEST_PURCHASES.iterator(); it.hasNext(); ) {
                    if (it.next().getPurchaseToken().equals(purchaseToken)) {
                        it.remove();
                        code = BillingResponse.OK;
                        break;
                    }
                }
            }
        }
        final int responseCode = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            // No flow ever completes, so the listener is never called.
            return new BillingClient();
        }
    }
}
