package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code com.android.billingclient.api.ConsumeResponseListener}
 * (library 1.x): the answer to {@link BillingClient#consumeAsync}.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
