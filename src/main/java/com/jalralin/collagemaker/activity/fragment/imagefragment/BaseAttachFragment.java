/*
 * Base class for editing panels that attach to a host photo-editing activity rather than owning
 * the screen. In onCreateView it caches the host activity's shared views, then in onViewCreated it
 * computes a preview rectangle from the screen size and the current image or layout ratio,
 * publishes it, and hides bars and menus as the subclass hooks ask. When the view is destroyed it
 * restores the display ratio, the bars, the menu and the color bar using a second set of hooks.
 * Most behaviour is driven by subclass overrides of the boolean hooks and computeMaxDisplaySize,
 * plus state shared through GraphicsItemUtils, ItemManager and DisplaySizeHolder.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.effect.BaseMvpFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentExistUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.advertisement.AdAnimator;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.presenter.BaseAttachPresenter;
import com.jalralin.collagemaker.mvp.view.IBaseAttachView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.display.DisplaySizeHolder;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.R;

import java.util.ArrayList;

/**
 * V is the view contract and P the presenter bound to it through BaseMvpFragment; the fragment
 * also implements the view contract itself, so the presenter drives the host activity through the
 * methods below.
 */
public abstract class BaseAttachFragment<V extends IBaseAttachView, P extends BaseAttachPresenter<V>>
        extends BaseMvpFragment<V, P>
        implements IBaseAttachView<P> {
  /**
   * These view fields are looked up in the host activity, not in this fragment's own layout, so
   * any of them is null when the host layout has no view with that id.
   */
  protected ItemView itemView;
  protected BackgroundView backgroundView;
  protected DoodleView doodleView;
  protected EditText editText;
  protected ViewGroup contentContainer;
  protected ViewGroup bottomContainer;
  protected EditLayoutView editLayoutView;
  protected EditToolsMenuLayout editToolsMenu;
  protected LinearLayout menuContainer;
  /**
   * The next four fields are only assigned when the host is ImageFreeActivity and stay null under
   * any other host.
   */
  protected FreeItemView freeItemView;
  protected ImageView topImageView;
  protected TextView titleTextView;
  protected ImageView adImageView;
  /**
   * Preview rectangle fitted inside maxDisplaySize at the current ratio; it is null whenever the
   * subclass returns null from computeMaxDisplaySize.
   */
  protected Rect displaySize;
  protected Rect maxDisplaySize;
  protected GridContainerItem gridContainerItem;
  /**
   * Last orientation seen, compared in onConfigurationChanged to detect a real rotation.
   */
  protected int orientation;
  protected FrameLayout adContainer;
  protected View bottomBar;
  protected View colorBarView;

  /**
   * @return ratio of the selected image item if it is valid, otherwise the layout ratio
   */
  protected float getDisplayRatio() {
    // The image's own ratio is used only when all three conditions hold; an invalid or missing
    // selected item falls through to the layout ratio.
    if (GraphicsItemUtils.isSingleMode() && GraphicsItemUtils.isImageRatioMode()) {
      final ImageItem imageItem = GraphicsItemUtils.getSelectedImageItem();
      if (GraphicsItemUtils.isValidImageItem(imageItem)) {
        return GraphicsItemUtils.getImageRatio(imageItem);
      }
    }
    return GraphicsItemUtils
            .getLayoutRatio(context, GraphicsItemUtils.isSingleMode());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    LogUtils.debug(getFragmentName(), "isGridContainerItemValid=" + GraphicsItemUtils.isGridContainerItemValid());
    LogUtils.debug(getFragmentName(), "gridImageItemSize=" + GraphicsItemUtils.getGridImageItemSize());

    // The container is cached here; isEditActivityReady reloads it from GraphicsItemUtils if it is
    // still null later.
    gridContainerItem = (GridContainerItem) ItemManager.getInstance().containerItem;
    LogUtils.debug(getFragmentName(), "mGridContainerItem=" + gridContainerItem);

    // Without a container the fragment asks to remove its own class, but this method still carries
    // on, looks up the views and returns the inflated view.
    if (gridContainerItem == null) {
      removeFragment(getClass());
    }

    // The free-layout activity supplies its item view and top-bar views, which the other host
    // types do not have.
    if (activity instanceof ImageFreeActivity) {
      freeItemView = ((ImageFreeActivity) activity).getFreeItemView();
      topImageView = activity.findViewById(R.id.saveFreeIb);
      titleTextView = activity.findViewById(R.id.free_label);
      adImageView = activity.findViewById(R.id.ad_image_view);
    }

    itemView = activity.findViewById(R.id.item_view);
    doodleView = activity.findViewById(R.id.doodle_view);
    editText = activity.findViewById(R.id.edit_text);

    contentContainer = activity.findViewById(R.id.content_container);
    bottomContainer = activity.findViewById(R.id.bottom_container);
    backgroundView = activity.findViewById(R.id.background_view);
    colorBarView = activity.findViewById(R.id.view_divider);

    editLayoutView = activity.findViewById(R.id.edit_layout_view);
    editToolsMenu = activity.findViewById(R.id.tools_menu);
    menuContainer = activity.findViewById(R.id.menu_container_layout);

    adContainer = activity.findViewById(R.id.ad_container);
    bottomBar = activity.findViewById(R.id.bottom_bar);
    // The activity views are captured before the fragment's own view is built, so onViewCreated
    // and the hooks it calls can rely on the fields above.
    return super.onCreateView(inflater, container, savedInstanceState);
  }



  /**
   * Subclasses return the area the preview may occupy for the given screen width and height;
   * returning null leaves displaySize null.
   */
  protected abstract Rect computeMaxDisplaySize(final int maxDisplayWidth, final int maxDisplayHeight);

  public final Rect getMaxDisplaySize() {
    return maxDisplaySize;
  }

  /**
   * Rotation recomputes the display size only on large screens and only when the orientation
   * really differs from the stored one.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (DimenUtils.isLargeScreen(getContext())
            && orientation != newConfig.orientation) {
      orientation = newConfig.orientation;
      updateDisplaySize();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Stores the starting orientation so later configuration changes are compared against it.
    orientation = getResources().getConfiguration().orientation;
    updateDisplaySize();

    // These hooks default to false, so the bottom bar, top tab bar and tools menu are hidden
    // while this fragment is shown unless a subclass opts in.
    setBottomBarVisible(shouldShowBottomBarWhileOpen());
    setTopBarVisible(shouldShowTopBarWhileOpen());
    setToolsMenuVisible(shouldShowMenuWhileOpen());

    // The menu container stays hidden while this panel is open; updateToolsMenu, called from
    // onDestroyView, may show it again.
    if (hasEditToolsMenu()) {
      ViewUtils.setVisible(menuContainer, false);
    }

    // The divider takes the panel color while open and is switched back to the normal color in
    // onDestroyView.
    if (hasColorBar()) {
      setColorBarBackground(true);
    }
  }

  /**
   * Recomputes the preview: screen rect, then the subclass maximum, then a ratio-fitted rect with
   * 30dp of padding, which is then stored globally and optionally sent to the presenter.
   */
  private void updateDisplaySize() {
    final Rect screen = ViewUtils.getScreenRect(context);
    maxDisplaySize = computeMaxDisplaySize(screen.width(), screen.height());
    float ratio = getDisplayRatio();
    if (maxDisplaySize == null) {
      LogUtils.debug(getFragmentName(), "mMaxDisplaySize == null");
      displaySize = null;
    } else {
      int padding = DimenUtils.dpToPx(context, 30.0F);
      displaySize = ViewUtils.computeDisplayRect(maxDisplaySize, ratio, padding);
    }
    // The rectangle, null included, is published through DisplaySizeHolder so code outside this
    // fragment reads the same size.
    DisplaySizeHolder.getInstance(context).setDisplayRect(displaySize);

    // The presenter is only told when the arguments allow it; with no arguments at all it is
    // always told.
    if (isDisplaySizeChangeEnabled()) {
      presenter.updateDisplaySize(displaySize, ratio);
    }

    // For the tattoo panel, the selected image's current scale is saved to preferences on every
    // recompute, including rotations.
    if (this instanceof ImageTattooFragment) {
      final ImageItem imageItem = GraphicsItemUtils.getSelectedImageItem();
      if (GraphicsItemUtils.isValidImageItem(imageItem)) {
        AppPreferences.setTattooScale(context, imageItem.getScale());
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The ratio is chosen exactly as in getDisplayRatio and handed to the presenter so it can undo
    // any resizing done while the panel was open.
    if (shouldApplyScale()) {
      float ratio;
      if (GraphicsItemUtils.isSingleMode() && GraphicsItemUtils.isImageRatioMode()) {
        final ImageItem imageItem = GraphicsItemUtils.getSelectedImageItem();
        if (GraphicsItemUtils.isValidImageItem(imageItem)) {
          ratio = GraphicsItemUtils.getImageRatio(imageItem);
        } else {
          ratio = GraphicsItemUtils.getLayoutRatio(context, GraphicsItemUtils.isSingleMode());
        }
      } else {
        ratio = GraphicsItemUtils.getLayoutRatio(context, GraphicsItemUtils.isSingleMode());
      }
      presenter.restoreDisplayRatio(ratio);
    }
    // After hiding the header, the bars and menu are restored through the non-WhileOpen hooks,
    // which default to true.
    hideHeader();
    setBottomBarVisible(shouldShowBottomBar());
    setTopBarVisible(shouldShowTopBar());
    setToolsMenuVisible(shouldShowMenu());
    if (hasEditToolsMenu()) {
      updateToolsMenu();
    }

    if (hasColorBar()) {
      setColorBarBackground(false);
    }
  }

  /**
   * The three WhileOpen hooks are read once in onViewCreated; overriding one to true keeps that
   * bar visible during the panel.
   */
  protected boolean shouldShowBottomBarWhileOpen() {
    return false;
  }

  protected boolean shouldShowTopBarWhileOpen() {
    return false;
  }

  protected boolean shouldShowMenuWhileOpen() {
    return false;
  }

  /**
   * The result is true when arguments are absent or the key is absent; only an explicit false
   * disables presenter updates. The same expression is evaluated twice, once for the log line and
   * once for the return.
   */
  protected boolean isDisplaySizeChangeEnabled() {
    boolean enabled = getArguments() == null || getArguments()
            .getBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", true);
    LogUtils.debug("BaseAttachFragment", "Arguments=" + getArguments() + ", enabled=" + enabled);
    return getArguments() == null || getArguments()
            .getBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", true);
  }

  /**
   * The hooks from here to hasColorBar are read in onDestroyView and onViewCreated; each defaults
   * to true, so subclasses override only to opt out.
   */
  protected boolean shouldApplyScale() {
    return true;
  }

  protected boolean shouldShowBottomBar() {
    return true;
  }

  protected boolean shouldShowTopBar() {
    return true;
  }

  protected boolean shouldShowMenu() {
    return true;
  }

  protected boolean hasEditToolsMenu() {
    return true;
  }

  protected boolean hasColorBar() {
    return true;
  }

  protected final boolean isImageEditActivity() {
    return activity != null && activity instanceof ImageEditActivity;
  }

  /**
   * Is ImageEditActivity and GridContainerItem Valid
   *
   * @return true if ready else false
   */
  protected final boolean isEditActivityReady() {
    // Has a side effect: a null cached container is refreshed, so later calls and fields see the
    // reloaded value.
    if (gridContainerItem == null) {
      gridContainerItem = GraphicsItemUtils.getGridContainerItem();
    }
    return activity != null && activity instanceof ImageEditActivity && gridContainerItem != null;
  }

  @Override
  public final void hideHeader() {
    if (isImageEditActivity()) {
      ViewUtils.setVisible(activity.findViewById(R.id.v_header_layout), false);
    }
  }

  /**
   * Outside ImageEditActivity this does nothing, so other hosts keep their bottom bar unchanged.
   */
  protected final void setBottomBarVisible(boolean visible) {
    if (isImageEditActivity()) {
      ViewUtils.setVisible(bottomBar, visible);
    }
  }

  protected final void setTopBarVisible(boolean visible) {
    if (isImageEditActivity()) {
      ViewUtils.setVisible(activity.findViewById(R.id.edit_tab_layout), visible);
    }
  }

  /**
   * In the free activity the menu becomes INVISIBLE rather than GONE, keeping its layout space,
   * and it is made non-clickable so hidden buttons get no taps.
   */
  private void setToolsMenuVisible(boolean visible) {
    if (isImageEditActivity()) {
      ViewUtils.setVisible(activity.findViewById(R.id.tools_menu), visible);
    } else if (activity instanceof ImageFreeActivity) {
      final View menuLayout = activity.findViewById(R.id.freeMenuLayout);
      if (menuLayout != null) {
        menuLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        menuLayout.setClickable(visible);
      }
    }
  }

  /**
   * These getters look the views up fresh and return null unless the edit activity and its
   * container are ready.
   */
  protected final ItemView getItemView() {
    return isEditActivityReady()
            ? activity.findViewById(R.id.item_view) : null;
  }

  private BackgroundView getBackgroundView() {
    return isEditActivityReady()
            ? activity.findViewById(R.id.background_view) : null;
  }

  protected final DoodleView getDoodleView() {
    return isEditActivityReady() ? activity
            .findViewById(R.id.doodle_view) : null;
  }

  /**
   * The edit activity takes priority; the free activity's item view is used only when the edit
   * activity is not ready.
   */
  protected final void setItemSelected(final boolean selected) {
    if (isEditActivityReady()) {
      ((ItemView) activity.findViewById(R.id.item_view))
              .setItemSelected(selected);
    } else if (activity instanceof ImageFreeActivity) {
      if (freeItemView != null) {
        freeItemView.setItemSelected(selected);
      }
    }
  }

  protected final void hideAnimCircle() {
    ViewUtils.setVisible(activity.findViewById(R.id.anim_circle_view), false);
  }

  /**
   * The edit layout is refreshed at the given index, and in the free activity the item view is
   * redrawn so it matches.
   */
  @Override
  public final void setEditLayoutIndex(final int index) {
    if (editLayoutView != null) {
      editLayoutView.refresh(index);
    }
    if (activity instanceof ImageFreeActivity) {
      if (freeItemView != null) {
        freeItemView.invalidate();
      }
    }
  }

  /**
   * True selects the panel color and false the normal edit-area color; a missing divider view is
   * skipped.
   */
  private void setColorBarBackground(boolean set) {
    if (colorBarView != null) {
      colorBarView.setBackgroundColor(set ? getResources().getColor(R.color.edit_area_panel) : getResources().getColor(R.color.edit_area_normal));
    }
  }


  @Override
  public final void showItemView() {
    ViewUtils.setVisible(getItemView(), true);
  }



  /**
   * Unlike show and hide, this uses the field cached in onCreateView and does not require the edit
   * activity to be ready.
   */
  @Override
  public void setItemViewEnabled(final boolean enabled) {
    if (itemView != null) {
      itemView.setItemEnabled(enabled);
    }
  }

  @Override
  public final void hideItemView() {
    ViewUtils.setVisible(getItemView(), false);
  }

  @Override
  public final void showDoodleView() {
    ViewUtils.setVisible(getDoodleView(), true);
  }

  @Override
  public final void hideDoodleView() {
    ViewUtils.setVisible(getDoodleView(), false);
  }

  @Override
  public void hideBackgroundView() {
    ViewUtils.setVisibility(getBackgroundView(), View.GONE);
  }

  @Override
  public void showBackgroundView() {
    ViewUtils.setVisibility(getBackgroundView(), View.VISIBLE);
  }

  @Override
  public final void setToolsMenuEnabled(final boolean enabled) {
    if (isEditActivityReady() && editToolsMenu != null) {
      editToolsMenu.setMenuEnabled(enabled);
    }
  }

  /**
   * Fragment transactions are delegated to FragmentFactory against the host activity.
   */
  @Override
  public final void addFragment(final Class fragmentClass, final Bundle bundle,
                                final boolean addToBackStack, final boolean replace) {
    FragmentFactory.addFragment(activity, fragmentClass, bundle, addToBackStack, replace);
  }

  /**
   * A null class pops the top fragment instead of removing a specific one.
   */
  @Override
  public final void removeFragment(final Class fragmentClass) {
    if (fragmentClass != null) {
      FragmentFactory.removeFragment(activity, fragmentClass);
    } else {
      FragmentFactory.popFragment(activity);
    }
  }

  @Override
  public final boolean hasFragment(final Class fragmentClass) {
    return FragmentExistUtils.isFragmentAdded(activity, fragmentClass);
  }

  @Override
  public final void notifyEditActivity() {
    if (isImageEditActivity()) {
      ((ImageEditActivity) activity).refreshEditView();
    }
  }

  @Override
  public final void updateEditActivityList(final ArrayList<String> paths) {
    if (isImageEditActivity()) {
      ((ImageEditActivity) activity).updateList(paths);
    }
  }

  @Override
  public final void setToolsMenuShown(final boolean show) {
    if (isImageEditActivity() && editToolsMenu != null) {
      editToolsMenu.setMenuShown(show);
    }
  }

  @Override
  public final void updateToolsMenu() {
    // The menu type is only updated in single mode and when FragmentFactory reports no fragments
    // on the activity.
    if (GraphicsItemUtils.isSingleMode()
            && FragmentFactory.getFragmentCount(activity) == 0) {
      final ImageItem imageItem = GraphicsItemUtils.getSelectedImageItem();
      if (imageItem != null && editToolsMenu != null) {
        // Outside template mode, an image item selects the single-photo menu and shows the menu
        // container. Every other item selects the collage menu and hides it.
        if (!GraphicsItemUtils.isTemplateMode() && imageItem.getItemType() == ImageItem.TYPE_IMAGE) {
          editToolsMenu.setMenuType(EditToolsMenuLayout.TYPE_SINGLE_PHOTO);
          ViewUtils.setVisible(menuContainer, true);
        } else {
          editToolsMenu.setMenuType(EditToolsMenuLayout.TYPE_COLLAGE);
          ViewUtils.setVisible(menuContainer, false);
        }
      }
    }
  }

  /**
   * Locking and unlocking act only when getItemView finds a ready edit activity; otherwise nothing
   * happens.
   */
  public final void lockItemView() {
    final ItemView itemView = getItemView();
    if (itemView != null) {
      itemView.setLocked(true);
    }
  }

  public final void unlockItemView() {
    final ItemView itemView = getItemView();
    if (itemView != null) {
      itemView.setLocked(false);
    }
  }

  /**
   * Handle visibility follows the same readiness rule as locking.
   */
  public final void showItemViewHandles() {
    final ItemView itemView = getItemView();
    if (itemView != null) {
      itemView.setHandlesVisible(true);
    }
  }

  @Override
  public final void hideItemViewHandles() {
    final ItemView itemView = getItemView();
    if (itemView != null) {
      itemView.setHandlesVisible(false);
    }
  }

  /**
   * Edit enabling and visibility are forwarded to ImageEditActivity only when it and the grid
   * container are ready.
   */
  @Override
  public final void setEditActivityEnabled(boolean enabled) {
    if (isEditActivityReady()) {
      ((ImageEditActivity) activity).setEditEnabled(enabled);
    }
  }

  @Override
  public final void setEditActivityVisible(boolean visible) {
    if (isEditActivityReady()) {
      ((ImageEditActivity) activity).setEditVisible(visible);
    }
  }

  @Override
  public final void resetEditLayout() {
    // Resetting sets the edit layout progress back to zero.
    if (isImageEditActivity() && editLayoutView != null) {
      editLayoutView.setProgress(0);
    }
  }

  @Override
  public final boolean isEditLayoutShowing() {
    return editLayoutView != null && editLayoutView.isShowing();
  }

  /**
   * This sets the clickable flag on the tools menu view itself, unlike setToolsMenuEnabled, which
   * calls setMenuEnabled and first checks readiness.
   */
  @Override
  public final void setToolsMenuClickable(final boolean clickable) {
    editToolsMenu.setClickable(clickable);
  }

  /**
   * Empty by default; subclasses may react to background visibility changes.
   */
  @Override
  public void onBackgroundVisible(boolean visible) {

  }

  @Override
  public final void onFragmentReady() {
  }

  @Override
  public final void resetEditLayoutView() {
    if (isImageEditActivity()) {
      ((EditLayoutView) activity.findViewById(R.id.edit_layout_view)).reset();
    }
  }

  @Override
  public final void setEditLayoutProgress(final int progress) {
    // The update is posted to the UI thread so a presenter may call this from a worker thread; the
    // host and view checks run when the runnable executes.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isImageEditActivity() && editLayoutView != null) {
          editLayoutView.setProgress(progress);
        }
      }
    });
  }

  @Override
  public final void setDisplaySize(int width, int height) {
    // Only the edit activity's display container is resized; any other host leaves layout params
    // untouched.
    final View displayView = isEditActivityReady() ? activity.findViewById(R.id.display_container) : null;
    if (displayView != null) {
      // Change display size
      final ViewGroup.LayoutParams params = displayView.getLayoutParams();
      params.width = width;
      params.height = height;
      displayView.setLayoutParams(params);

      LogUtils.debug("BaseAttachFragment", "changed display size success!");
    }
  }

  /**
   * The ad image is shown and animated only when the bar is visible and BillingUtils says ads
   * apply; in every other case it is hidden and its animation stopped.
   */
  public final void setFreeTopBarVisible(final boolean visible) {
    ViewUtils.setVisible(topImageView, visible);
    ViewUtils.setVisible(titleTextView, visible);
    if (visible && BillingUtils.shouldShowAd(context)) {
      ViewUtils.setVisible(adImageView, true);
      AdAnimator.startAnimation(adImageView);
    } else {
      ViewUtils.setVisible(adImageView, false);
      AdAnimator.stopAnimation(adImageView);
    }
  }

  @Override
  public final void invalidateEditLayout() {
    // The free activity's item view is redrawn first, then the edit layout is refreshed with the
    // fixed index 15, the same refresh call setEditLayoutIndex makes with a caller-supplied index.
    if (activity instanceof ImageFreeActivity) {
      if (freeItemView != null) {
        freeItemView.invalidate();
      }
    }
    if (editLayoutView != null) {
      editLayoutView.refresh(15);
    }
  }
}
