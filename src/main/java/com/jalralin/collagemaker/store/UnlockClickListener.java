package com.jalralin.collagemaker.store;

import android.view.View;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.billing.BillingUtils;

/**
 * The buy button of a detail page's paid-item panel. It hands the matching action to the page's
 * own click handling (with its network and storage checks): buy a paid item, unlock an unlock
 * item, otherwise download or use it.
 */
public class UnlockClickListener implements View.OnClickListener {
    private final PurchaseManager page;
    private final StickerStoreInfo item;

    public UnlockClickListener(PurchaseManager page, StickerStoreInfo item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int action;
        if (BillingUtils.isLocked(v.getContext(), item.packageName) && !BillingUtils.isPro(v.getContext())) {
            action = item.type == 2 ? R.id.action_buy : R.id.action_unlock;
        } else {
            action = StoreManager.isDownloaded(item) ? R.id.action_use : R.id.action_download;
        }
        // The page picks its action by the clicked view's id.
        View actionView = new View(v.getContext());
        actionView.setId(action);
        page.onClick(actionView);
    }
}
