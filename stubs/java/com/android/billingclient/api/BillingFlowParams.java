package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code com.android.billingclient.api.BillingFlowParams}
 * (library 1.x): which product a purchase flow is for.
 */
public class BillingFlowParams {
    private String sku;

    private BillingFlowParams() {
    }

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        /** {@link BillingClient.SkuType#INAPP} or {@link BillingClient.SkuType#SUBS}: no flow runs, so it is not kept. */
        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
