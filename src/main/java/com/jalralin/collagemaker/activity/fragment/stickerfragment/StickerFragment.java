/*
 * Runs the sticker picker, a ViewPager whose pages come from four static parallel lists inherited
 * from BaseStickerPanel. loadPanels fills these lists before the adapter is attached, and
 * onItemsLoaded or onDownloadFinished rebuild them when the store changes. onViewCreated registers
 * this object for store callbacks, and for download progress only while the catalog is still
 * loading. onDestroyView unregisters both, undoes the editing lock set in onResume and saves the
 * recent stickers. The selected page index is saved on every selection and restored on the next
 * creation, unless an argument names a panel to show instead.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.SerializeUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.PanelPagerAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerModelUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.store.ProBannerStoreFragment;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.StickerInfo;
import com.jalralin.collagemaker.utils.Analytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticker panel picker. Page 0 is always the emoji panel. After it comes one cloud panel per store
 * sticker info whose stickerType is not 2; the stickerType 2 entries (tattoo packs) are the ones
 * TattooFragment lists.
 */
public class StickerFragment extends BaseStickerPanel implements HorizontalTabPageIndicator.OnTabSelectedListener,
    StoreManager.StoreChangeListener, StoreManager.DownloadProgressListener {

  /**
   * StickerFragment_ViewBinding assigns these four fields and its unbind sets them back to null,
   * so code that can run after unbind, such as selectPanel, must check them.
   */
  @BindView(R.id.btn_apply)
  AppCompatImageButton mBtnApply;
  @BindView(R.id.indicator)
  HorizontalTabPageIndicator mPageIndicator;
  @BindView(R.id.mTopTabLayout)
  ViewGroup mTopTabLayout;
  @BindView(R.id.viewPager)
  ViewPager mViewPager;

  /**
   * Holds the URL of the last selected page and starts as Unknown. onPageSelected is the only
   * place that changes it.
   */
  private String lastPanelName = "Unknown";

  // Set while the pager adapter is being refreshed after a store change.
  public boolean refreshing = false;

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_sticker_layout;
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);

    // The load's end is followed only if the catalog is still loading. Both exit paths remove this
    // listener again.
    if (StoreManager.getInstance().isLoadingCatalog()) {
      StoreManager.getInstance().addDownloadProgressListener(this);
    }

    PanelPagerAdapter adapter = new PanelPagerAdapter(getChildFragmentManager(), 1);
    // The shared lists are filled before setAdapter attaches the adapter to the pager.
    StickerFragment.loadPanels();
    mViewPager.setAdapter(adapter);
    mViewPager.setOffscreenPageLimit(1);
    mPageIndicator.setViewPager(mViewPager);
    mPageIndicator.setOnTabSelectedListener(this);

    // The saved value is a raw position, not a panel key. If the panel list changed since it was
    // saved, it selects whichever panel now has that index. A STORE_AUTOSHOW_NAME argument
    // replaces it with the store's position for that name.
    int pagerIndex = AppPreferences.getPreferences(CollageMakerApplication.getInstance())
        .getInt("DefaultStickerPager", 0);
    if (getArguments() != null) {
      final String value = getArguments().getString("STORE_AUTOSHOW_NAME");
      if (value != null) {
        pagerIndex = StoreManager.getInstance().getPanelPosition(value);
      }
    }

    mViewPager.setCurrentItem(pagerIndex);

    final View storeButton = v.findViewById(R.id.more_btn);
    final View imageView = v.findViewById(R.id.image);
    // While the catalog loads, the store page shows its progress and then its packs.
    if (!StoreManager.getInstance().getAllItems().isEmpty() || StoreManager.getInstance().isLoadingCatalog()) {
      storeButton.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.VISIBLE);
      storeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.logEvent(StickerFragment.this.context, "Click_Sticker", "Store");

          final ProBannerStoreFragment fragment = new ProBannerStoreFragment();
          fragment.setSourceTag("StickerFragment");
          if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_in_bottom, R.anim.fragment_slide_out_bottom,
                    R.anim.fragment_slide_in_bottom, R.anim.fragment_slide_out_bottom)
                .replace(R.id.middle_layout, fragment, ProBannerStoreFragment.class.getName())
                .addToBackStack(null).commitAllowingStateLoss();
          }
        }
      });
    } else {
      storeButton.setVisibility(View.GONE);
      imageView.setVisibility(View.GONE);
    }

    // Registered only after the saved page is restored, so that restore neither changes
    // lastPanelName nor writes the preference again.
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int i) {
        String stickerUrl = getStickerUrl(i);
        // Button labels only replace the remembered panel while none is known yet.
        if (stickerUrl.equals("Apply") || stickerUrl.equals("Cancel") || stickerUrl.equals("Return")) {
          if (lastPanelName.equals("Unknown")) {
            lastPanelName = stickerUrl;
          }
        } else {
          lastPanelName = stickerUrl;
        }
        // Every selected position is saved, including the button-label cases above, and the next
        // onViewCreated reads it back.
        AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
            .putInt("DefaultStickerPager", i).apply();
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });

    // Stays registered until onDestroyView. Until then, store callbacks can rebuild the shared
    // lists and move the pager.
    StoreManager.getInstance().addListener(this);
  }

  public final void selectPanel(final String url) {
    // Does nothing when the pager is not bound, since unbind sets mViewPager to null.
    if (mViewPager != null) {
      mViewPager.setCurrentItem(StoreManager.getInstance().getPanelPosition(url));
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // While this panel is shown, the selected sticker shows its handles and the grid's photos can
    // be neither edited nor scaled. onDestroyView restores both.
    if (itemView != null) {
      itemView.setHandlesVisible(true);
    }
    GraphicsItemUtils.setEditable(false);
    GraphicsItemUtils.setScalable(false);
  }

  /**
   * Every position maps to the same key. RecentSticker is also the preference key under which
   * onDestroyView stores the serialized recent stickers.
   */
  @Override
  protected final String getStickerKey(final int position) {
    return "RecentSticker";
  }

  @Override
  protected final BaseStickerModel getStickerModel(final int id) {
    final List<BaseStickerModel> list = StickerModelUtils.getStickerModels();
    // A null model list or an id outside 0..size-1 gives null instead of an exception. With three
    // models, an id of 3 or -1 returns null.
    return list == null || id < 0 || id >= list.size() ? null : list.get(id);
  }

  /**
   * Rebuilds the four shared parallel lists. They must stay the same length, so index i in each
   * one describes page i. Duplicate keys keep their first position. For example, infos
   * [A stickerType 0, B stickerType 2, A, C] give EMOJI=0, A=1, C=2.
   */
  private static void loadPanels() {
    stickerIds.clear();
    stickerNames.clear();
    stickerUrls.clear();
    stickerEnabled.clear();

    // The emoji panel goes in first so it always takes page 0. Its URL EMOJI also makes any store
    // info keyed EMOJI count as a duplicate, so that info is skipped.
    stickerIds.add(R.drawable.bg_store_category_twitter);
    stickerNames.add("TwitterStickerPanel");
    stickerUrls.add("EMOJI");
    stickerEnabled.add(false);

    final List<StickerInfo> list = StoreManager.getInstance().getStickerInfos();
    for (int i = 0; i < list.size(); i++) {
      final StickerInfo info = list.get(i);
      if (info.stickerType == 2 || stickerUrls.contains(info.key)) {
        continue;
      }

      // stickerNames.size() is read before the append, so it equals the page this info is about to
      // occupy. The first cloud panel gets 1.
      StoreManager.getInstance().setStickerPanelIndex(info, stickerNames.size());
      stickerIds.add(0);
      stickerNames.add("CloudStickerPanel");
      stickerUrls.add(info.key);
      stickerEnabled.add(false);
    }
    LogUtils.debug("StickerFragment", "BaseStickerPanel.sStickerPanelLabel = " + stickerUrls.size());
  }

  @Override
  public final void onTabSelected(int position) {
    // A tab tap is only logged here, by its panel URL.
    final String panel = getStickerUrl(position);
    LogUtils.debug("TesterLog-Sticker", "点击Tab切换贴纸页面：" + panel);
  }

  @Override
  public final String getLogTag() {
    return "StickerFragment";
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Unregistering first stops store callbacks from rebuilding the lists or moving the pager
    // while the view is torn down.
    StoreManager.getInstance().removeListener(this);
    StoreManager.getInstance().removeDownloadProgressListener(this);

    // item_controller_layout must sit in a FrameLayout, because its params are cast to
    // FrameLayout.LayoutParams. All four margins are then reset to zero.
    final View view = activity.findViewById(R.id.item_controller_layout);
    if (view != null) {
      final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
      lp.setMargins(0, 0, 0, 0);
      view.setLayoutParams(lp);
    }

    // Reverses onResume: handles are hidden, photo editing and scaling are allowed again, and the
    // item views are refreshed.
    if (itemView != null) {
      itemView.setHandlesVisible(false);
    }
    GraphicsItemUtils.setEditable(true);
    GraphicsItemUtils.setScalable(true);
    refreshItemViews();
    // Recent stickers are serialized before StickerModelUtils.release is called. If serialization
    // throws IOException, only the trace is printed and the stored value is left as it was.
    ArrayList<String> list = StickerModelUtils.getRecentStickers();
    try {
      String value = SerializeUtils.serialize(list);
      AppPreferences.getPreferences(context).edit().putString("RecentSticker", value).apply();
    } catch (IOException e) {
      e.printStackTrace();
    }
    StickerModelUtils.release();
  }

  @OnClick(R.id.btn_apply)
  public void onClickBtnApply(View view) {
    FragmentFactory.removeFragment(activity, StickerFragment.class);
    LogUtils.debug("TesterLog-Sticker", "点击应用贴纸按钮");
    Analytics.logEvent(context, "Click_Sticker", "Apply");
  }

  @Override
  public final void onDownloadFinished(final String key) {
    // Rebuilds only for a key that is not yet listed, so finishing a download for a pack that
    // already has a page changes nothing.
    if (mViewPager != null && !stickerUrls.contains(key)) {
      // The current page is clamped into the list before its key is read. With page 5 and four
      // URLs, pos becomes 3. With an empty list the clamp gives -1, but the isEmpty check leaves
      // currentKey empty.
      int pos = mViewPager.getCurrentItem();
      if (pos >= stickerUrls.size()) {
        pos = stickerUrls.size() - 1;
      } else if (pos < 0) {
        pos = 0;
      }

      String currentKey = "";
      if (!stickerUrls.isEmpty()) {
        currentKey = stickerUrls.get(pos);
      }

      stickerIds.clear();
      stickerNames.clear();
      stickerUrls.clear();
      stickerEnabled.clear();

      stickerIds.add(R.drawable.bg_store_category_twitter);
      stickerNames.add("TwitterStickerPanel");
      stickerUrls.add("EMOJI");
      stickerEnabled.add(false);

      // index records where the previously shown key lands in the rebuilt list. If that key is
      // gone, or was EMOJI, it stays 0, the emoji page. For example, with B shown at page 2 and a
      // rebuild from [A, N, B], B lands at page 3.
      int index = 0;
      final List<StickerInfo> list = StoreManager.getInstance().getStickerInfos();
      for (int i = 0; i < list.size(); i++) {
        final StickerInfo info = list.get(i);
        if (info.stickerType == 2 || stickerUrls.contains(info.key)) {
          continue;
        }
        if (TextUtils.equals(info.key, currentKey)) {
          index = stickerNames.size();
        }

        StoreManager.getInstance().setStickerPanelIndex(info, stickerNames.size());
        stickerIds.add(0);
        stickerNames.add("CloudStickerPanel");
        stickerUrls.add(info.key);
        stickerEnabled.add(false);
      }

      refreshing = true;
      mViewPager.getAdapter().notifyDataSetChanged();
      refreshing = false;
      // The pager moves to the remembered page without animation before the indicator is notified
      // and moved to the same index.
      mViewPager.setCurrentItem(index, false);
      mPageIndicator.notifyDataSetChanged();
      mPageIndicator.setCurrentItem(index);
    }
  }

  @Override
  public final void onDownloadStarted(final String key) {
  }

  @Override
  public final void onDownloadProgress(final String key, final int progress) {
  }

  @Override
  public final void onItemsLoaded(final int category, final boolean success) {
    LogUtils.debug("StickerFragment", "onItemsLoaded : " + success);
    // Only a successful load of category 0 rebuilds the panels. The pager keeps its numeric
    // position rather than its pack. The progress registration made in onViewCreated is dropped
    // here; failures and other categories leave it until onDestroyView.
    if (category == 0 && success) {
      loadPanels();
      mViewPager.getAdapter().notifyDataSetChanged();
      mPageIndicator.notifyDataSetChanged();

      StoreManager.getInstance().removeDownloadProgressListener(this);
    }
  }

  @Override
  public final void onDownloadFailed(String key) {
  }
}
