package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code com.android.billingclient.api.SkuDetails} (library
 * 1.x): a product's store listing. The stand-in client has no store to ask, so it never makes one;
 * the app shows its own fallback prices.
 */
public class SkuDetails {
    private String sku;
    private String price;

    private SkuDetails() {
    }

    public String getSku() {
        return sku;
    }

    /** The formatted price with its currency sign, e.g. "$2.99". */
    public String getPrice() {
        return price;
    }
}
