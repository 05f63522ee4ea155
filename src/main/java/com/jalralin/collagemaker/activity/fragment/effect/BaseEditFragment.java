/*
 * Builds and drives the editor's adjustment controls, which live in the host activity's layout
 * rather than in this fragment's own view. These are two tabbed panels (filterPanel with
 * effect_list, and effectPanel with the adjust list and its seek bar), an opacity panel, a
 * highlight/shadow tint panel, a compare button and a pro panel for store items. Every control
 * reads from and writes to one shared AdjustFilter, and the update* methods copy its values back
 * into the bars. The package's listener classes write selectedFilterIndex, tabIndex and
 * adjustFilter directly and call back into updateFilterSeekBar(), showSecondPanel() and the hooks
 * subclasses override. initViews() needs activity, so it can only run after onAttach().
 */
package com.jalralin.collagemaker.activity.fragment.effect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.ItemClickSupport;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.ViewAnimUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.ColorCircleView;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.filter.FilterLoader;
import com.jalralin.collagemaker.filter.adapter.AdjustAdapter;
import com.jalralin.collagemaker.filter.adapter.AdjustItem;
import com.jalralin.collagemaker.filter.bean.FilterInfo;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.BgStoreInfo;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.bean.StoreItemDetail;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.DeviceUtils;
import com.jalralin.collagemaker.utils.StoreItemInfoUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.zjsoft.funnyad.effects.DensityUtils;
import com.zjsoft.funnyad.effects.LayoutParamsUtils;

