package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's
 * {@code com.android.billingclient.api.SkuDetailsResponseListener} (library 1.x): the answer to
 * {@link BillingClient#querySkuDetailsAsync}.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
