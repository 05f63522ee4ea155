package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code com.android.billingclient.api.SkuDetailsParams}
 * (library 1.x): the products and the product type of a SKU-details query. The stand-in client has
 * no store to ask, so it keeps neither.
 */
public class SkuDetailsParams {
    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            return this;
        }

        /** {@link BillingClient.SkuType#INAPP} or {@link BillingClient.SkuType#SUBS}. */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
