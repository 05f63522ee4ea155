package com.jalralin.collagemaker.mvp.view;

/** A Pro subscription page, as ProPresenter sees it. */
public interface ProView {
    /** The user has become Pro: the page closes and may show the celebration. */
    void onPurchaseSuccess();

    /** The subscription's price from the billing client, for the page's texts. */
    void updatePrice(String price);
}
