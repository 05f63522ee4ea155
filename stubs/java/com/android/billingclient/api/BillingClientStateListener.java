package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's
 * {@code com.android.billingclient.api.BillingClientStateListener} (library 1.x): the answer to
 * {@link BillingClient#startConnection}.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
