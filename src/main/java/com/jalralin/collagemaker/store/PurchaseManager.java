/*
 * Drives the detail screen of one store item. onViewCreated restores saved flags, lets the
 * subclass rebuild its item through restoreState, picks a localized detail entry, wires the views
 * and fills a RecyclerView with a title row and preview images. updateDownloadState is where the
 * action button gets its id, label, background and listener from the item's download progress,
 * lock, pro and downloaded state; onClick then dispatches on that id. StoreManager download
 * callbacks and onSharedPreferenceChanged re-run updateDownloadState; the listeners are registered
 * in onViewCreated and removed in onDestroyView. Actions that need storage permission store
 * pendingAction and resume it in onRequestPermissionsResult.
 */
package com.jalralin.collagemaker.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.model.ImageSize;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.effect.BaseEditFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.BgStoreInfo;
import com.jalralin.collagemaker.store.bean.ColoredStoreItem;
import com.jalralin.collagemaker.store.bean.FontStoreInfo;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.bean.StoreItemDetail;
import com.jalralin.collagemaker.store.bean.StorePreviewInfo;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.StoreItemInfoUtils;
import com.jalralin.collagemaker.utils.ToastUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.R;
import com.zjsoft.baseadlib.utils.NetworkUtils;

/**
 * Base fragment for a store item's detail page: a list of preview images with a title row, and one
 * button whose role changes with the item's download, lock and price state. Subclasses supply
 * restoreState, useItem and getStoreTabIndex.
 */
public abstract class PurchaseManager extends BaseEditFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, StoreManager.StoreChangeListener {
    /**
     * The item shown. setStoreBean or restoreState sets it; while it is null, onViewCreated builds
     * nothing and the download callbacks ignore every event.
     */
    protected StickerStoreInfo storeBean;
    /**
     * Localized detail chosen in onViewCreated. It stays null when the preview has no localized
     * details, and the title row is then left unbound.
     */
    protected StoreItemDetail storeItem;
    protected RecyclerView recyclerView;
    /**
     * updateDownloadState rewrites this view's id so that onClick can tell which action the button
     * currently stands for.
     */
    protected View downloadButton;
    protected TextView priceText;
    /**
     * Each updateDownloadState call shows this panel first; only a locked type 2 item without pro
     * swaps it for detailPanel.
     */
    private View defaultPanel;
    private View detailPanel;
    protected ProgressBar progressBar;

    /**
     * When true, onDownloadFinished removes this fragment. setStoreBean sets it false; it can come
     * back true only from saved state.
     */
    private boolean closeOnDownloaded;
    /**
     * True by default and turned off by setStoreBean; onDestroy clears Glide's memory cache only
     * while it is true.
     */
    private boolean clearMemoryOnDestroy = true;
    // action to resume once the storage permission is granted
    protected int pendingAction;

    /**
     * Whether the rationale could be shown just before the request; the denial branch compares it
     * with the value after the request.
     */
    protected boolean rationaleBeforeRequest;
    /**
     * Makes showStorageAccessFragment show the prompt at most once per request round;
     * requestStoragePermission resets it.
     */
    protected boolean storagePromptShown;

    /**
     * Kept across recreation through the saved state bundle.
     */
    protected String fromSource;
    /**
     * Read only in onViewCreated, so it must be set before the view is created to show the more
     * button and attach its listener.
     */
    protected boolean moreEnabled;
    /**
     * Suffix for the analytics events and for the PRO_FROM argument; setStoreBean replaces it by
     * the first matching bean class.
     */
    String typeName = "Sticker";

    @Override
    protected final int getLayoutId() {
        // Final, so every subclass inflates the same layout, whose view ids the rest of this class
        // looks up.
        return 2131427441;
    }

