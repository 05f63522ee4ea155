/*
 * Shows one store sticker package. If the package's items are on disk and usable, it shows a grid
 * of them; otherwise it shows a preview image with a download, unlock or Pro action.
 * loadCloudStickers builds the model list on a background thread from the package's info.json and
 * chooses between the two. It runs again when a download finishes or when the package's own
 * preference key changes. StoreManager download callbacks and the SubscribePro preference drive
 * updateActionButton, which reassigns the button's view id so that onClick knows which action to
 * take. The package bean must come from setStickerBean or from saved state, and onDestroyView
 * undoes the listener registrations.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.model.ImageSize;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.StickerModelAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentExistUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudIAPStickerModel;
import com.jalralin.collagemaker.storage.StorePathUtils;
import com.jalralin.collagemaker.store.BaseStoreFragment;
import com.jalralin.collagemaker.store.ProBannerStoreFragment;
import com.jalralin.collagemaker.store.StickerStoreFragment;
import com.jalralin.collagemaker.store.StoreImageTarget;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.StickerInfo;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.bean.StoreItemDetail;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.StoreItemInfoUtils;
import com.jalralin.collagemaker.utils.ToastUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.zjsoft.baseadlib.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudStickerPanel extends BaseStickerPanel implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, StoreManager.StoreChangeListener {
    /**
     * True when the grid cannot be shown, either because no models were loaded or because the
     * package is locked for a non-Pro user. It is written on the background thread and read on the
     * main thread in the load result.
     */
    protected boolean needDownload;
    private View loadingView;
    private ImageView previewImage;
    private View previewBorderTop;
    private View previewBorderBottom;
    private View actionLayout;
    private View actionButton;
    private View proLayout;
    private TextView actionText;
    private ProgressBar progressBar;
    private StickerInfo stickerBean;

    /**
     * This list is read from disk only while it is empty, so a later reload reuses a non-empty
     * list instead of reading the files again.
     */
    private List<BaseStickerModel> stickerModels = new ArrayList();
    private Disposable loadDisposable;


    /**
     * createPanel calls this before the panel is attached. Without it, the bean can only come back
     * from saved state.
     */
    public final void setStickerBean(StickerInfo stickerInfo) {
        this.stickerBean = stickerInfo;
    }

    /**
     * Reads <downloadPath>/info.json. A JSON object with needMultiply and a tattooItemsURL array
     * gives one model per entry. A JSON error drops through to reading the text as a bare array,
     * where needMultiply comes from the bean instead. Any other error is reported, and the models
     * built so far are returned. A missing file, unreadable text or an absent array gives an empty
     * list.
     */
    private static List<BaseStickerModel> loadStickerModels(StickerInfo stickerInfo) {
        List<BaseStickerModel> list = new ArrayList();
        String downloadPath = StorePathUtils.getDownloadPath(CollageMakerApplication.getInstance(),stickerInfo.packageName);
        File file = new File(new StringBuilder().append(downloadPath).append("/info.json").toString());
        if (!file.exists()) {
            return list;
        }
        String text = FileUtils.readText(file, "utf-8");
        if (text == null) {
            return list;
        }
        try {
            JSONObject json = new JSONObject(text);
            boolean needMultiply = json.optBoolean("needMultiply");
            JSONArray tattooItems = json.optJSONArray("tattooItemsURL");
            if (tattooItems == null) {
                return list;
            }
            for (int i = 0; i < tattooItems.length(); i++) {
                CloudIAPStickerModel cloudIAPStickerModel = new CloudIAPStickerModel();
                cloudIAPStickerModel.setStickerType(stickerInfo.stickerType);
                cloudIAPStickerModel.setNeedMultiply(needMultiply);
                cloudIAPStickerModel.setColumnCount(stickerInfo.columnCount);
                // Entries are relative to the package folder; for example, downloadPath /d/pack
                // and entry 1.png give /d/pack/1.png.
                cloudIAPStickerModel.setFilePath(new StringBuilder().append(downloadPath).append("/").append(tattooItems.getString(i)).toString());
                cloudIAPStickerModel.setItemScale(stickerInfo.itemScale);

                list.add(cloudIAPStickerModel);
            }
            return list;
        } catch (JSONException e) {
            LogUtils.debug("CloudStickerPanel", new StringBuilder().append("getSticker e: ").append(e).toString());
            e.printStackTrace();
        } catch (Exception ex) {
            LogUtils.debug("CloudStickerPanel", new StringBuilder().append("getSticker error s = ").append(text).toString());
            ToastUtils.report(ex);
            return list;
        }
        // older packages list the items as a plain array
        try {
            JSONArray tattooItems = new JSONArray(text);
            for (int i = 0; i < tattooItems.length(); i++) {
                CloudIAPStickerModel cloudIAPStickerModel = new CloudIAPStickerModel();
                cloudIAPStickerModel.setStickerType(stickerInfo.stickerType);
                cloudIAPStickerModel.setNeedMultiply(stickerInfo.needMultiply);
                cloudIAPStickerModel.setColumnCount(stickerInfo.columnCount);
                cloudIAPStickerModel.setFilePath(new StringBuilder().append(downloadPath).append("/").append(tattooItems.getString(i)).toString());
                cloudIAPStickerModel.setItemScale(stickerInfo.itemScale);

                list.add(cloudIAPStickerModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("CloudStickerPanel", new StringBuilder().append("getSticker error2 s = ").append(text).toString());
            ToastUtils.report(e);
        }
        return list;
    }

    @Override
    protected final String getStickerKey(int position) {
        // Every position shares the package name as its key, and a fixed key is used when there is
        // no bean.
        return this.stickerBean != null ? this.stickerBean.packageName : "CloudSticker";
    }

    @Override
    protected final BaseStickerModel getStickerModel(int position) {
        // Out-of-range positions give null, which makes onItemClick ignore the tap.
        return position >= 0 && position < this.stickerModels.size() ? this.stickerModels.get(position) : null;
    }

    @Override
    protected final String getLogTag() {
        return "CloudStickerPanel";
    }

    /**
     * The download callbacks react only to this panel's package. The listener is added only after
     * stickerBean was found non-null, so these callbacks read it without a check.
     */
    @Override
    public final void onDownloadStarted(String key) {
        if (TextUtils.equals(this.stickerBean.packageName, key)) {
            updateActionButton();
        }
    }

    @Override
    public final void onDownloadProgress(String key, int percent) {
        if (TextUtils.equals(this.stickerBean.packageName, key)) {
            updateActionButton();
        }
    }

    @Override
    public final void onDownloadFinished(String key) {
        // The model list is still empty here, so the reload reads the newly downloaded files.
        // Hiding the loading view lets the preview branch run again if the result still needs a
        // download.
        if (TextUtils.equals(this.stickerBean.packageName, key)) {
            ViewUtils.setVisible(this.loadingView, false);
            ViewUtils.setVisible(this.actionLayout, false);
            loadCloudStickers(null);
        }
    }

    @Override
    public final void onDownloadFailed(String key) {
        if (TextUtils.equals(this.stickerBean.packageName, key)) {
            updateActionButton();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_cloud_sticker_panel;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.gridView = view.findViewById(R.id.fragment_gridview);
        this.loadingView = view.findViewById(R.id.loading_view);
        this.previewImage = view.findViewById(R.id.cloud_preview_image);
        this.previewBorderTop = view.findViewById(R.id.preview_border_top);
        this.previewBorderBottom = view.findViewById(R.id.preview_border_bottom);
        this.actionLayout = view.findViewById(R.id.action_layout);
        this.actionButton = view.findViewById(R.id.action_button);
        this.actionText = view.findViewById(R.id.action_text);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.proLayout = view.findViewById(R.id.pro_layout);
        // The saved bundle is passed on so that a recreated panel can restore its bean.
        loadCloudStickers(bundle);
    }

    @SuppressLint({"CheckResult"})
    private void loadCloudStickers(final Bundle bundle) {
        // The model list is built on the io scheduler. The result is applied to
        // the views on the main thread.
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<BaseStickerModel>>() {
            @Override
            public final void subscribe(ObservableEmitter<List<BaseStickerModel>> emitter) {
                LogUtils.debug("CloudStickerPanel", "initCloudStickerModel start...");
                try {
                    // The bean is restored from saved state only when none was set. A bad JSON
                    // string is logged and leaves the bean null, and the current models are still
                    // emitted.
                    if (bundle != null && CloudStickerPanel.this.stickerBean == null) {
                        String beanJson = bundle.getString("storeStickerBean");
                        if (!TextUtils.isEmpty(beanJson)) {
                            LogUtils.debug("CloudStickerPanel", "restore storeStickerBean from bundle");
                            CloudStickerPanel.this.stickerBean = StickerInfo.fromJson(new JSONObject(beanJson));
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    LogUtils.debug("CloudStickerPanel", "restore storeStickerBean occur exception");
                }
                if (CloudStickerPanel.this.stickerBean != null) {
                    // Disk is read only when no models exist yet and the store reports the package
                    // as downloaded.
                    if (CloudStickerPanel.this.stickerModels.isEmpty() && StoreManager.isDownloaded(CloudStickerPanel.this.stickerBean)) {
                        CloudStickerPanel.this.stickerModels = loadStickerModels(CloudStickerPanel.this.stickerBean);
                    }

                    // For example, a downloaded package of 12 stickers that is locked for a
                    // non-Pro user still needs the preview, so the grid is not shown.
                    CloudStickerPanel.this.needDownload = CloudStickerPanel.this.stickerModels.isEmpty() || (BillingUtils.isLocked(CloudStickerPanel.this.context, CloudStickerPanel.this.stickerBean.packageName) && !BillingUtils.isPro(CloudStickerPanel.this.getContext()));
                    if (CloudStickerPanel.this.needDownload && !emitter.isDisposed()) {
                        StoreManager.getInstance().addListener(CloudStickerPanel.this);
                    }
                }
                // The result consumer reads stickerModels and needDownload from the fields rather
                // than from this emitted value.
                emitter.onNext(CloudStickerPanel.this.stickerModels);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<BaseStickerModel>>() {
            @Override
            public final void accept(List<BaseStickerModel> list) {
                if (!CloudStickerPanel.this.needDownload) {
                    // The column count comes from the bean, and taps reach the inherited
                    // onItemClick through this panel.
                    CloudStickerPanel.this.gridView.setNumColumns(CloudStickerPanel.this.stickerBean.columnCount);
                    StickerModelAdapter adapter = new StickerModelAdapter(CollageMakerApplication.getInstance(), CloudStickerPanel.this.stickerModels);
                    CloudStickerPanel.this.gridView.setAdapter(adapter);
                    CloudStickerPanel.this.gridView.setOnItemClickListener(CloudStickerPanel.this);
                } else if (CloudStickerPanel.this.isAdded() && CloudStickerPanel.this.activity != null && CloudStickerPanel.this.stickerBean != null && !ViewUtils.isVisible(CloudStickerPanel.this.loadingView)) {
                    CloudStickerPanel.this.previewImage.setOnClickListener(CloudStickerPanel.this);
                    ViewUtils.setVisible(CloudStickerPanel.this.loadingView, true);
                    // Only the first preview image is used, so the bean must carry at least one.
                    String imageUrl = CloudStickerPanel.this.stickerBean.previewInfo.images.get(0).first;
                    ImageSize imageSize = CloudStickerPanel.this.stickerBean.previewInfo.images.get(0).second;
                    // The height keeps the first image's aspect ratio at full screen width; for
                    // example, a width of 1080 with a 750x500 image gives 1080*500/750 = 720 px.
                    CloudStickerPanel.this.previewImage.getLayoutParams().height = (DimenUtils.getScreenWidth(CloudStickerPanel.this.context) * imageSize.getHeight()) / imageSize.getWidth();
                    // The image is cached on disk from its source and shown with a solid
                    // placeholder and no animation. StoreImageTarget also receives the two border
                    // views.
                    Glide.with(CloudStickerPanel.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(new ColorDrawable(-7630952)).dontAnimate().into(new StoreImageTarget(CloudStickerPanel.this.previewImage, CloudStickerPanel.this.previewBorderTop, CloudStickerPanel.this.previewBorderBottom, imageUrl));

                    ViewUtils.setVisible(CloudStickerPanel.this.actionLayout, true);
                    CloudStickerPanel.this.actionButton.setOnClickListener(CloudStickerPanel.this);
                    CloudStickerPanel.this.updateActionButton();
                    // This registration is undone in onDestroyView.
                    BillingUtils.registerListener(CloudStickerPanel.this);

                }
                LogUtils.debug("CloudStickerPanel", "initCloudStickerModel finished...");
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                // Errors from the background step are only logged, and the panel's views stay as
                // they were.
                LogUtils.error("CloudStickerPanel", "构建云端贴纸模型抛出异常", th);
            }
        }, new Action() {
            @Override
            public final void run() {
                // nothing to do on completion
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null && this.stickerBean != null) {
            // The bean is saved under the key that subscribe reads back after the panel is
            // recreated.
            bundle.putString("storeStickerBean", this.stickerBean.jsonData);
        }
    }

    private void updateActionButton() {
        // Does nothing until the views exist and the fragment is attached. Each call first resets
        // to the plain action layout with no icon, then picks one state from the store's download
        // progress for the package.
        if (this.actionButton != null && this.stickerBean != null && isAdded()) {
            ViewUtils.setVisible(this.actionLayout, true);
            ViewUtils.setVisible(this.proLayout, false);
            this.actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            Integer progress = StoreManager.getInstance().getDownloadProgress(this.stickerBean.packageName);
            // Null progress means no download is tracked, and -1 means the last download failed,
            // which offers a retry under the download id.
            if (progress != null) {
                if (progress.intValue() == -1) {
                    this.progressBar.setVisibility(View.GONE);
                    this.actionText.setText(R.string.store_retry);
                    // Button ids are reassigned per state so that onClick's switch picks the
                    // action: gs downloads and gt unlocks.
                    this.actionButton.setId(R.id.gs);
                    this.actionButton.setBackgroundResource(R.drawable.bg_store_btn_retry);
                } else {
                    // While downloading, the button shows the percentage, for example 40 gives
                    // "40%", and is disabled with its listener removed. The early return skips the
                    // re-enable at the end.
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.progressBar.setProgress(progress.intValue());
                    this.actionText.setText(progress + "%");
                    this.actionButton.setBackgroundDrawable(null);
                    this.actionButton.setOnClickListener(null);
                    this.actionButton.setEnabled(false);
                    return;
                }
            } else {
                this.progressBar.setVisibility(View.GONE);
                // Locked for a non-Pro user: type 1 shows the unlock button, 2 shows the Pro
                // layout, and anything else shows download.
                if (BillingUtils.isLocked(getContext(), this.stickerBean.packageName) && !BillingUtils.isPro(getContext())) {
                    // Type 1 shows an unlock button under the unlock id, with an icon placed 10 dp
                    // from its text.
                    if (this.stickerBean.type == 1) {
                        this.actionText.setText(R.string.store_unlock);
                        this.actionButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                        this.actionButton.setId(R.id.gt);
                        this.actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_store_unlock, 0, 0, 0);
                        this.actionText.setCompoundDrawablePadding(DimenUtils.dpToPx(getContext(), 10.0f));
                    } else if (this.stickerBean.type == 2) {
                        // Type 2 swaps the action layout for the Pro layout, filled from the store
                        // item detail. A missing detail leaves the title and price as they were.
                        final StickerStoreInfo stickerStoreInfo = this.stickerBean;
                        if (stickerStoreInfo != null) {
                            Analytics.logEvent(context, "Sticker编辑页底部Pro显示");
                            TextView textView = this.proLayout.findViewById(R.id.title);
                            TextView textView2 = proLayout.findViewById(R.id.pro_desc);
                            TextView textView3 = this.proLayout.findViewById(R.id.pro_price);
                            final View view = this.proLayout.findViewById(R.id.pro_border_top);
                            View view2 = this.proLayout.findViewById(R.id.pro_border_bottom);
                            view.getLayoutParams().height = DimenUtils.dpToPx(context, 52.0f);
                            view2.getLayoutParams().height = DimenUtils.dpToPx(context, 52.0f);
                            ViewUtils.setVisible(actionLayout, false);
                            ViewUtils.setVisible(proLayout, true);
                            StoreItemDetail itemDetail = StoreItemInfoUtils.getItemDetail(stickerStoreInfo);
                            if (itemDetail != null) {
                                textView.setText(itemDetail.title);
                                if (BillingUtils.isLocked(context, stickerStoreInfo.packageName)) {
                                    if (stickerStoreInfo.type == 2) {
                                        // The price text comes from StoreManager for the product,
                                        // which is given the item detail's price.
                                        textView3.setText(StoreManager.getInstance().getPrice(stickerStoreInfo.productId, itemDetail.price));
                                        textView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        textView3.setCompoundDrawablePadding(0);
                                    } else if (stickerStoreInfo.type == 1) {
                                        textView3.setText(R.string.btn_apply);
                                        textView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_s, 0, 0, 0);
                                        textView3.setCompoundDrawablePadding(DimenUtils.dpToPx(context, 2.0f));
                                    }
                                } else {
                                    Integer proProgress = StoreManager.getInstance().getDownloadProgress(stickerStoreInfo.packageName);
                                    if (proProgress == null) {
                                        textView3.setText(R.string.btn_apply);
                                    } else if (proProgress == -1) {
                                        textView3.setText(R.string.store_retry);
                                    } else {
                                        textView3.setText(String.format("%d%%", proProgress));
                                    }
                                    textView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    textView3.setCompoundDrawablePadding(0);
                                }
                            }
                            textView2.setText(getString(R.string.store_count_stickers, stickerStoreInfo.itemCount));
                            // The top border opens the subscription screen tagged with its source,
                            // and the bottom border opens the unlock screen for this package.
                            this.proLayout.findViewById(R.id.pro_border_top).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Analytics.logEvent(CloudStickerPanel.this.context, "Sticker编辑页底部Pro点击");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("PRO_FROM", "Sticker编辑页底部Pro");
                                    FragmentFactory.addFragment(CloudStickerPanel.this.activity, SubscribeProFragment.class, bundle, 2131296605,  true);
                                }
                            });
                            this.proLayout.findViewById(R.id.pro_border_bottom).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    FragmentFactory.showUnlockFragment(CloudStickerPanel.this.activity, stickerStoreInfo);
                                }
                            });
                        }
                    } else {
                        // Any other type falls back to a plain download button.
                        this.actionText.setText(R.string.store_download);
                        this.actionButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                        this.actionButton.setId(R.id.gs);
                    }
                } else if (StoreManager.isDownloaded(this.stickerBean)) {
                    this.actionText.setText(R.string.store_use);
                    this.actionButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                    this.actionButton.setId(R.id.gu);
                } else {
                    this.actionText.setText(R.string.store_download);
                    this.actionButton.setBackgroundResource(R.drawable.bg_store_btn_download);
                    this.actionButton.setId(R.id.gs);
                }
            }
            // Every state except an active download reaches this, so the retry, unlock, download
            // and use states all end up clickable.
            this.actionButton.setOnClickListener(this);
            this.actionButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running registers no listener and touches no view after this.
        loadDisposable.dispose();
        // Removes the store listener added in subscribe and the billing registration made when the
        // preview was shown.
        StoreManager.getInstance().removeListener(this);
        BillingUtils.unregisterListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_preview_image:
                Analytics.logEvent(context, "Click_Sticker", "Preview");
                // The store page opens only when neither store fragment is already showing and a
                // parent StickerFragment is not refreshing, so repeated taps do not stack pages.
                if (!FragmentExistUtils.isFragmentAdded(activity, StickerStoreFragment.class) && !FragmentExistUtils.isFragmentAdded(activity, ProBannerStoreFragment.class) && (!(getParentFragment() instanceof StickerFragment) || !((StickerFragment) getParentFragment()).refreshing)) {
                    BaseStoreFragment fragment = new StickerStoreFragment().setup(this.stickerBean, CloudStickerPanel.class.getSimpleName());
                    // commitAllowingStateLoss lets the replace go through even after state was
                    // saved, though that transaction may then not be restored.
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_in, R.anim.activity_out, R.anim.activity_in, R.anim.activity_out).replace(R.id.rf, fragment, StickerStoreFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
                    return;
                }
                return;
            case R.id.gs:
                Analytics.logEvent(context, "Click_Sticker", "Download");
                // A download starts only when a network is available. Its progress then arrives
                // through the onDownload callbacks, which update the button.
                if (!NetworkUtils.isNetworkAvailable(CollageMakerApplication.getInstance())) {
                    ToastUtils.show(getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
                    return;
                } else if (this.stickerBean != null) {
                    StoreManager.getInstance().download(this.stickerBean);
                    return;
                } else {
                    return;
                }
            case R.id.gt:
                Analytics.logEvent(context, "Click_Sticker", "Unlock");
                if (this.stickerBean != null) {
                    FragmentFactory.showUnlockFragment(activity, this.stickerBean);
                    return;
                }
                return;
            case 2131296950:
                // Starts a store purchase for the package's product when both the host and the
                // bean are present.
                if (this.activity != null && this.stickerBean != null) {
                    StoreManager.getInstance().purchase(this.activity, this.stickerBean.productId);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LogUtils.debug("CloudStickerPanel", "onSharedPreferenceChanged, key = " + key);
        if (this.stickerBean != null && getActivity() != null) {
            // A change under the package's own key hides every layout and rebuilds from scratch. A
            // SubscribePro change only refreshes the button, and only while one of the two layouts
            // is shown.
            if (TextUtils.equals(key, this.stickerBean.packageName)) {
                ViewUtils.setVisible(this.loadingView, false);
                ViewUtils.setVisible(this.actionLayout, false);
                ViewUtils.setVisible(this.proLayout, false);
                loadCloudStickers(null);
            } else if (TextUtils.equals(key, "SubscribePro") && (ViewUtils.isVisible(this.actionLayout) || ViewUtils.isVisible(this.proLayout))) {
                updateActionButton();
            }
        }
    }
}
