package com.jalralin.collagemaker.store.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalralin.baseutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's link to the billing client. It connects when created (and again when needed), reads
 * the owned purchases into BillingUtils, runs purchase flows, restores and consumes purchases and
 * loads SKU prices. Results of purchases and restores go to the listener on the main thread.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /** A purchase or restore result. */
    public interface OnBillingResultListener {
        /**
         * @param skuType    "subs" or "inapp"
         * @param resultCode 0 (OK) or the billing client's error code
         * @param purchases  the purchases reported, or null
         */
        void onBillingResult(String skuType, int resultCode, List<Purchase> purchases);
    }

    /** Told when a price query has ended, whether or not prices were found. */
    public interface OnPricesLoadedListener {
        void onPricesLoaded();
    }

    private final Context context;
    private final BillingClient billingClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pendingRequests = new ArrayList<Runnable>();
    private OnBillingResultListener listener;
    private boolean connecting;
    private boolean connected;
    /** The setup's answer; requests fail with it when it is not OK. */
    private int setupResult = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
    /** The SKU type of the running purchase flow. */
    private String flowSkuType;

    public BillingManager(Context context, OnBillingResultListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        billingClient = BillingClient.newBuilder(this.context).setListener(this).build();
        whenConnected(new Runnable() {
            @Override
            public void run() {
                if (setupResult == BillingClient.BillingResponse.OK) {
                    queryPurchases(BillingClient.SkuType.SUBS);
                    queryPurchases(BillingClient.SkuType.INAPP);
                }
            }
        });
    }

    /** Runs the request once the client has answered the connection, connecting if needed. */
    private void whenConnected(Runnable request) {
        if (connected) {
            request.run();
            return;
        }
        pendingRequests.add(request);
        if (connecting) {
            return;
        }
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                LogUtils.debug(TAG, "onBillingSetupFinished " + responseCode);
                connecting = false;
                setupResult = responseCode;
                // A failed setup is tried again by the next request.
                connected = responseCode == BillingClient.BillingResponse.OK;
                List<Runnable> requests = new ArrayList<Runnable>(pendingRequests);
                pendingRequests.clear();
                for (Runnable request : requests) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.debug(TAG, "onBillingServiceDisconnected");
                connected = false;
                setupResult = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
            }
        });
    }

    /** Reads the owned purchases of one type into BillingUtils; null when the query failed. */
    private Purchase.PurchasesResult queryPurchases(String skuType) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            BillingUtils.setPurchases(context, skuType, result.getPurchasesList());
        }
        return result;
    }

    private void report(final String skuType, final int resultCode, final List<Purchase> purchases) {
        LogUtils.debug(TAG, "billing result " + skuType + " " + resultCode);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBillingResult(skuType, resultCode, purchases);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            mainHandler.post(delivery);
        }
    }

    /** Starts the purchase flow for the SKU: a subscription for the yearly Pro, in-app otherwise. */
    public void purchase(final Activity activity, final String sku) {
        final String skuType = BillingUtils.getSkuType(sku);
        whenConnected(new Runnable() {
            @Override
            public void run() {
                if (setupResult != BillingClient.BillingResponse.OK) {
                    report(skuType, setupResult, null);
                    return;
                }
                flowSkuType = skuType;
                int responseCode = billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build());
                if (responseCode != BillingClient.BillingResponse.OK) {
                    flowSkuType = null;
                    report(skuType, responseCode, null);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        String skuType = flowSkuType != null ? flowSkuType : BillingClient.SkuType.INAPP;
        flowSkuType = null;
        if (responseCode == BillingClient.BillingResponse.OK) {
            // The cache is read back from the client rather than taken from the flow's answer.
            queryPurchases(skuType);
        }
        report(skuType, responseCode, purchases);
    }

    /** Reads the owned subscriptions, then the owned in-app products; each result is reported. */
    public void restorePurchases() {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                for (String skuType : new String[] {BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP}) {
                    if (setupResult != BillingClient.BillingResponse.OK) {
                        report(skuType, setupResult, null);
                    } else {
                        Purchase.PurchasesResult result = queryPurchases(skuType);
                        report(skuType, result.getResponseCode(), result.getPurchasesList());
                    }
                }
            }
        });
    }

    /** Consumes an in-app purchase, so that it is owned no more. */
    public void consume(final Purchase purchase) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                if (setupResult != BillingClient.BillingResponse.OK) {
                    LogUtils.debug(TAG, "consume: billing setup failed " + setupResult);
                    return;
                }
                billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        LogUtils.debug(TAG, "onConsumeResponse " + responseCode);
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            queryPurchases(BillingClient.SkuType.INAPP);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the prices of the Pro subscription, the remove-ads product and the locked store items
     * into BillingUtils; the listener (may be null) is told once both queries have ended.
     */
    public void loadPrices(final OnPricesLoadedListener onLoaded) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                if (setupResult != BillingClient.BillingResponse.OK) {
                    if (onLoaded != null) {
                        onLoaded.onPricesLoaded();
                    }
                    return;
                }
                List<String> inappSkus = new ArrayList<String>();
                inappSkus.add(BillingUtils.SKU_REMOVE_ADS);
                inappSkus.addAll(BillingUtils.getLockedItemSkus());
                final int[] remaining = {2};
                SkuDetailsResponseListener responseListener = new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                            for (SkuDetails details : skuDetailsList) {
                                BillingUtils.setPrice(details.getSku(), details.getPrice());
                            }
                        }
                        if (--remaining[0] == 0 && onLoaded != null) {
                            onLoaded.onPricesLoaded();
                        }
                    }
                };
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(BillingUtils.SKU_PRO_YEARLY))
                        .setType(BillingClient.SkuType.SUBS).build(), responseListener);
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                        .setSkusList(inappSkus).setType(BillingClient.SkuType.INAPP).build(), responseListener);
            }
        });
    }

    /** Ends the connection; no more results are reported. */
    public void release() {
        listener = null;
        pendingRequests.clear();
        connected = false;
        billingClient.endConnection();
    }
}
