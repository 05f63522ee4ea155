/*
 * Lets the user edit the selected text item on the collage. Typing happens in a typing row
 * (bottomContainer) over the soft keyboard, and font, colour, background and snap panels swap into
 * mBottomChildLayout. The edit-mode argument picks the first panel on a fresh start, and the
 * presenter, built around the activity's editText, calls back through ITextView to toggle Done and
 * the alignment row. The shared flag enableRemove decides whether a keyboard-closed event ends the
 * whole fragment.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.EventUtils;
import com.jalralin.baseutils.utils.KeyboardHelper;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentSwitchUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TextStateUtils;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.ImageTextPresenter;
import com.jalralin.collagemaker.mvp.view.ITextView;
import com.jalralin.collagemaker.storage.StorePathUtils;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.FontStoreInfo;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.billing.BillingUtils;

import java.io.File;

/**
 * Receives keyboard open and close events from KeyboardHelper and presenter callbacks as an
 * ITextView.
 */
public class ImageTextFragment
    extends BaseAttachFragment
    implements KeyboardHelper.OnSoftKeyboardListener, ITextView {

  @BindView(R.id.btn_apply)
  AppCompatImageView mBtnApply;
  @BindView(R.id.btn_keyboard)
  AppCompatImageView mBtnKeyboard;
  @BindView(R.id.btn_font_color)
  AppCompatImageView mBtnFontColor;
  @BindView(R.id.btn_font)
  AppCompatImageView mBtnFont;
  @BindView(R.id.btn_snap)
  AppCompatImageView mBtnSnap;
  @BindView(R.id.text_layout)
  ViewGroup mTextLayout;
  @BindView(R.id.tab_text_layout)
  ViewGroup mTextTabLayout;
  @BindView(R.id.bottom_childLayout)
  KPSwitchFSPanelFrameLayout mBottomChildLayout;
  @BindView(R.id.btn_background)
  AppCompatImageView mBtnBackground;
  @BindView(R.id.space)
  Space mSpace;

  /**
   * When true, a keyboard-closed event removes the fragment. showKeyboardPanel and a keyboard-open
   * event set it; opening a tab panel or pressing Done clears it, so the keyboard hiding then
   * leaves the fragment in place.
   */
  private boolean enableRemove = false;
  /**
   * Returned by KeyboardUtil.attach and kept only so onDestroyView can pass it back to
   * KeyboardUtil.detach.
   */
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
  private KeyboardHelper keyboardHelper = new KeyboardHelper();
  /**
   * Store font name passed in the arguments. While it is non-null, showKeyboardPanel stores a
   * matching font path in preferences and the next Done opens the font panel once.
   */
  private String autoShowName;
  /**
   * Done button in the typing row; it is shown only while the edit text is non-empty.
   */
  private View doneButton;

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_img_text_layout;
  }

  @Override
  protected final BasePresenter createPresenter() {
    // BaseMvpFragment asks for the presenter in onCreate, before onCreateView looks editText up.
    editText = mActivity.findViewById(R.id.edit_text);
    return new ImageTextPresenter(editText);
  }

  @Override
  protected final Rect computeMaxDisplaySize(int displayWidth, int displayHeight) {
    return null;
  }

  @Override
  protected final boolean shouldApplyScale() {
    return false;
  }

  @Override
  protected final boolean shouldShowBottomBarWhileOpen() {
    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Read before the mode check so showKeyboardPanel below can already see it.
    autoShowName = getArguments() != null ? getArguments().getString("STORE_AUTOSHOW_NAME") : null;
    // Runs only on first creation. Mode 1 opens the keyboard, 2 the colour panel and 3 the font
    // panel; 4, the default, opens none.
    if (savedInstanceState == null) {
      int editTextMode = getEditTextMode();
      LogUtils.debug("ImageTextFragment", "editTextMode=" + editTextMode);
      if (editTextMode == 1) {
        showKeyboardPanel();
      } else if (editTextMode == 2) {
        showColorPanel();
      } else if (editTextMode == 3) {
        showFontPanel();
      }
    }
    BackgroundItem textItem = GraphicsItemUtils.getSelectedTextItem();
    // With no selected text item the fragment removes itself and returns before any keyboard
    // listener or button is wired.
    if (textItem == null) {
      LogUtils.debug("ImageTextFragment", "ItemUtils.getSelectedTextItem() == null");
      FragmentFactory.removeFragment(mActivity, ImageTextFragment.class);
      return;
    }

    keyboardHelper.attach(mActivity, this);
    setItemSelected(true);
    // Read again after setItemSelected(true) rather than reusing the earlier reference.
    textItem = GraphicsItemUtils.getSelectedTextItem();
    textItem.setEditable(true);
    invalidateEditLayout();
    // Lets the panel layout follow keyboard height, and ties the keyboard and panel switching to
    // editText.
    globalLayoutListener = KeyboardUtil.attach(mActivity, mBottomChildLayout);
    KPSwitchConflictUtil.attach(mBottomChildLayout, editText);
    textItem = GraphicsItemUtils.getSelectedTextItem();
    if (textItem != null) {
      textItem.refresh();
    }
    initAlignmentRow();
    // Looked up in the typing row: the tattoo session's row has a btn_cancel of its own.
    View cancelButton = ViewUtils.findChild(bottomContainer, R.id.btn_cancel);
    doneButton = ViewUtils.findChild(bottomContainer, R.id.btn_done);
    ViewUtils.setOnClickListener(cancelButton, panelClickListener);
    ViewUtils.setOnClickListener(doneButton, panelClickListener);
    String text;
    // A missing edit text or null Editable counts as empty text, which keeps Done hidden.
    if (editText == null) {
      text = "";
    } else {
      Editable editable = editText.getText();
      text = editable == null ? "" : editable.toString();
    }
    ViewUtils.setVisible(doneButton, !TextUtils.isEmpty(text));
  }

  @Override
  public void onResume() {
    super.onResume();
    showItemViewHandles();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Records on the window whether the keyboard was up before it is hidden for the pause.
    mBottomChildLayout.recordKeyboardStatus(mActivity.getWindow());
    KeyboardUtil.hideKeyboard(editText);
  }

  @Override
  public void onDestroyView() {
    // Unwinds onViewCreated in order: the presenter releases and unbinds the item, then the bottom
    // margin returns to the 60dp bar height, keyboard listeners are detached, the item is
    // deselected and the doodle view is shown again.
    super.onDestroyView();
    ((ImageTextPresenter) mPresenter).release();
    ((ImageTextPresenter) mPresenter).unbindItem();
    ((ImageTextPresenter) mPresenter).updateEditState();
    setBottomMargin(DimenUtils.dpToPx(mContext, 60));
    hideItemViewHandles();
    KeyboardUtil.detach(mActivity, globalLayoutListener);
    keyboardHelper.detach(mActivity);
    setItemSelected(false);
    ViewUtils.setVisible(mActivity != null ? mActivity.findViewById(R.id.thumbnail_progress_bar) : null,
        false);
    ViewUtils.setVisibility(getDoodleView(), View.VISIBLE);
    ViewUtils.setVisibility(bottomContainer, View.GONE);
    ViewUtils.setVisible(contentContainer, false);
    invalidateEditLayout();
  }

  @Override
  protected final String getFragmentName() {
    return "ImageTextFragment";
  }

  /**
   * The top bar stays shown only in mode 4, where no panel opens at start.
   */
  @Override
  protected final boolean shouldShowTopBarWhileOpen() {
    return getEditTextMode() == 4;
  }

  /**
   * Falls back to 4 when there are no arguments or the key is absent. The key is removed once the
   * keyboard opens, so later calls return 4 and the top bar counts as shown.
   */
  private int getEditTextMode() {
    if (getArguments() != null) {
      return getArguments().getInt("EXTRA_KEY_EDIT_TEXT_MODE", 4);
    }
    return 4;
  }

  @OnClick({R.id.btn_apply, R.id.btn_keyboard, R.id.btn_font_color, R.id.btn_font, R.id.btn_snap,
      R.id.btn_background})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_keyboard:
        showKeyboardPanel();
        Analytics.logEvent(mContext, "Click_Image_Text", "SoftKeyBoard");
        break;
      case R.id.btn_font_color:
        showColorPanel();
        Analytics.logEvent(mContext, "Click_Image_Text", "FontColor");
        break;
      case R.id.btn_font:
        showFontPanel();
        Analytics.logEvent(mContext, "Click_Image_Text", "FontStyle");
        break;
      case R.id.btn_snap:
        // The panel is 265dp tall and the content row's margin is 265 + 60 = 325dp, so that row
        // sits above the panel plus the 60dp bar.
        setPanelHeight(DimenUtils.dpToPx(mContext, 265));
        setBottomMargin(DimenUtils.dpToPx(mContext, 265 + 60));
        // Cleared before the keyboard hides, so the resulting closed event neither removes the
        // fragment nor reopens the keyboard, because bottomContainer is hidden too.
        enableRemove = false;
        setBottomBarVisible(false);
        setTopBarVisible(false);
        ViewUtils.selectTab(mTextTabLayout, mBtnSnap);
        ViewUtils.setVisible(mBottomChildLayout, true);
        ViewUtils.setVisible(bottomContainer, false);
        ViewUtils.setVisible(mSpace, false);
        ViewUtils.setVisibility(getDoodleView(), View.GONE);
        FragmentSwitchUtils.showFragment(getChildFragmentManager(), new TextSnapPanel(),
            TextSnapPanel.class, R.id.bottom_childLayout);
        ((ImageTextPresenter) mPresenter).updateEditState();
        Analytics.logEvent(mContext, "Click_Image_Text", "FontSnap");
        break;
      case R.id.btn_background:
        setPanelHeight(DimenUtils.dpToPx(mContext, 265));
        setBottomMargin(DimenUtils.dpToPx(mContext, 265 + 60));
        enableRemove = false;
        setBottomBarVisible(false);
        setTopBarVisible(false);
        ViewUtils.selectTab(mTextTabLayout, mBtnBackground);
        ViewUtils.setVisible(mBottomChildLayout, true);
        ViewUtils.setVisible(bottomContainer, false);
        ViewUtils.setVisible(mSpace, false);
        ViewUtils.setVisibility(getDoodleView(), View.GONE);
        FragmentSwitchUtils.showFragment(getChildFragmentManager(), new TextBackgroundPanel(),
            TextBackgroundPanel.class, R.id.bottom_childLayout);
        ((ImageTextPresenter) mPresenter).updateEditState();
        Analytics.logEvent(mContext, "Click_Image_Text", "FontBackground");
        break;
      case R.id.btn_apply:
        ((ImageTextPresenter) mPresenter).updateEditState();
        ((ImageTextPresenter) mPresenter).applyText();
        FragmentFactory.removeFragment(mActivity, ImageTextFragment.class);
        break;
    }
  }

  /**
   * Opens the font panel in the child container at 265dp and hides the typing row, bars, spacer
   * and doodle view. Clearing enableRemove keeps the keyboard from closing the fragment as it goes
   * away.
   */
  protected final void showFontPanel() {
    setPanelHeight(DimenUtils.dpToPx(mContext, 265));
    setBottomMargin(DimenUtils.dpToPx(mContext, 265 + 60));
    enableRemove = false;
    setBottomBarVisible(false);
    setTopBarVisible(false);
    ViewUtils.selectTab(mTextTabLayout, mBtnFont);
    ViewUtils.setVisible(mBottomChildLayout, true);
    ViewUtils.setVisible(bottomContainer, false);
    ViewUtils.setVisible(mSpace, false);
    ViewUtils.setVisibility(getDoodleView(), View.GONE);
    FragmentSwitchUtils.showFragment(getChildFragmentManager(), new TextFontPanel(),
        TextFontPanel.class, R.id.bottom_childLayout);
    ((ImageTextPresenter) mPresenter).updateEditState();
  }

  private void showColorPanel() {
    setPanelHeight(DimenUtils.dpToPx(mContext, 265));
    setBottomMargin(DimenUtils.dpToPx(mContext, 265 + 60));
    enableRemove = false;
    setBottomBarVisible(false);
    setTopBarVisible(false);
    ViewUtils.selectTab(mTextTabLayout, mBtnFontColor);
    ViewUtils.setVisible(mBottomChildLayout, true);
    ViewUtils.setVisible(bottomContainer, false);
    ViewUtils.setVisible(mSpace, false);
    ViewUtils.setVisibility(getDoodleView(), View.GONE);
    FragmentSwitchUtils.showFragment(getChildFragmentManager(), new TextColorPanel(),
        TextColorPanel.class, R.id.bottom_childLayout);
    ((ImageTextPresenter) mPresenter).updateEditState();
  }

  /**
   * Sizes the panel area to the stored keyboard height so keyboard and panels occupy the same
   * space. It removes all four panels and sets enableRemove, so a later keyboard close ends
   * editing.
   */
  private void showKeyboardPanel() {
    setPanelHeight(KeyboardUtil.getValidPanelHeight(mContext));
    enableRemove = true;
    setBottomBarVisible(false);
    setTopBarVisible(false);
    ViewUtils.setVisible(mBottomChildLayout, true);
    ViewUtils.setVisible(bottomContainer, true);
    ViewUtils.setVisible(mSpace, false);
    ViewUtils.selectTab(mTextTabLayout, mBtnKeyboard);
    ViewUtils.setVisibility(contentContainer, View.GONE);
    ViewUtils.setVisibility(mTextLayout, View.GONE);
    ViewUtils.setVisibility(getDoodleView(), View.GONE);
    FragmentSwitchUtils.removeFragment(getChildFragmentManager(), TextFontPanel.class);
    FragmentSwitchUtils.removeFragment(getChildFragmentManager(), TextColorPanel.class);
    FragmentSwitchUtils.removeFragment(getChildFragmentManager(), TextBackgroundPanel.class);
    FragmentSwitchUtils.removeFragment(getChildFragmentManager(), TextSnapPanel.class);

    // The argument is removed after the first run, so a recreated fragment does not repeat this;
    // the field itself stays set for Done to use.
    if (autoShowName != null) {
      // Remember the file path of the store font matching the auto-show name
      String fontPath = null;
      if (!autoShowName.isEmpty()) {
        FontStoreInfo fontInfo = null;
        // The first font whose name matches case-insensitively and is a FontStoreInfo wins. Its
        // path is the package's download directory joined with its file name. An empty name or no
        // match stores null.
        for (StickerStoreInfo info : StoreManager.getInstance().getFontList()) {
          if (info.name.equalsIgnoreCase(autoShowName) && info instanceof FontStoreInfo) {
            fontInfo = (FontStoreInfo) info;
            break;
          }
        }
        if (fontInfo != null) {
          fontPath = StorePathUtils.getDownloadPath(CollageMakerApplication.getInstance(),
              fontInfo.packageName) + File.separator + fontInfo.getFileName();
        }
      }
      AppPreferences.setAutoShowPath(mContext, fontPath);
      // Arguments are non-null here because autoShowName was read from them.
      getArguments().remove("STORE_AUTOSHOW_NAME");
    }

    ((ImageTextPresenter) mPresenter).onKeyboardShown();
  }

  /**
   * Returns early when the fragment is detached or has no activity.
   */
  public final void initAlignmentRow() {
    if (!isAdded() || mActivity == null) {
      return;
    }
    View left = ViewUtils.findChild(contentContainer, R.id.btn_left);
    View middle = ViewUtils.findChild(contentContainer, R.id.btn_middle);
    View right = ViewUtils.findChild(contentContainer, R.id.btn_right);
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        Layout.Alignment alignment = null;
        // Middle maps to ALIGN_CENTER, left to ALIGN_NORMAL and right to ALIGN_OPPOSITE. The row
        // shows the choice even if the current item turns out not to be text.
        switch (v.getId()) {
          case R.id.btn_middle:
            alignment = Layout.Alignment.ALIGN_CENTER;
            EventUtils.logEvent("TextAlignmentMiddle");
            ViewUtils.setAlignment(contentContainer, Layout.Alignment.ALIGN_CENTER);
            LogUtils.debug("TesterLog-Text", "点击字体Middle对齐按钮");
            break;
          case R.id.btn_left:
            alignment = Layout.Alignment.ALIGN_NORMAL;
            EventUtils.logEvent("TextAlignmentLeft");
            ViewUtils.setAlignment(contentContainer, Layout.Alignment.ALIGN_NORMAL);
            LogUtils.debug("TesterLog-Text", "点击字体Left对齐");
            break;
          case R.id.btn_right:
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            EventUtils.logEvent("TextAlignmentRight");
            ViewUtils.setAlignment(contentContainer, Layout.Alignment.ALIGN_OPPOSITE);
            LogUtils.debug("TesterLog-Text", "点击字体Right对齐");
            break;
        }

        // Uses the current item, not the selected text item, and applies the alignment only when
        // that item is a text item.
        BackgroundItem textItem = GraphicsItemUtils.getCurrentItem();
        if (GraphicsItemUtils.isTextItem(textItem) && alignment != null) {
          textItem.setAlignment(alignment);
          setEditLayoutIndex(1);
        }
      }
    };
    ViewUtils.setOnClickListener(middle, onClickListener);
    ViewUtils.setOnClickListener(left, onClickListener);
    ViewUtils.setOnClickListener(right, onClickListener);
    boolean isEnableAlignment;
    // The row is shown only for a selected text item of at least two lines. For a one-line item it
    // is hidden and null is passed as the alignment, as in onAlignmentChanged.
    BackgroundItem textItem = GraphicsItemUtils.getSelectedTextItem();
    if (textItem != null) {
      if (textItem.getLineCount() >= 2) {
        isEnableAlignment = true;
      } else {
        isEnableAlignment = false;
      }
    } else {
      isEnableAlignment = false;
    }
    ViewUtils.setVisible(contentContainer, isEnableAlignment);
    Layout.Alignment alignment = null;
    if (textItem != null && isEnableAlignment) {
      alignment = textItem.getAlignment();
    }
    ViewUtils.setAlignment(contentContainer, alignment);
  }

  /**
   * Uses the same rule as initAlignmentRow for a given item. A null item hides the row.
   */
  public final void updateAlignmentState(BackgroundItem backgroundItem) {
    boolean isEnableAlignment;
    if (backgroundItem != null) {
      if (backgroundItem.getLineCount() >= 2) {
        isEnableAlignment = true;
      } else {
        isEnableAlignment = false;
      }
    } else {
      isEnableAlignment = false;
    }
    ViewUtils.setVisible(contentContainer, isEnableAlignment);
    Layout.Alignment alignment = null;
    if (backgroundItem != null && isEnableAlignment) {
      alignment = backgroundItem.getAlignment();
    }
    ViewUtils.setAlignment(contentContainer, alignment);
  }

  /**
   * A null contentContainer makes this a no-op. The params are set back only when the margin
   * changes, so equal values cause no relayout.
   */
  private void setBottomMargin(int margin) {
    if (contentContainer != null) {
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
      if (layoutParams.bottomMargin != margin) {
        layoutParams.bottomMargin = margin;
        contentContainer.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * Like setBottomMargin, the params are reassigned only when the height actually changes.
   */
  private void setPanelHeight(int height) {
    ViewGroup.LayoutParams params = mBottomChildLayout.getLayoutParams();
    if (params.height != height) {
      params.height = height;
      mBottomChildLayout.setLayoutParams(params);
    }
  }

  /**
   * Sends the item to whichever of the four panels currently exist in the child fragment manager;
   * panels never opened are skipped.
   */
  public final void refreshPanels(BackgroundItem textItem) {
    Fragment fragment;
    if ((fragment = FragmentFactory.findFragment(getChildFragmentManager(),
        TextColorPanel.class)) != null) {
      ((TextColorPanel) fragment).updateItem(textItem);
    }

    if ((fragment = FragmentFactory.findFragment(getChildFragmentManager(),
        TextBackgroundPanel.class)) != null) {
      ((TextBackgroundPanel) fragment).applyItem(textItem);
    }

    if ((fragment = FragmentFactory.findFragment(getChildFragmentManager(),
        TextSnapPanel.class)) != null) {
      ((TextSnapPanel) fragment).updateItem(textItem);
    }

    if ((fragment = FragmentFactory
        .findFragment(getChildFragmentManager(), TextFontPanel.class)) != null) {
      ((TextFontPanel) fragment).applyItem(textItem);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This also rewrites the live flag: with the typing row visible it becomes false. A later
    // keyboard close then hides the panel, sets the flag and reopens the keyboard instead of
    // removing the fragment.
    enableRemove = enableRemove && !bottomContainer.isShown();
    LogUtils.debug("ImageTextBundle", "saveEnableRemove : " + enableRemove);
    outState.putBoolean("KEY_ENABLE_REMOVE", enableRemove);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    enableRemove = TextStateUtils.getEnableRemove(savedInstanceState);
  }

  @Override
  public final void setDoneButtonVisible(boolean visible) {
    ViewUtils.setVisible(doneButton, visible);
  }

  @Override
  public final void onAlignmentChanged(int lineCount, Layout.Alignment alignment) {
    // Fewer than two lines gives null, matching the two-line rule of initAlignmentRow; a lineCount
    // of 1 clears the highlighted alignment.
    ViewUtils.setAlignment(contentContainer, lineCount < 2 ? null : alignment);
  }

  @Override
  public final void onSoftKeyboardStateChanged(int softKeyboardHeight, boolean isOpen) {
    LogUtils.debug("ImageTextFragment",
        "Soft keyboard status: " + "isOpen=" + isOpen + ", softKeyboardHeight = "
            + softKeyboardHeight);
    // On open, the panel area takes the keyboard's height and the typing row replaces the tab row,
    // alignment row and doodle view. enableRemove is set so a plain close ends editing.
    if (isOpen) {
      LogUtils.debug("ImageTextFragment", "软键盘打开");
      ((ImageTextPresenter) mPresenter).onKeyboardShown();
      setPanelHeight(softKeyboardHeight);
      ViewUtils.setVisible(mTextLayout, false);
      ViewUtils.setVisible(bottomContainer, true);
      ViewUtils.setVisible(mBottomChildLayout, true);
      ViewUtils.setVisible(contentContainer, false);
      ViewUtils.setVisible(mSpace, false);
      ViewUtils.setVisible(getDoodleView(), false);
      enableRemove = true;
      if (getArguments() != null) {
        setTopBarVisible(false);
        setBottomBarVisible(false);
        // Dropping the mode makes getEditTextMode return 4 afterwards, so
        // shouldShowTopBarWhileOpen then reports true.
        getArguments().remove("EXTRA_KEY_EDIT_TEXT_MODE");
      }
      return;
    }
    LogUtils.debug("ImageTextFragment", "软键盘关闭");
    // On close, a set flag removes the fragment. Otherwise a visible typing row means a panel
    // replaced the keyboard, so the panel is hidden and the keyboard reopened. With a tab panel
    // open, nothing happens.
    if (enableRemove) {
      FragmentFactory.removeFragment(mActivity, ImageTextFragment.class);
    } else if (bottomContainer.isShown()) {
      ViewUtils.setVisible(mBottomChildLayout, false);
      enableRemove = true;
      KeyboardUtil.showKeyboard(editText);
    }
  }

  /** Shows the host's ad area, only while ads are on (not pro, ads not removed). */
  private void setAdVisible(boolean visible) {
    ViewUtils.setVisible(adContainer, visible && BillingUtils.shouldShowAd(mContext));
  }

  /**
   * Cancel drops the edit through the presenter and closes the fragment. Done leaves typing for
   * the tab row.
   */
  private View.OnClickListener panelClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_cancel:
          ((ImageTextPresenter) mPresenter).cancelEdit();
          FragmentFactory.removeFragment(mActivity, ImageTextFragment.class);
          break;
        case R.id.btn_done:
          // Cleared first so the keyboard closing after the typing row hides does not remove the
          // fragment.
          enableRemove = false;
          // Refreshed here because the confirmed text may have crossed the two-line threshold.
          initAlignmentRow();
          setBottomMargin(DimenUtils.dpToPx(mContext, 60));
          ((ImageTextPresenter) mPresenter).confirmText();
          setBottomBarVisible(true);
          setTopBarVisible(true);
          setAdVisible(true);
          ViewUtils.selectTab(mTextTabLayout, null);
          ViewUtils.setVisibility(mTextLayout, View.VISIBLE);
          ViewUtils.setVisibility(bottomContainer, View.GONE);
          ViewUtils.setVisibility(mBottomChildLayout, View.GONE);
          ViewUtils.setVisible(mSpace, true);
          // Runs once: the name and argument are cleared before the font panel opens, so a second
          // Done does not reopen it.
          if (autoShowName != null) {
            autoShowName = null;
            getArguments().remove("STORE_AUTOSHOW_NAME");
            showFontPanel();
          }
          break;
      }
    }
  };
}
