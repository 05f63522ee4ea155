/*
 * Runs the tattoo picker, a ViewPager over the static BaseStickerPanel lists. The lists are
 * rebuilt from stickerType 2 store infos, or from two built-in panels when there are none. The
 * activity's OK and Cancel buttons go to TattooPresenter. onViewCreated removes the fragment when
 * the edit activity is not ready; otherwise it looks up activity views, fills the lists, restores
 * the page saved under DefaultBodyPager and registers for store callbacks. After a download, store
 * changes rebuild the lists while keeping the shown pack selected. onDestroyView unregisters,
 * frees sticker models and bitmaps, and sets the activity's panel and options visibility by
 * whether an ImageTattooFragment is open.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.BitmapRecycler;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.PanelPagerAdapter;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseAttachFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.StickerModelUtils;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.TattooPresenter;
import com.jalralin.collagemaker.mvp.view.ItemViewListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.store.ProBannerStoreFragment;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.StickerInfo;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.List;

/**
 * Body and tattoo panel picker. It lists only store infos of stickerType 2 (tattoo packs). When
 * the store list is empty it falls back to two built-in panels. It shares BaseStickerPanel's static lists with
 * StickerFragment, so the fragment that rebuilt them last decides their content.
 */
public class TattooFragment extends BaseAttachFragment implements
    ViewPager.OnPageChangeListener, View.OnClickListener, ItemViewListener,
    StoreManager.StoreChangeListener, StoreManager.DownloadProgressListener {

  @Override
  protected final BasePresenter createPresenter() {
    return new TattooPresenter();
  }

  @BindView(R.id.indicator) HorizontalTabPageIndicator mPageIndicator;
  @BindView(R.id.viewPager) ViewPager mViewPager;
  @BindView(R.id.btn_apply) AppCompatImageButton mBtnApply;
  /**
   * These views come from the activity layout through activity.findViewById in onViewCreated, not
   * from this fragment's view. They stay null when onViewCreated returns early.
   */
  private View tattooOptionsView;
  private TextView applyText;
  private TextView cancelText;
  private ItemView itemView;
  private View tabsLayout;
  private View panelContainer;

  // Set while the pager adapter is being refreshed after a store change.
  public boolean refreshing = false;

  @Override
  protected final String getFragmentName() {
    return "TattooFragment";
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_tattoo_layout;
  }

  @Override
  protected final Rect computeMaxDisplaySize(int width, int height) {
    return null;
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);

    // When the edit activity is not ready, the fragment removes itself and returns before looking
    // up views or registering any listener.
    if (!isEditActivityReady()) {
      if (activity != null) {
        FragmentFactory.removeFragment(activity, TattooFragment.class);
      }
      return;
    }

    // Registered only while the catalog is loading. A successful category-0 onItemsLoaded or
    // onDestroyView removes it.
    if (StoreManager.getInstance().isLoadingCatalog()) {
      StoreManager.getInstance().addDownloadProgressListener(this);
    }
    tabsLayout = activity.findViewById(R.id.bottom_list_layout);
    itemView = activity.findViewById(R.id.item_view);
    // Rebuilding here replaces whatever StickerFragment left in the shared lists, and it happens
    // before the adapter is set.
    loadPanels();

    PanelPagerAdapter adapter = new PanelPagerAdapter(getChildFragmentManager(), 2);
    mViewPager.setAdapter(adapter);
    mPageIndicator.setViewPager(mViewPager);
    mViewPager.setOffscreenPageLimit(1);
    // Added before the saved page is restored, so restoring a nonzero page passes through
    // onPageSelected and saves the same index again.
    mViewPager.addOnPageChangeListener(this);

    // DefaultBodyPager is separate from StickerFragment's DefaultStickerPager, so each picker
    // restores its own page. Both keys store positions, not pack keys.
    int pagerIndex = AppPreferences.getPreferences(CollageMakerApplication.getInstance())
        .getInt("DefaultBodyPager", 0);
    if (getArguments() != null) {
      final String value = getArguments().getString("STORE_AUTOSHOW_NAME");
      if (value != null) {
        pagerIndex = StoreManager.getInstance().getPanelPosition(value);
      }
    }

    mViewPager.setCurrentItem(pagerIndex);
    ViewUtils.setOnClickListener(v.findViewById(R.id.btn_apply), this);

    // While the picker is open, the options bar is hidden and the panel container shown.
    // onDestroyView sets both again according to whether the tattoo editor is open.
    tattooOptionsView = activity.findViewById(R.id.fl_tattoo_options);
    ViewUtils.setVisible(tattooOptionsView, false);
    panelContainer = activity.findViewById(R.id.fl_container);
    cancelText = activity.findViewById(R.id.btn_cancel);
    applyText = activity.findViewById(R.id.btn_ok);
    ViewUtils.applyTypeface(cancelText, context);
    ViewUtils.applyTypeface(applyText, context);
    ViewUtils.setOnClickListener(cancelText, this);
    ViewUtils.setOnClickListener(applyText, this);
    ViewUtils.setVisible(panelContainer, true);

    final View storeButton = v.findViewById(R.id.more_btn);
    final View imageView = v.findViewById(R.id.image);
    // While the catalog loads, the store page shows its progress and then its packs.
    if (!StoreManager.getInstance().getAllItems().isEmpty() || StoreManager.getInstance().isLoadingCatalog()) {
      storeButton.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.VISIBLE);
      storeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.logEvent(context, "Click_Tattoo", "Store");
          final ProBannerStoreFragment fragment = new ProBannerStoreFragment();
          fragment.setSourceTag("TattooFragment");
          getActivity().getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.fragment_slide_in_bottom, R.anim.fragment_slide_out_bottom,
                  R.anim.fragment_slide_in_bottom, R.anim.fragment_slide_out_bottom)
              .replace(R.id.middle_layout, fragment, ProBannerStoreFragment.class.getName())
              .addToBackStack(null).commitAllowingStateLoss();
        }
      });
    } else {
      storeButton.setVisibility(View.GONE);
      imageView.setVisibility(View.GONE);
    }

    StoreManager.getInstance().addListener(this);
  }

  /**
   * Rebuilds the shared lists from the stickerType 2 infos. The keys "bodyabs" and "tattoogeneral"
   * get their own drawable and panel name, compared case-insensitively. Other keys become cloud
   * panels. A list with no stickerType 2 entry falls back to the built-in panels too.
   */
  private static void loadPanels() {
    BaseStickerPanel.stickerIds.clear();
    BaseStickerPanel.stickerNames.clear();
    BaseStickerPanel.stickerUrls.clear();
    BaseStickerPanel.stickerEnabled.clear();

    final List<StickerInfo> list = StoreManager.getInstance().getStickerInfos();
    // A store list without tattoo packs falls back to the two built-in panels, at pages 0 and 1.
    if (!hasTattooPack(list)) {
      // Built-in pages use the lowercase keys and their own drawables, while cloud pages get
      // drawable id 0.
      BaseStickerPanel.stickerIds.add(R.drawable.bg_store_category_dark_forces);
      BaseStickerPanel.stickerNames.add("DarkForcesStickerPanel");
      BaseStickerPanel.stickerUrls.add("bodyabs");
      BaseStickerPanel.stickerEnabled.add(false);

      BaseStickerPanel.stickerIds.add(R.drawable.bg_store_category_tattoo_general);
      BaseStickerPanel.stickerNames.add("GeneralStickerPanel");
      BaseStickerPanel.stickerUrls.add("tattoogeneral");
      BaseStickerPanel.stickerEnabled.add(false);
    } else {
      // This branch always adds at least one page: hasTattooPack found a stickerType 2 info, and
      // the first one cannot be a duplicate.
      for (int i = 0; i < list.size(); i++) {
        final StickerInfo info = list.get(i);
        // The duplicate test is case-sensitive but the key tests below are not. So bodyabs and
        // BODYABS both get a DarkForcesStickerPanel page, and each stored URL keeps the store's
        // spelling.
        if (info.stickerType != 2 || BaseStickerPanel.stickerUrls.contains(info.key)) {
          continue;
        }
        // Read before the append, so it is the page this info will occupy. The first tattoo pack
        // gets 0 because there is no emoji page here.
        StoreManager.getInstance().setStickerPanelIndex(info, BaseStickerPanel.stickerNames.size());

        if (info.key.equalsIgnoreCase("bodyabs")) {
          BaseStickerPanel.stickerIds.add(R.drawable.bg_store_category_dark_forces);
          BaseStickerPanel.stickerNames.add("DarkForcesStickerPanel");
          BaseStickerPanel.stickerUrls.add(info.key);
          BaseStickerPanel.stickerEnabled.add(false);
          continue;
        }

        if (info.key.equalsIgnoreCase("tattoogeneral")) {
          BaseStickerPanel.stickerIds.add(R.drawable.bg_store_category_tattoo_general);
          BaseStickerPanel.stickerNames.add("GeneralStickerPanel");
          BaseStickerPanel.stickerUrls.add(info.key);
          BaseStickerPanel.stickerEnabled.add(false);
          continue;
        }

        BaseStickerPanel.stickerIds.add(0);
        BaseStickerPanel.stickerNames.add("CloudStickerPanel");
        BaseStickerPanel.stickerUrls.add(info.key);
        BaseStickerPanel.stickerEnabled.add(false);
      }
    }
    LogUtils.debug("TattooFragment",
        "BaseStickerPanel.sStickerPanelLabel = " + BaseStickerPanel.stickerUrls.size());
  }

  /**
   * Returns true as soon as one stickerType 2 info is found. An empty list gives false, which
   * leads to the built-in panels.
   */
  private static boolean hasTattooPack(List<StickerInfo> list) {
    for (StickerInfo info : list) {
      if (info.stickerType == 2) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onClick(final View view) {
    // btn_ok and btn_cancel are activity views wired in onViewCreated, while btn_apply is in this
    // fragment's layout.
    switch (view.getId()) {
      case R.id.btn_ok:
        Analytics.logEvent(getContext(), "Click_Tattoo", "Apply");
        ((TattooPresenter) presenter).apply();
        break;
      case R.id.btn_cancel:
        Analytics.logEvent(getContext(), "Click_Tattoo", "Cancel");
        ((TattooPresenter) presenter).cancel();
        break;
      case R.id.btn_apply:
        // Closing the picker opens the tattoo editor only when a graphics item is selected. The
        // hasFragment check keeps a second ImageTattooFragment from being added.
        removeFragment(TattooFragment.class);
        if (GraphicsItemUtils.isItemSelected()) {
          if (!hasFragment(ImageTattooFragment.class)) {
            addFragment(ImageTattooFragment.class, null, false, true);
          }
        }
        break;
      default:
        break;
    }
  }

  public final void selectPanel(final String url) {
    // Does nothing while mViewPager is null.
    if (mViewPager != null) {
      mViewPager.setCurrentItem(StoreManager.getInstance().getPanelPosition(url));
    }
  }

  @Override
  public final void onDownloadStarted(final String key) {
  }

  @Override
  public final void onDownloadProgress(final String key, final int progress) {
  }

  /**
   * This rebuilds on every install, even for a key already listed. With no tattoo pack listed it
   * falls back to the built-in panels.
   */
  @Override
  public final void onDownloadFinished(final String key) {
    if (mViewPager != null) {
      // The clamp matches StickerFragment's: with page 4 and three URLs, pos becomes 2. An empty
      // list leaves currentKey empty, so index stays 0.
      int pos = mViewPager.getCurrentItem();
      if (pos >= BaseStickerPanel.stickerUrls.size()) {
        pos = BaseStickerPanel.stickerUrls.size() - 1;
      } else if (pos < 0) {
        pos = 0;
      }

      String currentKey = "";
      if (!BaseStickerPanel.stickerUrls.isEmpty()) {
        currentKey = BaseStickerPanel.stickerUrls.get(pos);
      }

      BaseStickerPanel.stickerIds.clear();
      BaseStickerPanel.stickerNames.clear();
      BaseStickerPanel.stickerUrls.clear();
      BaseStickerPanel.stickerEnabled.clear();

      // There is no fixed first page here, so index 0 is the first tattoo pack. The case-sensitive
      // match on currentKey happens before the append, so index becomes that key's new page.
      int index = 0;
      final List<StickerInfo> list = StoreManager.getInstance().getStickerInfos();
      for (int i = 0; i < list.size(); i++) {
        final StickerInfo info = list.get(i);
        if (info.stickerType != 2 || BaseStickerPanel.stickerUrls.contains(info.key)) {
          continue;
        }
        if (TextUtils.equals(info.key, currentKey)) {
          index = BaseStickerPanel.stickerNames.size();
        }

        StoreManager.getInstance().setStickerPanelIndex(info, BaseStickerPanel.stickerNames.size());

        if (info.key.equalsIgnoreCase("bodyabs")) {
          BaseStickerPanel.stickerIds.add(R.drawable.bg_store_category_dark_forces);
          BaseStickerPanel.stickerNames.add("DarkForcesStickerPanel");
          BaseStickerPanel.stickerUrls.add(info.key);
          BaseStickerPanel.stickerEnabled.add(false);
          continue;
        }

        if (info.key.equalsIgnoreCase("tattoogeneral")) {
          BaseStickerPanel.stickerIds.add(R.drawable.bg_store_category_tattoo_general);
          BaseStickerPanel.stickerNames.add("GeneralStickerPanel");
          BaseStickerPanel.stickerUrls.add(info.key);
          BaseStickerPanel.stickerEnabled.add(false);
          continue;
        }

        BaseStickerPanel.stickerIds.add(0);
        BaseStickerPanel.stickerNames.add("CloudStickerPanel");
        BaseStickerPanel.stickerUrls.add(info.key);
        BaseStickerPanel.stickerEnabled.add(false);
      }
      // An empty result means no stickerType 2 info exists, so loadPanels takes its built-in
      // branch. index stays 0, which is the bodyabs page.
      if (BaseStickerPanel.stickerNames.isEmpty()) {
        loadPanels();
      }

      // The pager moves to the remembered page without animation, and then the indicator is
      // notified and moved to the same index.
      refreshing = true;
      mViewPager.getAdapter().notifyDataSetChanged();
      refreshing = false;
      mViewPager.setCurrentItem(index, false);
      mPageIndicator.notifyDataSetChanged();
      mPageIndicator.setCurrentItem(index);
    }
  }

  @Override
  public final void onDownloadFailed(String key) {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Unregistering first keeps store callbacks from rebuilding the lists after the view is gone.
    StoreManager.getInstance().removeDownloadProgressListener(this);
    StoreManager.getInstance().removeListener(this);
    StickerModelUtils.release();
    BitmapRecycler.getInstance(context).recycle();

    // Detaches the activity's OK and Cancel buttons so their clicks no longer reach this fragment.
    ViewUtils.setOnClickListener(applyText, null);
    ViewUtils.setOnClickListener(cancelText, null);
    // With the tattoo editor open, the panel container stays visible and the options bar hidden;
    // otherwise it is the reverse.
    final boolean tattooEditorOpen = hasFragment(ImageTattooFragment.class);
    ViewUtils.setVisible(panelContainer, tattooEditorOpen);
    ViewUtils.setVisible(tattooOptionsView, !tattooEditorOpen);

    // The editor calls run only when findFragment returns an instance.
    if (tattooEditorOpen) {
      ImageTattooFragment imageTattooFragment =
          (ImageTattooFragment) FragmentFactory.findFragment(activity, ImageTattooFragment.class);
      if (imageTattooFragment != null) {
        imageTattooFragment.showOpacityMode();
        imageTattooFragment.restoreBottomListeners();
      }
    }
  }

  @Override
  protected final boolean shouldApplyScale() {
    return false;
  }

  @Override
  protected final boolean isDisplaySizeChangeEnabled() {
    return false;
  }

  @Override
  protected final boolean shouldShowBottomBarWhileOpen() {
    return true;
  }

  @Override
  protected final boolean shouldShowMenuWhileOpen() {
    // The tools menu and color bar show only when no ImageTattooFragment is open.
    return !hasFragment(ImageTattooFragment.class);
  }

  @Override
  protected final boolean shouldShowMenu() {
    // Uses the same test as shouldShowMenuWhileOpen and hasColorBar, so the menu and color bar
    // switch together when an ImageTattooFragment opens or closes.
    return !hasFragment(ImageTattooFragment.class);
  }

  @Override
  protected final boolean hasColorBar() {
    return !hasFragment(ImageTattooFragment.class);
  }

  @Override
  public final void showBackground() {
    // The background here is the activity's bottom_list_layout. Showing and hiding it only toggles
    // its visibility.
    ViewUtils.setVisible(tabsLayout, true);
  }

  @Override
  public final void hideBackground() {
    ViewUtils.setVisible(tabsLayout, false);
  }

  @Override
  public final void setItemViewEnabled(boolean enabled) {
    // itemView is the activity's item_view. The call is skipped while it is null, for example
    // after onViewCreated returned early.
    if (itemView != null) {
      itemView.setItemEnabled(enabled);
    }
  }

  @Override
  public final void onBackgroundVisible(boolean visible) {
    // The panel container accepts clicks only while the background is visible.
    if (panelContainer != null) {
      panelContainer.setClickable(visible);
    }
  }

  @Override
  public final void onItemsLoaded(int category, boolean success) {
    // Unlike onDownloadFinished, this reload does not reselect the shown pack, so the pager keeps
    // its numeric position. A store list with no tattoo packs reloads the two built-in panels.
    if (category == 0 && success) {
      LogUtils.debug("TattooFragment", "onItemsLoaded");
      loadPanels();
      mViewPager.getAdapter().notifyDataSetChanged();
      mPageIndicator.notifyDataSetChanged();

      StoreManager.getInstance().removeDownloadProgressListener(this);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int i) {
    // Saves every selected position under DefaultBodyPager, the key onViewCreated reads when the
    // picker opens again.
    AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
        .putInt("DefaultBodyPager", i).apply();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
