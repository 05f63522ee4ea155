/*
 * Runs the store screen: it reads the caller's extras to choose the opening tab and hands them to
 * a tabbed pager, with buttons for going back and restoring purchases. Restore puts a one-shot
 * billing listener on the shared StoreManager before asking it to restore. That listener waits for
 * the in-app result, shows a toast, posts a PurchaseEvent and then removes itself. A visible
 * subscribe fragment gets back presses first, and finishWithResult returns the chosen item's type
 * and name to the caller.
 */
package com.jalralin.collagemaker.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.jalralin.baseutils.utils.EventBusManager;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.adapter.StorePagerAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;
import com.jalralin.collagemaker.event.PurchaseEvent;
import com.jalralin.collagemaker.store.billing.BillingManager;
import com.jalralin.collagemaker.store.bean.StickerInfo;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ToastUtils;

import java.util.List;

public class StoreActivity extends BaseActivity implements View.OnClickListener {
    /** The request code of the store started from an editor, which hears the used item. */
    public static final int REQUEST_USE = 8;

    @Override
    protected final String getScreenName() {
        return "StoreActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        // Without extras the store opens on the first tab with an empty bundle;
        // EXTRA_KEY_STORE_TAB = 2 would open the third page.
        int indexTab = 0;
        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            indexTab = getIntent().getIntExtra("EXTRA_KEY_STORE_TAB", 0);
        }
        // Set on every launch, with or without extras, before the bundle reaches the pager
        // adapter.
        bundle.putBoolean("STORE_SHOW_TOPBAR", false);

        CustomTabLayout tabsStore = findViewById(R.id.tabs_store);
        ViewPager viewPagerStore = findViewById(R.id.vp_store);
        viewPagerStore.setAdapter(new StorePagerAdapter(this, getSupportFragmentManager(), bundle));
        tabsStore.setupWithViewPager(viewPagerStore);
        // ViewPager clamps an index beyond its page count, and the linked tab strip follows the
        // selected page.
        viewPagerStore.setCurrentItem(indexTab);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_store_restore).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_store_restore:
                Analytics.logEvent(this, "Click_Store", "ReStore");
                final ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.wait));
                // Cancelling only hides the dialog; the listener stays installed until an in-app
                // result arrives.
                progressDialog.setCancelable(true);
                // The listener is installed before restorePurchases so that no result can arrive
                // while none is set.
                StoreManager.getInstance().setBillingResultListener(new BillingManager.OnBillingResultListener() {
                    @Override
                    public final void onBillingResult(String skuType, int resultCode, List<Purchase> list) {
                        // Subscriptions only report failure; the in-app result ends the restore.
                        if (skuType.equals("subs")) {
                            // A result code of 0 counts as success in both branches.
                            if (resultCode != 0) {
                                ToastUtils.show(StoreActivity.this.getString(R.string.restore_failure), Toast.LENGTH_SHORT);
                            }
                        } else if (skuType.equals("inapp")) {
                            if (resultCode == 0) {
                                ToastUtils.show(StoreActivity.this.getString(R.string.restore_success), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(StoreActivity.this.getString(R.string.restore_failure), Toast.LENGTH_SHORT);
                            }
                            // Posted whether the restore succeeded or failed, so listeners can
                            // refresh their purchase state.
                            EventBusManager.getInstance().post(new PurchaseEvent(2));
                            progressDialog.dismiss();
                            // Removing the listener stops later billing results from showing
                            // restore toasts or dismissing the dialog again.
                            StoreManager.getInstance().setBillingResultListener(null);
                        }
                    }
                });
                StoreManager.getInstance().restorePurchases();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        SubscribeProFragment subscribeProFragment = (SubscribeProFragment) FragmentFactory.findFragment(this, SubscribeProFragment.class);
        // A visible subscribe fragment handles the back press itself, and the activity stays open.
        if (subscribeProFragment != null && subscribeProFragment.isVisible()) {
            subscribeProFragment.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    public final void finishWithResult(StickerStoreInfo stickerStoreInfo) {
        Intent intent = new Intent();
        intent.putExtra("STORE_AUTOSHOW_TYPE", stickerStoreInfo.type);
        intent.putExtra("STORE_AUTOSHOW_NAME", stickerStoreInfo.name);
        // Only stickers whose stickerType is 2 also return a sub type; other items return just
        // their type and name.
        if (stickerStoreInfo instanceof StickerInfo && ((StickerInfo) stickerStoreInfo).stickerType == 2) {
            intent.putExtra("STICKER_SUB_TYPE", ((StickerInfo) stickerStoreInfo).subType);
        }
        // The caller receives RESULT_OK with these extras, while the back button and back press
        // finish without setting a result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
