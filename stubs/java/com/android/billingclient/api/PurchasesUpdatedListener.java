package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's
 * {@code com.android.billingclient.api.PurchasesUpdatedListener} (library 1.x): where a purchase
 * flow's outcome is delivered. The stand-in client never launches a flow, so it never calls it.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