import jp.co.cyberagent.android.gpuimage.AdjustFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEditFragment extends Fragment {
  /**
   * Position in the adjust list whose setting the filter seek bar edits. -1 means nothing has been
   * chosen yet, and initViews() turns it into 0. FilterItemClickListener writes it and
   * FilterSeekListener reads it.
   */
  protected int selectedFilterIndex = -1;
  /**
   * Selected top tab: 0 shows filterPanel and 1 shows effectPanel. TabSelectListener keeps it
   * current and initViews() restores it, so a rebuilt view opens on the same tab.
   */
  protected int tabIndex = 0;
  public AppCompatActivity activity;
  public RecyclerView effectList;
  protected LinearLayoutManager effectLayoutManager;
  protected TextView proHint;

  protected int halfScreenOffset;
  protected FrameLayout topContainer;
  protected FrameLayout filterPanel;
  protected FrameLayout effectPanel;
  protected FrameLayout opacityPanel;
  /**
   * Taken from the application singleton when the fragment is constructed, so sizes and adapters
   * can be built without going through the activity.
   */
  public Context appContext = CollageMakerApplication.getInstance();
  /**
   * Only 0 is tested here. At 0, updateOpacityPanel() hides the opacity panel and
   * updateEffectChecks() may check the original item; any other value counts as a panel being in
   * use.
   */
  protected int panelState = 0;
  /**
   * Set by showProPanel() to the package of a locked type 1 item whose hint offers apply.
   */
  protected String pendingFilterId;
  protected ImageView compareButton;
  protected boolean needsRefresh;
  protected Unbinder unbinder;
  FrameLayout secondPanel;
  private LinearLayout colorContainer;
  private SeekBarWithTextView filterSeekBar;
  private SeekBarWithTextView colorSeekBar;
  private SeekBarWithTextView opacitySeekBar;
  /**
   * Holds either TINT_HIGHLIGHTS or TINT_SHADOWS. It picks which color array the buttons show and
   * which tint the color bar and buttons write. It starts on highlights, matching the first tint
   * tab.
   */
  private int colorMode = 0;
  /**
   * Used in shadow mode (tab 1). It must be as long as highlightTintColors, because each button's
   * tag indexes both arrays. Entry 0 is drawn as white.
   */
  private final int[] shadowTintColors =
      {0, 0xffff4d4d, 0xfff48022, 0xffffcd00, 0xff81d281, 0xff71c5d6, 0xff0072bc, 0xff662d91};

  /**
   * Used in highlight mode (tab 0), matched index for index with shadowTintColors.
   */
  private final int[] highlightTintColors =
      {0, 0xffef9286, 0xffeacea2, 0xfff2e17c, 0xffa4edae, 0xff89dce5, 0xff2e8bc8, 0xffcd98e5};

  /**
   * ADJUST_* are the positions in the adjust list, read in updateFilterSeekBar(). TINT_* are the
   * tint tabs held in colorMode.
   */
  private final int ADJUST_BRIGHTNESS=0;

  private final int ADJUST_CONTRAST=1;

  private final int ADJUST_WARMTH=2;

  private final int ADJUST_SATURATION=3;

  private final int ADJUST_FADE=4;

  private final int ADJUST_HIGHLIGHTS=5;

  private final int ADJUST_SHADOWS=6;

  private final int ADJUST_TINT=7;

  private final int ADJUST_SHARPEN=8;

  private final int ADJUST_VIGNETTE=9;

  private final int ADJUST_SOFT_GLOW=10;

  private final int ADJUST_GRAIN=11;

  private final int TINT_HIGHLIGHTS=0;

  private final int TINT_SHADOWS=1;

  /**
   * The single adjustment state that every seek bar and color button edits. The update* methods
   * and showOpacityPanel() read it back to position the bars.
   */
  protected AdjustFilter adjustFilter = new AdjustFilter();

  public BaseEditFragment() {
  }

  /**
   * The host must be an AppCompatActivity or the cast throws. initViews() and the pro panel use
   * this reference to find views outside the fragment.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (AppCompatActivity) activity;
    LogUtils.debug("BaseFragment", "attach to ImageEditActivity");
  }

  /**
   * Inflates the subclass layout and binds its ButterKnife fields to it; the returned Unbinder is
   * kept in unbinder.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // avoid clicking through
    if (view != null) {
      view.setClickable(true);
    }
    super.onViewCreated(view, savedInstanceState);
    Analytics.logEvent(getContext(), "Screen", getLogTag());
    LogUtils.debug(getLogTag(), "onViewCreated: savedInstanceState=" + savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtils.debug(getLogTag(), "onDestroy");
  }

  /**
   * The compare button belongs to the activity and outlives this view, so its touch listener,
   * which refers to this fragment, is removed here.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtils.debug(getLogTag(), "onDestroyView");
    if (compareButton != null) {
      compareButton.setOnTouchListener(null);
    }
  }

  /**
   * Names both the analytics screen event and the debug log lines.
   */
  protected abstract String getLogTag();

  /**
   * Layout resource inflated in onCreateView().
   */
  protected abstract int getLayoutId();

  /**
   * Wires the controls in the activity's edit_bottom_bar, opacity_panel and edit_second_panel to
   * adjustFilter. Each call adds tabs, item decorations and tab listeners to those views again, so
   * it expects freshly inflated views.
   */
  protected final void initViews() {
    topContainer = activity.findViewById(R.id.edit_bottom_bar);
    // Half the screen width less 32 dp: a 1080 px screen where 32 dp is 96 px gives 444 px.
    halfScreenOffset = DimenUtils.getScreenWidth(appContext) / 2 - DimenUtils.dpToPx(appContext, 32.0f);

    // filters panel
    filterPanel = topContainer.findViewById(R.id.filter_panel);
    // The horizontal effect_list inside filterPanel. Its adapter is set elsewhere and is looked up
    // by updateEffectChecks().
    effectList = filterPanel.findViewById(R.id.effect_list);
    effectLayoutManager = new LinearLayoutManager(appContext);
    effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    effectList.setLayoutManager(effectLayoutManager);
    effectList.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(appContext, 20.0f), DimenUtils.dpToPx(appContext, 20.0f),
        DimenUtils.dpToPx(appContext, 2.0f)));
    effectList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    // Makes the list lay out again with the spacing just added.
    effectList.invalidateItemDecorations();

    // effects panel
    effectPanel = topContainer.findViewById(R.id.effect_panel);
    // Hidden at first; the tab switch further down decides which panel shows.
    effectPanel.setVisibility(View.GONE);
    RecyclerView filterList = effectPanel.findViewById(R.id.filter_list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    filterList.setLayoutManager(linearLayoutManager);
    filterList.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(appContext, 12.0f), false));
    filterList.setClipToPadding(false);
    filterList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    filterList.invalidateItemDecorations();

    // The order of this list is what FilterSeekListener and updateFilterSeekBar() rely on. Each
    // position maps to the AdjustFilter setting named by the matching ADJUST_* constant, whatever
    // the item's label, and position 7 opens the tint panel instead of selecting.
    AdjustAdapter adapter = new AdjustAdapter(appContext);
    List<AdjustItem> dataList = new ArrayList<>();
    dataList.add(new AdjustItem(R.string.clear, R.drawable.sbt_filter_normal_model));
    dataList.add(new AdjustItem(R.string.original, R.drawable.sbt_filter_original));
    dataList.add(new AdjustItem(R.string.retro, R.drawable.sbt_filter_retro));
    dataList.add(new AdjustItem(R.string.wind, R.drawable.sbt_filter_wind));
    dataList.add(new AdjustItem(R.string.black_white, R.drawable.sbt_filter_bw));
    dataList.add(new AdjustItem(R.string.highlight, R.drawable.sbt_filter_old));
    dataList.add(new AdjustItem(R.string.shadow, R.drawable.sbt_filter_satin));
    dataList.add(new AdjustItem(R.string.elegant, R.drawable.sbt_filter_elegant));
    dataList.add(new AdjustItem(R.string.nostalgic, R.drawable.sbt_filter_nostalgic));
    dataList.add(new AdjustItem(R.string.double_exposure, R.drawable.sbt_filter_double_exposure));
    dataList.add(new AdjustItem(R.string.cross_process, R.drawable.sbt_filter_cross_process));
    // The Grain item (position 11) is added only on devices that are not low end, so the list has
    // 11 or 12 entries.
    if (!DeviceUtils.isLowEndDevice(getContext())) {
      dataList.add(new AdjustItem(R.string.add, R.drawable.model_item_selector_add));
    }
    adapter.setData(dataList);
    filterList.setAdapter(adapter);
    // Taps go to FilterItemClickListener, which updates selectedFilterIndex and the seek bar.
    ItemClickSupport.addTo(filterList).setOnItemClickListener(new FilterItemClickListener(this));

    filterSeekBar = effectPanel.findViewById(R.id.filter_seek_bar);
    filterSeekBar.setOnProgressListener(new FilterSeekListener(this));
    // A kept index is left as it is and only scrolled to below. The first time, position 0 is
    // chosen and marked in the adapter.
    if (selectedFilterIndex == -1) {
      selectedFilterIndex = 0;
      adapter.setSelectedPosition(0);
    }
    filterList.smoothScrollToPosition(selectedFilterIndex);
    // Must follow the filterSeekBar assignment above, since it sets that bar's range and value for
    // selectedFilterIndex.
    updateFilterSeekBar();

    TabLayout tabLayout = topContainer.findViewById(R.id.tab_layout);
    // Tab 0 shows filterPanel and tab 1 shows effectPanel, as the switch below and
    // TabSelectListener expect.
    tabLayout.addTab(tabLayout.newTab().setText(R.string.filter));
    tabLayout.addTab(tabLayout.newTab().setText(R.string.effect));

    // Posted so the indicator is adjusted later on the UI thread, once the tabs just added have
    // been laid out.
    tabLayout.post(new Runnable() {
      @Override
      public void run() {
        ViewUtils.adjustTabIndicator(tabLayout, DimenUtils.dpToPx(appContext, 14.0f), DimenUtils.dpToPx(appContext, 60.0f));
      }
    });
    // The saved tab is selected before the listener is added, so restoring it does not run
    // TabSelectListener's animation. The switch sets the two panels' visibility directly instead.
    tabLayout.getTabAt(tabIndex).select();
    switch (tabIndex) {
      case 0:
        filterPanel.setVisibility(View.VISIBLE);
        effectPanel.setVisibility(View.GONE);
        break;
      case 1:
        filterPanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.VISIBLE);
        break;
    }
    tabLayout.addOnTabSelectedListener(new TabSelectListener(this));

    opacityPanel = activity.findViewById(R.id.opacity_panel);
    ImageView centerButton = opacityPanel.findViewById(R.id.circle_view);
    centerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // KITKAT_WATCH is API 20, so API 21 and up, where circular reveal exists, get the circular
        // hide and older versions get a plain hide animation. The same test appears in every show
        // and hide below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
          ViewAnimUtils.circularHide(BaseEditFragment.this, opacityPanel);
        } else {
          ViewAnimUtils.animateHide(BaseEditFragment.this, opacityPanel);
        }
      }
    });
    opacitySeekBar = opacityPanel.findViewById(R.id.seek_bar);
    // Values are written only for user moves, so setValue() calls from this class don't write
    // back. onSeekChanged() runs once when a drag ends rather than on every step.
    opacitySeekBar.setOnProgressListener(new SeekBarWithTextView.OnProgressListener() {
      @Override
      public void onStartTracking(SeekBarWithTextView seekBar) {
      }

      @Override
      public void onStopTracking() {
        onSeekChanged();
      }

      @Override
      public void onValueChanged(int progress, boolean fromUser) {
        if (fromUser) {
          // For example, 40 gives an alpha of 0.4.
          adjustFilter.setAlpha(progress / 100.0f);
        }
      }
    });
    opacitySeekBar.setRange(0, 100);
    // Rounded, so the bar comes back at the value the user set (e.g. 0.557 becomes 56).
    opacitySeekBar.setValue(Math.round(adjustFilter.getAlpha() * 100));

    // second panel
    initSecondPanel();
    // compare
    compareButton = activity.findViewById(R.id.edit_compare_button);
    if (compareButton != null) {
      // The button is shown only when there is an image item and the editor is in single image
      // mode, the one mode whose press compares.
      ViewUtils.setVisible(compareButton,
          GraphicsItemUtils.isGridContainerItemValid() && GraphicsItemUtils.isSingleMode());
      // A press hides middle_layout and a release or cancel shows it again. In single mode the
      // press also turns the compare state on until release.
      compareButton.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Without a valid item the gesture is consumed and nothing changes.
          if (GraphicsItemUtils.isGridContainerItemValid()) {
            boolean needCompare = false;

            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
                needCompare = true;
                activity.findViewById(R.id.middle_layout).setVisibility(View.INVISIBLE);
                break;

              case MotionEvent.ACTION_UP:
              case MotionEvent.ACTION_CANCEL:
                activity.findViewById(R.id.middle_layout).setVisibility(View.VISIBLE);
                break;

              // A move of the held finger (or another finger) neither presses nor releases.
              default:
                return true;
            }

            // Outside single mode the press and release are only logged.
            if (!GraphicsItemUtils.isSingleMode()) {
              Analytics.logEvent(getContext(), "Edit_EditPanel",
                  "Interaction", (needCompare ? "Press" : "Release") + "_Compare_Image");
            } else {
              GraphicsItemUtils.setCompareState(needCompare);
              // The item view draws the photos, so it must draw again to show or end the compare.
              View itemView = activity.findViewById(R.id.item_view);
              if (itemView != null) {
                itemView.invalidate();
              }
            }
          }

          // Returning true for ACTION_DOWN is what lets the button receive the later ACTION_UP or
          // ACTION_CANCEL, so the matching release can show middle_layout again.
          return true;
        }
      });
    }
  }

  /**
   * Builds the highlight/shadow color panel: tab 0 selects TINT_HIGHLIGHTS with
   * highlightTintColors, tab 1 selects TINT_SHADOWS with shadowTintColors.
   */
  private void initSecondPanel() {
    secondPanel = activity.findViewById(R.id.edit_second_panel);
    TabLayout colorTabLayout = secondPanel.findViewById(R.id.second_tab_layout);
    colorTabLayout.addTab(colorTabLayout.newTab().setText(R.string.highlight));
    colorTabLayout.addTab(colorTabLayout.newTab().setText(R.string.shadow));

    colorTabLayout.post(new Runnable() {
      @Override
      public void run() {
        ViewUtils.adjustTabIndicator(colorTabLayout, DimenUtils.dpToPx(appContext, 14.0f), DimenUtils.dpToPx(appContext, 60.0f));
      }
    });
    // Switching the tint tab only changes colorMode. The buttons and color bar are then refreshed
    // to show the other tint's colors and level.
    colorTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
          case 0:
            colorMode = TINT_HIGHLIGHTS;
            break;
          case 1:
            colorMode = TINT_SHADOWS;
            break;
        }
        refreshColorButtons();
        updateColorSeekBar();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    ImageView circleBtn = secondPanel.findViewById(R.id.second_circle_view);
    circleBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
          ViewAnimUtils.circularHide(BaseEditFragment.this, secondPanel);
        } else {
          ViewAnimUtils.animateHide(BaseEditFragment.this, secondPanel);
        }
      }
    });

    // color buttons
    colorContainer = secondPanel.findViewById(R.id.setting_container);
    // One button per array entry; its tag i is what the click and refresh code read back as the
    // color index.
    for (int i = 0; i < shadowTintColors.length; ++i) {
      final ColorCircleView btn = new ColorCircleView(getContext());
      btn.setRadius(DensityUtils.dp2px(appContext, 20.0f));
      btn.setTag(i);
      colorContainer.addView(btn, LayoutParamsUtils.createLayoutParams(appContext, 36, 36));
      btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ColorCircleView btn = (ColorCircleView) v;
          // Only the tint of the current mode changes; the other tint and its level keep their
          // values.
          if (colorMode == TINT_HIGHLIGHTS) {
            adjustFilter.setHighlightTint(highlightTintColors[(Integer) btn.getTag()]);
            // This checks the highlight tint after it has been set. The nonzero branch starts the
            // level at 0.5, which is 50 on the 0–100 bar. The zero branch passes 0, and
            // updateColorSeekBar() then disables the bar.
            if (adjustFilter.getHighlightTint() != 0) {
              adjustFilter.setHighlightTintLevel(0.5f);
            } else {
              adjustFilter.setHighlightTintLevel(0.0f);
            }
            updateColorSeekBar();
          } else {
            adjustFilter.setShadowTint(shadowTintColors[(Integer) btn.getTag()]);
            if (adjustFilter.getShadowTint() != 0) {
              adjustFilter.setShadowTintLevel(0.5f);
            } else {
              adjustFilter.setShadowTintLevel(0.0f);
            }
            updateColorSeekBar();
          }
          // Runs after the tint change so the checked button moves, and so subclasses can apply
          // the new tint through onSeekChanged().
          refreshColorButtons();
          onSeekChanged();
        }
      });
    }
    refreshColorButtons();

    // Enabled only while the current mode has a nonzero tint; updateColorSeekBar() switches it.
    colorSeekBar = secondPanel.findViewById(R.id.second_seek_bar);
    colorSeekBar.setRange(0, 100);
    colorSeekBar.setOnProgressListener(new SeekBarWithTextView.OnProgressListener() {
      @Override
      public void onStartTracking(SeekBarWithTextView seekBar) {
      }

      @Override
      public void onStopTracking() {
        // Subclasses learn of a level change only here, once the drag ends.
        onSeekChanged();
      }

      @Override
      public void onValueChanged(int progress, boolean fromUser) {
        // Writes go to the highlight tint level in highlight mode and to the shadow tint level in
        // shadow mode, scaled from 0–100 down to 0–1.
        if (fromUser) {
          switch (colorMode) {
            case TINT_HIGHLIGHTS:
              adjustFilter.setHighlightTintLevel(progress / 100.0f);
              break;
            case TINT_SHADOWS:
              adjustFilter.setShadowTintLevel(progress / 100.0f);
              break;
          }

        }
      }
    });
    // Sets the bar for the starting highlight mode.
    updateColorSeekBar();
  }

  /**
   * Shows the current mode's tint level on the 0–100 bar, e.g. 0.25 shows 25. With no tint (0) the
   * bar is disabled and reset to 0, so no level can be set without a color.
   */
  private void updateColorSeekBar() {
    switch (colorMode) {
      case TINT_HIGHLIGHTS:
        if (adjustFilter.getHighlightTint() != 0) {
          colorSeekBar.setControlsEnabled(true);
          colorSeekBar.setValue(Math.round(adjustFilter.getHighlightTintLevel() * 100));
        } else {
          colorSeekBar.setControlsEnabled(false);
          colorSeekBar.setValue(0);
        }
        break;
      case TINT_SHADOWS:
        if (adjustFilter.getShadowTint() != 0) {
          colorSeekBar.setControlsEnabled(true);
          colorSeekBar.setValue(Math.round(adjustFilter.getShadowTintLevel() * 100));
        } else {
          colorSeekBar.setControlsEnabled(false);
          colorSeekBar.setValue(0);
        }
        break;
    }
  }

  /**
   * Called by FilterItemClickListener for position 7. The buttons and bar are refreshed because
   * adjustFilter may have changed while the panel was hidden.
   */
  void showSecondPanel() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
      ViewAnimUtils.circularShow(this, secondPanel);
    } else {
      ViewAnimUtils.animateShow(this, secondPanel);
    }
    refreshColorButtons();
    updateColorSeekBar();
  }

  /**
   * Recolors and rechecks every button for colorMode. A button is checked when its array value
   * equals the current tint, so with no tint (0) the first button is checked, and a tint not in
   * the current array checks none.
   */
  private void refreshColorButtons() {
    int childCount = colorContainer.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View v = colorContainer.getChildAt(i);
      if (v instanceof ColorCircleView) {
        ColorCircleView btn = (ColorCircleView) v;
        int colorIndex = (int) btn.getTag();
        btn.setChecked(colorMode == TINT_HIGHLIGHTS ?
            (adjustFilter.getHighlightTint() == highlightTintColors[colorIndex])
                : (adjustFilter.getShadowTint() == shadowTintColors[colorIndex]));
        btn.setColor(colorIndex == 0 ? Color.WHITE : (colorMode == TINT_SHADOWS ?
            shadowTintColors[colorIndex] : highlightTintColors[colorIndex])
        );
      }
    }
  }

  /**
   * Re-selects selectedFilterIndex in the adjust list after it was changed some way other than a
   * tap, scrolling to it and marking it in the adapter.
   */
  protected final void syncFilterSelection() {
    RecyclerView recyclerView = effectPanel.findViewById(R.id.filter_list);
    recyclerView.smoothScrollToPosition(selectedFilterIndex);
    ((AdjustAdapter) recyclerView.getAdapter()).setSelectedPosition(selectedFilterIndex);
  }

  /**
   * With panelState 0 the panel is hidden. Otherwise the bar, once initViews() has built it, is
   * moved to the current alpha, e.g. 0.75 shows 75.
   */
  protected final void updateOpacityPanel() {
    if (panelState == 0) {
      hideOpacityPanel();
    } else if (opacitySeekBar != null) {
      opacitySeekBar.setValue(Math.round(adjustFilter.getAlpha() * 100));
    }
  }

  //更新filter seekbar
  protected final void updateFilterSeekBar() {
    // Inverse of FilterSeekListener.onValueChanged(): it turns the stored setting for the selected
    // position back into a bar value, setting the range before the value in each case. Position 7
    // has no case and leaves the bar as it was, since a tap on item 7 opens the tint panel instead
    // of selecting it.
    switch (selectedFilterIndex) {
      case ADJUST_BRIGHTNESS:
        filterSeekBar.setRange(-50, 50);
        // Brightness runs from -1 to 1 on the -50 to 50 bar, e.g. 0.3 shows 15.
        filterSeekBar.setValue(Math.round(adjustFilter.getBrightness() * 50));
        break;
      case ADJUST_CONTRAST:
        // Contrast from 0.7 to 1.3 maps onto -50 to 50 with 1 in the middle, e.g. 1.15 gives 0.15
        // × 50 / 0.3 = 25.
        int progress = Math.round((adjustFilter.getContrast() - 1f) * 50f / .3f);
        filterSeekBar.setRange(-50, 50);
        filterSeekBar.setValue(progress);
        break;
      case ADJUST_WARMTH:
        filterSeekBar.setRange(-50, 50);
        filterSeekBar.setValue(Math.round(adjustFilter.getWarmth() * 50));
        break;
      case ADJUST_SATURATION:
        // The listener stretches only the positive side by 1.05, so it is divided back here.
        // Saturation 2.05 gives 1.05 / 1.05 × 50 = 50, while 0.5 gives -25.
        float temp = adjustFilter.getSaturation() - 1.0f;
        if (temp > 0.0f) {
          temp /= 1.05f;
        }
        int saturationProgress = Math.round(temp * 50);
        filterSeekBar.setRange(-50, 50);
        filterSeekBar.setValue(saturationProgress);
        break;
      case ADJUST_FADE:
        filterSeekBar.setRange(0, 100);
        filterSeekBar.setValue(Math.round(adjustFilter.getFade() * 100));
        break;
      case ADJUST_HIGHLIGHTS:
        // Highlights from 0.25 to 1.75 map onto -50 to 50, e.g. 1.375 gives 0.375 × 50 / 0.75 =
        // 25.
        progress = Math.round((adjustFilter.getHighlights() - 1f) * 50f / .75f);
        filterSeekBar.setRange(-50, 50);
        filterSeekBar.setValue(progress);
        break;
      case ADJUST_SHADOWS:
        // Shadows from 0.45 to 1.55 map onto -50 to 50, e.g. 0.725 gives -0.275 × 50 / 0.55 = -25.
        progress = Math.round((adjustFilter.getShadows() - 1f) * 50f / .55f);
        filterSeekBar.setRange(-50, 50);
        filterSeekBar.setValue(progress);
        break;
      case ADJUST_SHARPEN:
        final float sharpenScale = 5.0f;
        filterSeekBar.setRange(-50, 50);
        // Sharpen from -10 to 10 takes 5 bar steps per unit, e.g. 4 shows 20.
        filterSeekBar.setValue(Math.round(adjustFilter.getSharpen() * sharpenScale));
        break;
      case ADJUST_VIGNETTE:
        filterSeekBar.setRange(0, 100);
        filterSeekBar.setValue(Math.round(adjustFilter.getVignette() * 100));
        break;
      case ADJUST_SOFT_GLOW:
        final float neutralSoftGlow = 0.11f;
        final float stepSoftGlow = 0.6f;
        // Soft glow 0.11 sits at 0 and 0.71 at 100, e.g. 0.41 gives 0.3 × 100 / 0.6 = 50.
        progress = Math.round((adjustFilter.getSoftGlow() - neutralSoftGlow) * 100f / stepSoftGlow);
        filterSeekBar.setRange(0, 100);
        filterSeekBar.setValue(progress);
        break;
      case ADJUST_GRAIN:
        final float grainRange = 0.04f;
        // For example, 0.02 * 100 / 0.04 gives 50.
        progress = Math.round(adjustFilter.getGrain() * 100f / grainRange);
        filterSeekBar.setRange(0, 100);
        filterSeekBar.setValue(progress);
        break;
    }
  }

  /**
   * Keeps the effect list's original item at position 0 checked only while nothing is in use, that
   * is, panelState is 0 and adjustFilter reports no adjustment.
   */
  protected final void updateEffectChecks() {
    final EffectAdapter adapter = (EffectAdapter)
        ((RecyclerView) filterPanel.findViewById(R.id.effect_list)).getAdapter();
    // The effect list may not have an adapter yet, in which case nothing is done.
    if (adapter != null) {
      if (panelState == 0 && !adjustFilter.isAdjusted()) {
        if (!adapter.isOriginalChecked()) {
          adapter.setOriginalChecked(true);
          // The item is rebound only when the flag actually changes, so repeated calls do not
          // redraw it.
          adapter.notifyItemChanged(0);
        }
      } else {
        if (adapter.isOriginalChecked()) {
          adapter.setOriginalChecked(false);
          adapter.notifyItemChanged(0);
        }
      }
    }
  }

  protected final void showOpacityPanel() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
      ViewAnimUtils.circularShow(this, opacityPanel);
    } else {
      ViewAnimUtils.animateShow(this, opacityPanel);
    }
    // The bar is set from adjustFilter each time the panel opens, e.g. an alpha of 0.6 shows 60,
    // and then the subclass hook runs.
    SeekBarWithTextView seekBar = opacityPanel.findViewById(R.id.seek_bar);
    seekBar.setValue(Math.round(adjustFilter.getAlpha() * 100));
    onShowPanel();
  }

  protected final void hideOpacityPanel() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
      ViewAnimUtils.circularHide(BaseEditFragment.this, opacityPanel);
    } else {
      ViewAnimUtils.animateHide(BaseEditFragment.this, opacityPanel);
    }
  }

    /**
     * When the loaded list is empty, this fragment removes itself from the activity but still
     * returns the empty list, so callers must handle a size of 0.
     */
    public final List<FilterInfo> getFilterList() {
        List<FilterInfo> list = FilterLoader.loadFilters(appContext);
        if (list.size() == 0) {
            LogUtils.debug(getLogTag(), "getFilters null");
            FragmentFactory.removeFragment(activity, this.getClass());
        }
        return list;
    }

  protected void onShowPanel() {
  }

    /**
     * A null storeInfo does nothing. Otherwise the panel shows the item's title, a hint label
     * chosen from lock state and type, and the given description, and both click targets are
     * rebound to this storeInfo.
     */
    protected final void showProPanel(final StickerStoreInfo storeInfo, String extraDescription) {
        if (storeInfo != null) {
            // Background items are logged as BG and all others as Filter, both in the two event
            // names and in PRO_FROM.
            String type = (storeInfo instanceof BgStoreInfo) ? "BG" : "Filter";
            Analytics.logEvent(appContext, type + "编辑页Pro显示");
            final View proPanel = activity.findViewById(R.id.pro_panel);
            proPanel.setVisibility(View.VISIBLE);

            final TextView titleTextView = proPanel.findViewById(R.id.title);
            final TextView descriptionTextView = proPanel.findViewById(R.id.description);
            proHint = proPanel.findViewById(R.id.hint_tv);

            StoreItemDetail item = StoreItemInfoUtils.getItemDetail(storeInfo);
            // Without a detail record, the title and hint keep whatever text they had before.
            if (item != null) {
                titleTextView.setText(item.title);
                if (BillingUtils.isLocked(appContext, storeInfo.packageName)) {
                    // When locked, type 1 offers apply and remembers the package in
                    // pendingFilterId, and type 2 shows the price.
                    if (storeInfo.type == 1) {
                        pendingFilterId = storeInfo.packageName;
                        proHint.setText(R.string.btn_apply);
                        proHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_s, 0, 0, 0);
                        proHint.setCompoundDrawablePadding(DimenUtils.dpToPx(appContext, 2.0f));
                    } else if (storeInfo.type == 2) {
                        proHint.setText(StoreManager.getInstance().getPrice(storeInfo.productId, item.price));
                        proHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        proHint.setCompoundDrawablePadding(0);
                    }
                } else {
                    // When unlocked, a null progress shows apply, -1 shows the connection failure
                    // text and any other number shows a percent, e.g. 42 shows "42%".
                    Integer percent = StoreManager.getInstance().getDownloadProgress(storeInfo.packageName);
                    if (percent == null) {
                        proHint.setText(R.string.btn_apply);
                    } else if (percent == -1) {
                        proHint.setText(R.string.connect_fail_tips);
                    } else {
                        proHint.setText(percent + "%");
                    }
                    proHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    proHint.setCompoundDrawablePadding(0);
                }
            }
            descriptionTextView.setText(extraDescription);

            // The pro_layout area opens SubscribeProFragment in the full-screen container, passing
            // where it was opened from.
            proPanel.findViewById(R.id.pro_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(appContext, type + "编辑页Pro点击");

                    Bundle bundle = new Bundle();
                    bundle.putString("PRO_FROM", type + "编辑页Pro");
                    FragmentFactory.addFragment(activity, SubscribeProFragment.class, bundle,
                            R.id.full_screen_fragment_container, true);
                }
            });

            // A locked type 2 item is bought and a locked type 1 item goes to the unlock screen; a
            // locked item of any other type does nothing, and an unlocked one starts a download.
            proPanel.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lock is checked again at click time, since it may have changed after the
                    // label was set.
                    if (BillingUtils.isLocked(appContext, storeInfo.packageName)) {
                        if (storeInfo.type == 2) {
                            StoreManager.getInstance().purchase(activity, storeInfo.productId);
                        } else if (storeInfo.type == 1) {
                            // Type 1 unlocks by a reward, as CloudStickerPanel's unlock button does.
                            FragmentFactory.showUnlockFragment(activity, storeInfo);
                        }
                    } else {
                        StoreManager.getInstance().download(storeInfo);
                    }
                }
            });

            // Slides in from the bottom on every call, even when the panel was already showing.
            proPanel.startAnimation(
                    AnimationUtils.loadAnimation(appContext, R.anim.do_anim_slide_in_bottom));
        }
    }

  protected final void hideProPanel() {
    activity.findViewById(R.id.pro_panel).setVisibility(View.GONE);
  }

  /**
   * isShown() is false when the panel or any parent is not visible, not only when the panel itself
   * is hidden.
   */
  protected final boolean isProPanelShown() {
    return activity.findViewById(R.id.pro_panel).isShown();
  }

  protected void onPanelToggled(boolean isEffectPanelShown) {
  }

  protected void onFilterChanged() {
  }

  /**
   * Called by TabSelectListener after each panel switch, once tabIndex has been updated.
   */
  protected void onTabChanged() {
  }

  /**
   * Called when any of the three seek bars stops tracking and after each tint button click, so
   * subclasses can apply adjustFilter then instead of on every step.
   */
  protected void onSeekChanged() {
  }
}