    /**
     * Returns this for chaining. It must run before onViewCreated, which reads storeBean; for
     * example a BgStoreInfo sets typeName to "BG".
     */
    public final PurchaseManager setStoreBean(StickerStoreInfo storeInfo, String from) {
        storeBean = storeInfo;
        clearMemoryOnDestroy = false;
        closeOnDownloaded = false;
        fromSource = from;

        if (storeInfo instanceof FontStoreInfo) {
            typeName = "Font";
        } else if (storeInfo instanceof ColoredStoreItem) {
            typeName = "Filter";
        } else if (storeInfo instanceof BgStoreInfo) {
            typeName = "BG";
        }

        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bean itself is saved as JSON under "mStoreBean", and rebuilding it is left to
        // restoreState.
        if (savedInstanceState != null) {
            closeOnDownloaded = savedInstanceState.getBoolean("closeWhenDownloadOK");
            clearMemoryOnDestroy = savedInstanceState.getBoolean("clearMemoryWhenDestory");
            fromSource = savedInstanceState.getString("from");
        }

        // Runs on every creation, with a null bundle the first time; storeBean as it stands
        // afterwards decides whether the rest runs.
        restoreState(savedInstanceState);

        // Returns before any view is wired or any listener is registered.
        if (storeBean == null) {
            return;
        }

        // fall back to English, then to any available language
        storeItem = storeBean.previewInfo.localizedDetails.get(DimenUtils.getLanguageCode(getContext()));
        // An entry with an empty title also triggers the fallback. The "en" entry is taken even if
        // its own title is empty, and the first map entry is used only when "en" is absent.
        // Example: language "de" with an empty title, no "en" and only "fr" present gives the "fr"
        // entry.
        if (storeItem == null || TextUtils.isEmpty(storeItem.title)) {
            storeItem = storeBean.previewInfo.localizedDetails.get("en");
            if (storeItem == null && storeBean.previewInfo.localizedDetails.size() > 0) {
                storeItem = storeBean.previewInfo.localizedDetails.entrySet().iterator().next().getValue();
            }
        }

        // These lookups must come before updateDownloadState, which returns early while
        // downloadButton is null.
        downloadButton = view.findViewById(2131296948);
        priceText = view.findViewById(2131296965);
        progressBar = view.findViewById(2131296961);
        defaultPanel = view.findViewById(2131296369);
        detailPanel = view.findViewById(2131296368);
        updateDownloadState();

        // This is the close view; onClick removes the fragment for it.
        view.findViewById(2131296944).setOnClickListener(this);

        View moreButton = view.findViewById(2131296960);
        // Hidden unless moreEnabled; a hidden button gets no listener.
        ViewUtils.setVisible(moreButton, moreEnabled);
        if (moreEnabled) {
            moreButton.setOnClickListener(this);
        }

        recyclerView = view.findViewById(2131296842);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(getContext(), 60.0F), DimenUtils.dpToPx(getContext(), 90.0F)));
        recyclerView.setAdapter(new StoreAdapter(storeBean.previewInfo));

        // Paired with the unregister calls in onDestroyView, so callbacks only reach a live view.
        BillingUtils.registerListener(this);
        StoreManager.getInstance().addListener(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a bean. On restore, Bundle.getBoolean then yields false for
        // both flags and getString yields null for the source.
        if (storeBean != null) {
            outState.putBoolean("closeWhenDownloadOK", closeOnDownloaded);
            outState.putBoolean("clearMemoryWhenDestory", clearMemoryOnDestroy);
            outState.putString("from", fromSource);
            outState.putString("mStoreBean", storeBean.jsonData);
        }
    }

    /**
     * Subclass hook for rebuilding storeBean, for instance from the "mStoreBean" JSON; it must
     * accept a null bundle.
     */
    abstract void restoreState(Bundle savedInstanceState);

    /**
     * Holder for the title row; colorView is shown only for ColoredStoreItem beans.
     */
    final class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView countText;
        final View colorView;

        TitleHolder(View view) {
            super(view);
            titleText = view.findViewById(2131296966);
            countText = view.findViewById(2131296963);
            colorView = view.findViewById(2131296946);
        }
    }

    /**
     * Holder for one preview image; its loading and retry views are passed to StoreImageTarget,
     * which toggles them.
     */
    protected final class ImageHolder extends RecyclerView.ViewHolder {
        protected final ImageView imageView;
        final View loadingView;
        final View retryView;

        ImageHolder(View view) {
            super(view);
            imageView = view.findViewById(2131296954);
            loadingView = view.findViewById(2131296647);
            retryView = view.findViewById(2131296648);
        }
    }

    /**
     * Returns null once the prompt has been shown in this round, so callers can fall through to
     * another path.
     */
    private AllowStorageAccessFragment showStorageAccessFragment() {
        if (storagePromptShown) {
            return null;
        }
        storagePromptShown = true;
        return FragmentFactory.showAllowStorageAccessFragment((AppCompatActivity) getActivity());
    }

    /**
     * The rationale state is captured before any request so the denial branch can compare it with
     * the state afterwards.
     */
    private void requestStoragePermission() {
        storagePromptShown = false;
        rationaleBeforeRequest = PermissionUtils.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the tip enabled, the system request is made only after the user allows in the
        // prompt. onCancel does nothing, so no request follows.
        if (AppPreferences.shouldShowStorageAccessTip(getActivity())) {
            AllowStorageAccessFragment fragment = showStorageAccessFragment();
            if (fragment != null) {
                fragment.setListener(new AllowStorageAccessFragment.StorageAccessListener() {
                    @Override
                    public void onAllow() {
                        PermissionUtils.requestStoragePermission(PurchaseManager.this);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here.
        if (requestCode == PermissionUtils.REQUEST_CODE_STORAGE) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                // StoreManager reloads its local data before the pending action is resumed.
                StoreManager.getInstance().loadLocalData();

                // 1 resumes the download, 2 opens the unlock screen and 3 starts the purchase,
                // matching the values set in onClick.
                if (pendingAction == 1) {
                    StoreManager.getInstance().download(storeBean);
                } else if (pendingAction == 2) {
                    FragmentFactory.showUnlockFragment((AppCompatActivity) getActivity(), storeBean);
                } else if (pendingAction == 3) {
                    StoreManager.getInstance().purchase(getActivity(), storeBean.productId);
                }
                Analytics.logEvent(getActivity(), "Permission", "true");
            } else {
                Analytics.logEvent(getActivity(), "Permission", "false");
                // A follow-up prompt appears only if the tip is on and the denial is for good: the
                // rationale was showable before the request and is not after it. If the prompt was
                // already shown this round, the permission screen opens directly.
                if (AppPreferences.shouldShowStorageAccessTip(getActivity()) && !PermissionUtils.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (rationaleBeforeRequest) {
                        AllowStorageAccessFragment fragment = showStorageAccessFragment();
                        if (fragment != null) {
                            fragment.setListener(new AllowStorageAccessFragment.StorageAccessListener() {
                                @Override
                                public void onAllow() {
                                    FragmentFactory.showStoragePermissionSettings((AppCompatActivity) getActivity());
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {
                            FragmentFactory.showStoragePermissionSettings((AppCompatActivity) getActivity());
                        }
                    }
                }
                // The denial is recorded in preferences whichever prompt path was taken.
                AppPreferences.setStoragePermissionDenied(getActivity());
            }
        } else {
            // Any other request code is only passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after detach, while finishing, or without a bean are ignored.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || storeBean == null) {
            return;
        }

        // The action cases match the id that updateDownloadState last gave the button, so one
        // button can download, retry, unlock or use.
        switch (view.getId()) {
            case 2131296944:
                FragmentFactory.removeFragment(getActivity(), getClass());
                break;
            case 2131296951:
                Analytics.logEvent(getActivity(), "Click_Store_Detail", "Download");
                // The network is checked before the permission, so an offline click only shows a
                // toast and leaves pendingAction unchanged.
                if (!NetworkUtils.isNetworkAvailable(CollageMakerApplication.getInstance())) {
                    ToastUtils.show(appContext.getString(2131689816), Toast.LENGTH_SHORT);
                    return;
                }
                if (PermissionUtils.hasStoragePermission(getActivity())) {
                    StoreManager.getInstance().download(storeBean);
                } else {
                    // Without permission the download is deferred; onRequestPermissionsResult
                    // resumes it if access is granted.
                    pendingAction = 1;
                    requestStoragePermission();
                }
                break;
            case 2131296952:
                Analytics.logEvent(getActivity(), "Click_Store_Detail", "ClickUnlock");
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    FragmentFactory.showUnlockFragment((AppCompatActivity) getActivity(), storeBean);
                } else {
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;
            case 2131296950:
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    StoreManager.getInstance().purchase(getActivity(), storeBean.productId);
                } else {
                    pendingAction = 3;
                    requestStoragePermission();
                }
                break;
            case 2131296960:
                Analytics.logEvent(getActivity(), "Click_Store_Detail", "More");
                FragmentFactory.removeFragment(getActivity(), getClass());
                // This fragment is removed first, then the store opens on the tab the subclass
                // returns; the opener hears the item that its Use chose.
                Intent intent = new Intent(getContext(), StoreActivity.class);
                intent.putExtra("EXTRA_KEY_STORE_TAB", getStoreTabIndex());
                // The request is started on the activity, so the result is delivered there rather
                // than to this fragment, which was just removed.
                getActivity().startActivityForResult(intent, StoreActivity.REQUEST_USE);
                break;
            case 2131296953:
                // Subclass hook, reached when the button carries the id set for downloaded items.
                useItem();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the downloaded item; called from onClick only.
     */
    abstract void useItem();

    /**
     * Tab index passed to StoreActivity under "EXTRA_KEY_STORE_TAB" by the more button.
     */
    abstract int getStoreTabIndex();

    @SuppressLint("DefaultLocale")
    private void updateDownloadState() {
        // Callbacks that arrive before onViewCreated has wired the views do nothing.
        if (downloadButton == null || storeBean == null) {
            return;
        }

        ViewUtils.setVisible(defaultPanel, true);
        ViewUtils.setVisible(detailPanel, false);
        priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceText.setTextColor(getResources().getColor(R.color.store_button_text));
        // Null means no download is tracked for the package and -1 means it failed; any other
        // value is shown as a percentage, for example 42 gives "42%".
        Integer p = StoreManager.getInstance().getDownloadProgress(storeBean.packageName);
        if (p != null) {
            if (p == -1) {
                progressBar.setVisibility(View.GONE);
                priceText.setText(2131689918);
                // A failed download gets the download id back, so clicking retries through the
                // same download case.
                downloadButton.setId(2131296951);
                downloadButton.setBackgroundResource(R.drawable.bg_store_btn_retry);
                downloadButton.setOnClickListener(this);
                downloadButton.setEnabled(true);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(p);
                priceText.setText(String.format("%d%%", p));
                downloadButton.setBackgroundDrawable(null);
                // During a download the button has no listener and is disabled, so clicks do
                // nothing until a callback changes the state.
                downloadButton.setOnClickListener(null);
                downloadButton.setEnabled(false);
            }
        } else {
            progressBar.setVisibility(View.GONE);

            // Only a locked item for a user without pro reaches this branch; type 1 offers
            // unlocking, type 2 shows the paid detail panel, and any other type falls back to the
            // download label.
            if (BillingUtils.isLocked(getContext(), storeBean.packageName) && !BillingUtils.isPro(getContext())) {
                if (storeBean.type == 1) {
                    priceText.setText(2131690025);
                    downloadButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                    downloadButton.setId(2131296952);
                    // The unlock label gets a leading icon, which the reset at the top removes on
                    // the next update.
                    priceText.setCompoundDrawablesWithIntrinsicBounds(2131231441, 0, 0, 0);
                    priceText.setCompoundDrawablePadding(DimenUtils.dpToPx(getContext(), 10.0F));
                } else if (storeBean.type == 2) {
                    // 付费商品引导
                    if (storeBean != null) {
                        Analytics.logEvent(appContext, "付费商品详情页显示：" + typeName);
                        TextView titleText = detailPanel.findViewById(R.id.title);
                        TextView titleTable = detailPanel.findViewById(2131296495);
                        TextView downsubText = detailPanel.findViewById(2131296813);
                        ViewUtils.setVisible(defaultPanel, false);
                        ViewUtils.setVisible(detailPanel, true);

                        StoreItemDetail storeItemDetail = StoreItemInfoUtils.getItemDetail(storeBean);
                        if (storeItemDetail != null) {
                            titleText.setText(storeItemDetail.title);
                            if (BillingUtils.isLocked(getContext(), storeBean.packageName)) {
                                if (storeBean.type == 2) {
                                    // getPrice receives the product id and the detail's own price,
                                    // and its result is shown as the price text.
                                    downsubText.setText(StoreManager.getInstance().getPrice(storeBean.productId, storeItemDetail.price));
                                    downsubText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    downsubText.setCompoundDrawablePadding(0);
                                } else if (storeBean.type == 1) {
                                    downsubText.setText(2131689699);
                                    downsubText.setCompoundDrawablesWithIntrinsicBounds(2131231502, 0, 0, 0);
                                    downsubText.setCompoundDrawablePadding(DimenUtils.dpToPx(getContext(), 2.0F));
                                }
                            } else {
                                // Mirrors the progress states as text: null, -1 and other values
                                // each map to a different label, for example 7 gives "7%".
                                Integer p1 = StoreManager.getInstance().getDownloadProgress(storeBean.packageName);
                                if (p1 == null) {
                                    downsubText.setText(2131689699);
                                } else if (p1 == -1) {
                                    downsubText.setText(2131689918);
                                } else {
                                    downsubText.setText(String.format("%d%%", p1));
                                }
                                downsubText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                downsubText.setCompoundDrawablePadding(0);
                            }
                        }

                        // The count label string depends on the bean class, with a default for any
                        // other class, and is formatted with itemCount.
                        int res = 2131689994;

                        if (storeBean instanceof BgStoreInfo) {
                            res = 2131689538;
                        } else if (storeBean instanceof ColoredStoreItem) {
                            res = 2131689665;
                        }
                        titleTable.setText(getString(res, storeBean.itemCount));

                        View subscribeBtn = detailPanel.findViewById(2131296422);
                        subscribeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.logEvent(appContext, "付费商品详情页点击订阅按钮：" + typeName);
                                Bundle args = new Bundle();
                                // For a BgStoreInfo this argument is "Detail_BG".
                                args.putString("PRO_FROM", "Detail_" + typeName);
                                FragmentFactory.addFragment((AppCompatActivity) getActivity(), SubscribeProFragment.class, args, 2131296605, true);
                            }
                        });

                        // The unlock view in the detail panel is handled by UnlockClickListener
                        // with this fragment and the bean.
                        detailPanel.findViewById(2131296387).setOnClickListener(new UnlockClickListener(this, storeBean));
                    }
                } else {
                    // A locked item of any other type is treated like one that is ready to
                    // download.
                    priceText.setText(2131689700);
                    downloadButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                    downloadButton.setId(2131296951);
                }
            } else if (StoreManager.isDownloaded(storeBean)) {
                priceText.setText(2131690031);
                downloadButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                // This id routes the next click to useItem.
                downloadButton.setId(2131296953);
            } else {
                priceText.setText(2131689700);
                downloadButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                downloadButton.setId(2131296951);
            }
            // Runs for every non-downloading state, including type 2 where defaultPanel is
            // hidden.
            progressBar.setVisibility(View.GONE);
            // The listener is reattached here because the downloading state removes it.
            downloadButton.setOnClickListener(this);
            downloadButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the download and billing callbacks from updating views that no longer exist.
        BillingUtils.unregisterListener(this);
        StoreManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when the flag is still set and an activity is attached.
        if (clearMemoryOnDestroy && getActivity() != null) {
            Glide.get(getActivity()).clearMemory();
        }
    }

    @Override
    public final void onDownloadStarted(String itemId) {
        // Each callback filters on packageName; the progress value it receives is not used, since
        // updateDownloadState reads it again from StoreManager.
        if (storeBean != null && TextUtils.equals(storeBean.packageName, itemId)) {
            updateDownloadState();
        }
    }

    @Override
    public final void onDownloadProgress(String itemId, int p) {
        if (storeBean != null && TextUtils.equals(storeBean.packageName, itemId)) {
            updateDownloadState();
        }
    }

    @Override
    public final void onDownloadFinished(String itemId) {
        if (storeBean != null && TextUtils.equals(storeBean.packageName, itemId)) {
            updateDownloadState();
            // Removes the fragment after the view update only when closeOnDownloaded is set.
            if (closeOnDownloaded) {
                FragmentFactory.removeFragment(getActivity(), getClass());
            }
        }
    }

    @Override
    public final void onDownloadFailed(String itemId) {
        if (storeBean != null && TextUtils.equals(storeBean.packageName, itemId)) {
            updateDownloadState();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts to the pro key or to the item's own packageName key, both of which feed the lock
        // checks in updateDownloadState.
        if (TextUtils.equals(key, "SubscribePro")
                || TextUtils.equals(key, storeBean.packageName)) {
            updateDownloadState();
        }
    }

    /**
     * Adapter for the preview list. Its row count is the image count plus headerCount, with the
     * title row at a position that depends on the subclass.
     */
    private final class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int screenWidth;
        private StorePreviewInfo storeData;

        private final boolean hasHeader;

        private final boolean hasFooter;

        private final int itemSpacing;

        final int headerCount;

        StoreAdapter(StorePreviewInfo storeData) {
            this.storeData = storeData;
            screenWidth = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            // Only a StickerDetailFragment gets the extra cover row at position 0.
            hasHeader = PurchaseManager.this instanceof StickerDetailFragment;
            hasFooter = PurchaseManager.this instanceof FooterStoreFragment;
            // The horizontal space taken from the screen width: 20dp for FooterStoreFragment and
            // 45dp otherwise, split evenly into both margins.
            itemSpacing = DimenUtils.dpToPx(getContext(), hasFooter ? 20.0F : 45.0F);
            // Rows that are not images from storeData.images: cover and title with a header, only
            // the title without one.
            headerCount = hasHeader ? 2 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With a footer, the last position is type 1 (title) and every other position is type
            // 0. Otherwise the type equals the position. Example with a header and 3 images: 5
            // rows, 0 is the cover, 1 the title, and 2 to 4 are images 0 to 2.
            return hasFooter ? (position == getItemCount() - 1) ? 1 : 0 : position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
            // Type 1 makes a TitleHolder, type 0 an ImageHolder with one layout, and every other
            // type an ImageHolder with a second layout.
            return viewType == 1 ? new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(2131427476, parent, false)) : viewType == 0 ? new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(2131427478, parent, false)) : new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(2131427479, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String imageUrl;
            ImageSize imageSize;

            if (holder instanceof TitleHolder) {
                // Without a bean or a localized detail the title row keeps its layout text.
                if (storeBean != null && storeItem != null) {
                    TitleHolder titleHolder = (TitleHolder) holder;
                    titleHolder.titleText.setText(ViewUtils.formatTitle(storeItem.title));
                    if (storeBean instanceof ColoredStoreItem) {
                        titleHolder.itemView.setPadding(DimenUtils.dpToPx(getContext(), 2.5F), DimenUtils.dpToPx(getContext(), 20.0F), DimenUtils.dpToPx(getContext(), 2.5F), 0);
                        ViewUtils.setVisible(titleHolder.colorView, true);
                        titleHolder.colorView.setBackgroundColor(Color.parseColor(((ColoredStoreItem) storeBean).color));
                        // Example: itemCount 12 and prefix "A" append "  A1-A12" to the formatted
                        // count label.
                        ViewUtils.setText(titleHolder.countText, getString(2131689665, storeBean.itemCount) + "  " + ((ColoredStoreItem) storeBean).prefix + "1-" + ((ColoredStoreItem) storeBean).prefix + storeBean.itemCount);
                    } else {
                        ViewUtils.setVisible(titleHolder.colorView, false);
                        // Beans that are not ColoredStoreItem show the preview's image count
                        // instead of itemCount.
                        titleHolder.countText.setText(getString(2131689992, storeData.imageCount));
                    }
                }
                return;
            }

            if (hasHeader) {
                if (position == 0) {
                    imageUrl = storeData.coverUrl;
                    imageSize = storeData.coverSize;
                } else {
                    // Positions 0 and 1 are the cover and the title, so image indexes start two
                    // rows later.
                    Pair<String, ImageSize> pair = storeData.images.get(position - 2);
                    imageUrl = pair.first;
                    imageSize = pair.second;
                }
            } else {
                Pair<String, ImageSize> pair = storeData.images.get(position);
                imageUrl = pair.first;
                imageSize = pair.second;
            }

            ImageHolder imageHolder = (ImageHolder) holder;
            final int displayWidth = screenWidth - itemSpacing;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = displayWidth;
            // The height keeps the image's aspect ratio. Example: screen width 1080 and spacing
            // 135px give width 945; a 800x600 image gets height round(945*600/800) = 709 and
            // margins of 67 each.
            layoutParams.height = Math.round((float) displayWidth * imageSize.getHeight() / imageSize.getWidth());
            layoutParams.leftMargin = itemSpacing / 2;
            layoutParams.rightMargin = itemSpacing / 2;

            // Loads through Glide with a white placeholder and the source image kept on disk; the
            // target toggles the holder's loading and retry views.
            Glide.with(PurchaseManager.this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(new ColorDrawable(Color.WHITE))
                    .dontAnimate()
                    .into(new StoreImageTarget(imageHolder.imageView, imageHolder.loadingView, imageHolder.retryView, imageUrl));
        }

        @Override
        public int getItemCount() {
            // Without images, only the header rows remain.
            return storeData == null || storeData.images == null ? headerCount : storeData.images.size() + headerCount;
        }
    }
}
