package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's {@code com.android.billingclient.api.SkuDetails} (library
 * 1.x): a product's store listing, read from its JSON. The stand-in client builds these only from
 * its own small price table.
 */
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** The formatted price with its currency sign, e.g. "$2.99". */
    public String getPrice() {
        return json.optString("price");
    }
}
