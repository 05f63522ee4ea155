package com.jalralin.collagemaker.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.ProView;
import com.jalralin.collagemaker.store.billing.BillingManager;
import com.jalralin.collagemaker.store.billing.BillingUtils;

/**
 * The Pro pages' presenter: buys the subscription through the billing client, hands the page
 * the subscription's price once known, and tells it when the user has become Pro (the
 * Pro key that BillingUtils signals changes and Pro is active).
 */
public class ProPresenter extends BasePresenter<ProView>
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private BillingManager billingManager;

    @Override
    public void attachView(ProView view) {
        super.attachView(view);
        final Context context = CollageMakerApplication.getInstance();
        // Results need no listener here: a purchase that goes through changes the Pro key.
        billingManager = new BillingManager(context, null);
        billingManager.loadPrices(new BillingManager.OnPricesLoadedListener() {
            @Override
            public void onPricesLoaded() {
                String price = BillingUtils.getPrice(context, BillingUtils.SKU_PRO_YEARLY, null);
                if (price != null && getView() != null) {
                    getView().updatePrice(price);
                }
            }
        });
        BillingUtils.registerListener(this);
    }

    /** Starts the purchase flow for the SKU. */
    public void purchase(Activity activity, String sku) {
        billingManager.purchase(activity, sku);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (BillingUtils.KEY_PRO.equals(key) && getView() != null
                && BillingUtils.isPro(CollageMakerApplication.getInstance())) {
            getView().onPurchaseSuccess();
        }
    }

    @Override
    public void detachView() {
        BillingUtils.unregisterListener(this);
        billingManager.release();
        super.detachView();
    }
}
