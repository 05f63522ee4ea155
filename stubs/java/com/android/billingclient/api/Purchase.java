package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code com.android.billingclient.api.Purchase} (library 1.x):
 * one owned product, read from the JSON that Play signs. The stand-in client never creates one;
 * only a test hands one to {@link BillingClient#addTestPurchase(Purchase)}.
 */
public class Purchase {
    private final JSONObject json;

    /** The signature is not checked: nothing here can verify it. */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    /** The product id ("productId" in the JSON). */
    public String getSku() {
        return json.optString("productId");
    }

    /** The token that identifies this purchase ("purchaseToken" in the JSON). */
    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /** The answer to {@link BillingClient#queryPurchases(String)}: a response code and a list. */
    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        /** The owned purchases; null when the query failed. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
