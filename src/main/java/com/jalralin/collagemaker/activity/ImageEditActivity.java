/*
 * The collage editor: it resets the shared ItemManager, waits for the preview's first layout, then
 * either opens the gallery or builds the collage from the photo paths through GraphicsItemGroup,
 * and sizes the display container with fitDisplay. Tool entries open their panels as fragments
 * through FragmentFactory, and a tap on the selected photo opens the photo menu, whose actions
 * change the shared GridContainerItem and then refresh the edit view. The paths list is kept in
 * step with the grid after swaps, deletes and replace picks, and it is what Save passes to
 * ImageResultActivity. fitRatio ties layout changes to the last fit: while it holds a ratio, any
 * change in the preview's size refits at that ratio, and panels clear it through
 * onPanelDisplaySize.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.gallery.utils.GalleryModeUtils;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TemplateChecker;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.SwapOverlapView;
import com.jalralin.collagemaker.store.ProBannerStoreFragment;
import com.jalralin.collagemaker.store.StickerStoreFragment;
import com.jalralin.collagemaker.store.StoreActivity;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.FontStoreInfo;
import com.jalralin.collagemaker.utils.ToastUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

import butterknife.ButterKnife;

/**
 * The collage editor. Started with photo paths (EXTRA_KEY_LIST_PATHS) it lays them out at once;
 * started without, it opens the gallery (in the mode given by "Key.Gallery.Mode") to pick them.
 * Save hands the collage to the result page.
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the photo path list; Save also uses it to pass the current paths to
     * ImageResultActivity.
     */
    public static final String EXTRA_KEY_LIST_PATHS = "EXTRA_KEY_LIST_PATHS";
    /**
     * Key of the gallery mode; the value is read from the starting intent and copied into the
     * gallery's arguments, with MODE_COLLAGE as the default.
     */
    public static final String EXTRA_KEY_GALLERY_MODE = "Key.Gallery.Mode";
    /** true: the mirror tool opens once the photo picked in the gallery is in (home's Mirror entry). */
    public static final String EXTRA_KEY_MIRROR = "EXTRA_KEY_MIRROR";

    /**
     * These views are bound by ButterKnife in onCreate, so none of them may be used before bind
     * has run.
     */
    LinearLayout mBtnBack;
    FrameLayout mBtnSave;
    TextView mEditPage;
    View mSwapLayout;
    View mCropLayout;
    View mFilterLayout;
    View mGalleryLayout;
    View mFlipHLayout;
    View mFlipVLayout;
    View mRotateLayout;
    LinearLayout mInsideLayout;
    View mDeleteLayout;
    TextView mTvRotate;
    AppCompatImageView mIvRotate;
    RelativeLayout mTopToolBarLayout;
    FrameLayout mPreviewLayout;
    EditToolsMenuLayout mEditToolsMenu;
    ItemView mItemView;
    BackgroundView mBackgroundView;
    EditLayoutView mEditLayoutView;
    ImageView mImgAlignLineV;
    ImageView mImgAlignLineH;
    ViewGroup mCollageMenuLayout;
    ViewGroup mCollageMenu;
    EditText mEditText;
    ViewGroup mEditTextLayout;
    TextView mSwapToastView;
    SwapOverlapView mSwapOverlapView;
    DoodleView mDoodleView;
    LinearLayout mRatioAndBgLayout;
    TextView mBtnRatio;
    View mBtnBackground;
    TextView mTvBackground;
    View mMenuMask;
    FrameLayout mBottomLayout;
    View mNewMarkBgSingle;
    ViewGroup mBannerAdLayout;

    /**
     * Replaced as a whole, never changed in place here: by the intent's list, by updateList, after
     * a finished swap and after a delete. If it is empty at the first layout, the gallery opens
     * instead of a collage.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private int templateIndex;
    /** The ratio the whole preview shows the collage at; NaN while a panel sizes it. */
    private float fitRatio = Float.NaN;

    @Override
    protected String getScreenName() {
        return "ImageEditActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        setContentView(R.layout.activity_image_edit);
        ButterKnife.bind(this);
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        findViewById(R.id.tool_gallery).setOnClickListener(this);
        mFilterLayout.setOnClickListener(this);
        findViewById(R.id.tool_sticker).setOnClickListener(this);
        findViewById(R.id.tool_tattoo).setOnClickListener(this);
        findViewById(R.id.tool_text).setOnClickListener(this);
        findViewById(R.id.tool_doodle).setOnClickListener(this);
        // Listeners for the collage panels and the photo menu are set up before any collage
        // exists, so they are ready when buildCollage finishes.
        initCollagePanels();
        if (getIntent().getBooleanExtra(EXTRA_KEY_MIRROR, false)) {
            initMirror();
        }

        // Without the extra, paths stays the empty list from its initializer, and the posted
        // start-up step then opens the gallery.
        ArrayList<String> extraPaths = getIntent().getStringArrayListExtra(EXTRA_KEY_LIST_PATHS);
        if (extraPaths != null) {
            paths = extraPaths;
        }
        // The process-wide ItemManager is reset and given an empty grid, so GraphicsItemUtils
        // calls made before the collage is built find a grid with no photos instead of earlier
        // items.
        ItemManager.getInstance().reset();
        ItemManager.getInstance().containerItem = new GridContainerItem(
                Collections.<ImageItem>emptyList(), null, 0);
        // This refit works only while fitRatio holds a ratio, and only when the width or the
        // height actually changed, so a layout pass at the same size does nothing.
        mPreviewLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A closing panel gives its room back only at the next layout: refit then.
                if (!Float.isNaN(fitRatio) && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                    // The refit is posted because changing the container's layout params from
                    // inside onLayoutChange would ask for a layout during a layout pass; posting
                    // runs it after the pass.
                    mPreviewLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            fitDisplay(fitRatio);
                        }
                    });
                }
            }
        });
        // This is posted so that it runs after the first layout: getPreviewRect reads the
        // preview's width and height, which are 0 before then.
        mPreviewLayout.post(new Runnable() {
            @Override
            public void run() {
                if (paths.isEmpty()) {
                    showGallery();
                } else {
                    buildCollage();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                // Save is ignored until a valid grid exists and the group has finished loading.
                if (GraphicsItemUtils.isGridContainerItemValid()
                        && !GraphicsItemGroup.getInstance(this).isLoading()) {
                    Intent intent = new Intent(this, ImageResultActivity.class);
                    intent.putStringArrayListExtra(EXTRA_KEY_LIST_PATHS, paths);
                    startActivity(intent);
                }
                break;
            case R.id.tool_gallery:
                showGallery();
                break;
            case R.id.filter_layout:
                FragmentFactory.addFragment(this, FreeFilterFragment.class, null, true, false);
                break;
            case R.id.tool_sticker:
                FragmentFactory.addFragment(this, StickerFragment.class, null, true, false);
                break;
            case R.id.tool_tattoo:
                FragmentFactory.addFragment(this, TattooFragment.class, null, true, false);
                break;
            case R.id.tool_mirror:
                showMirror();
                break;
            case R.id.tool_text:
                // A null font name opens only the typing step, with no font page chosen.
                showText(null);
                break;
            case R.id.tool_doodle:
                FragmentFactory.addFragment(this, ImageDoodleFragment.class, null, true, false);
                break;
            case R.id.tool_layout:
                showPanel(ImageCollageFragment.class);
                break;
            case R.id.tool_ratio:
                // An irregular template keeps the square, as the layout panel's Ratio button says.
                if (GraphicsItemUtils.isGridContainerItemValid() && TemplateChecker.isAbnormityTemplate(
                        GraphicsItemUtils.getGridContainerItem().getTemplateId())) {
                    ToastUtils.show(getString(R.string.layout_square_only_tip), 3000);
                } else {
                    showPanel(ImageRatioFragment.class);
                }
                break;
            case R.id.tool_frame:
                showPanel(ImageFrameFragment.class);
                break;
            case R.id.tool_rotate:
                showPanel(ImageRotateFragment.class);
                break;
            case R.id.swap_layout:
            case R.id.gallery_layout:
            case R.id.flip_h_layout:
            case R.id.flip_v_layout:
            case R.id.rotate_layout:
            case R.id.inside_layout:
            case R.id.delete_layout:
                onCollageMenuClick(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * The selected text is edited; with none, a new one is added. Typing comes first; a store
     * font's name (else null) has its font chosen next.
     */
    private void showText(String fontName) {
        // addTextItem is called only when no text item is selected; if it returns false, the text
        // tool does not open.
        if (GraphicsItemUtils.getSelectedTextItem() != null || GraphicsItemUtils.addTextItem(this)) {
            Bundle args = new Bundle();
            args.putInt("EXTRA_KEY_EDIT_TEXT_MODE", 1);
            args.putString("STORE_AUTOSHOW_NAME", fontName);
            FragmentFactory.addFragment(this, ImageTextFragment.class, args, true, false);
        }
    }

    /** The store, started from a detail page's More, hands back the item its Use chose. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a store result with the REQUEST_USE code and RESULT_OK is handled; other results
        // only reach super.
        if (requestCode == StoreActivity.REQUEST_USE && resultCode == RESULT_OK) {
            // Both store screens are removed before showStoreItem looks up the fragment in
            // panel_container.
            FragmentFactory.removeFragment(this, ProBannerStoreFragment.class);
            FragmentFactory.removeFragment(this, StickerStoreFragment.class);
            showStoreItem(data.getStringExtra("STORE_AUTOSHOW_NAME"));
        }
    }

    /**
     * Shows the store item that Use chose, by its name: the open sticker or tattoo screen turns to
     * the pack's page; a font closes it and opens the text tool on that font.
     */
    public void showStoreItem(String name) {
        // This is the fragment currently in the panel container, or null if none is open.
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.panel_container);
        if (screen instanceof StickerFragment) {
            ((StickerFragment) screen).selectPanel(name);
        } else if (screen instanceof TattooFragment) {
            ((TattooFragment) screen).selectPanel(name);
        }
        // Each store font is compared by name; a match closes the open screen, if there is one,
        // and opens the text tool with that font.
        for (FontStoreInfo font : StoreManager.getInstance().getFontList()) {
            if (font.name.equals(name)) {
                if (screen != null) {
                    FragmentFactory.removeFragment(this, screen.getClass());
                }
                showText(name);
            }
        }
    }

    /** Shows the Mirror tool, and opens it when the gallery first closes on one photo. */
    private void initMirror() {
        // The Mirror entry is made visible and clickable only here, which means only when
        // EXTRA_KEY_MIRROR is set.
        View tool = findViewById(R.id.tool_mirror);
        tool.setVisibility(View.VISIBLE);
        tool.setOnClickListener(this);
        // With recursive set to false, only fragments of the activity's own manager report here,
        // not child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager manager, Fragment fragment) {
                // Only a gallery closing in single mode triggers this. The callback unregisters
                // itself first, so later gallery closes do not reopen the mirror tool.
                if (fragment instanceof ImageGalleryFragment && GraphicsItemUtils.isSingleMode()) {
                    manager.unregisterFragmentLifecycleCallbacks(this);
                    // Posted so the mirror fragment is added after the current fragment
                    // transaction has finished.
                    mPreviewLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            showMirror();
                        }
                    });
                }
            }
        }, false);
    }

    private void showMirror() {
        // Mirror needs single mode and no mirror panel already open, so repeated taps do not stack
        // panels.
        if (GraphicsItemUtils.isSingleMode() && FragmentFactory.findFragment(this, ImageMirrorFragment.class) == null) {
            FragmentFactory.addFragment(this, ImageMirrorFragment.class, null, true, false);
        }
    }

    private void showGallery() {
        Bundle args = new Bundle();
        args.putInt(EXTRA_KEY_GALLERY_MODE, getIntent().getIntExtra(EXTRA_KEY_GALLERY_MODE, GalleryModeUtils.MODE_COLLAGE));
        FragmentFactory.addFragment(this, ImageGalleryFragment.class, args, false, false);
    }

    /** The whole preview area; the collage keeps a 30dp padding inside it. */
    private Rect getPreviewRect() {
        // The rect starts at 0,0 in the preview's own coordinates, and its size is the preview's
        // laid-out size.
        return new Rect(0, 0, mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
    }

    private void buildCollage() {
        // Single is true only for exactly one path; getLayoutRatio picks the ratio for single or
        // collage mode from it.
        final boolean single = paths.size() == 1;
        // The first sizing uses the layout ratio with 30dp padding, so the collage is created at
        // that size; the callback then refits, possibly to the selected photo's own ratio.
        Rect display = ViewUtils.computeDisplayRect(getPreviewRect(),
                GraphicsItemUtils.getLayoutRatio(this, single), DimenUtils.dpToPx(this, 30.0F));
        GraphicsItemGroup.getInstance(this).createCollage(paths, display.width(), display.height(),
                AppPreferences.getTemplateId(this, paths.size()), new Runnable() {
                    @Override
                    public void run() {
                        float ratio = GraphicsItemUtils.getLayoutRatio(ImageEditActivity.this, single);
                        ImageItem item = GraphicsItemUtils.getSelectedImageItem();
                        // In image ratio mode, the collage takes the shape of the selected photo,
                        // but only if that item is valid; otherwise the layout ratio stays.
                        if (GraphicsItemUtils.isImageRatioMode() && GraphicsItemUtils.isValidImageItem(item)) {
                            ratio = GraphicsItemUtils.getImageRatio(item);
                        }
                        fitDisplay(ratio);
                    }
                });
    }

    /** Shows the collage at ratio in the whole preview area. */
    public void fitDisplay(float ratio) {
        // The ratio is remembered so the layout listener can refit at the same ratio when the
        // preview changes size.
        fitRatio = ratio;
        Rect display = ViewUtils.computeDisplayRect(getPreviewRect(), ratio, DimenUtils.dpToPx(this, 30.0F));
        View container = findViewById(R.id.display_container);
        // The display container is resized through its layout params; setLayoutParams makes it lay
        // out again at the new size.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = display.width();
        params.height = display.height();
        container.setLayoutParams(params);
        // The same rect is given to GraphicsItemGroup and to the grid, so drawing and touch
        // handling agree on the collage's size.
        GraphicsItemGroup.setDisplayRect(display);
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        // Before the collage exists there may be no grid; in that case only the container and the
        // display rect change.
        if (grid != null) {
            grid.setSize(display.width(), display.height());
        }
        refreshEditView();
    }

    /** A panel sizes the collage from now on, until fitDisplay. */
    public void onPanelDisplaySize() {
        // NaN makes the layout listener's isNaN check skip its refit, so a panel's own sizing is
        // not overridden.
        fitRatio = Float.NaN;
    }

    public void refreshEditView() {
        mEditLayoutView.refresh(0);
    }

    public void updateList(ArrayList<String> newPaths) {
        // A copy is kept, so later changes to the caller's list do not reach the editor.
        paths = new ArrayList<>(newPaths);
    }

    public ArrayList<String> getSelectedPaths() {
        return paths;
    }

    // The collage panels of the tools menu, and the photo menu that a tap on the selected photo
    // opens: swap, replace, flip, rotate, fit inside, delete.
    /** The grid index of the photo that the gallery replaces, or -1. */
    private int replaceIndex = -1;

    private void initCollagePanels() {
        // These four tool entries open collage panels through onClick and showPanel.
        for (int id : new int[] {R.id.tool_layout, R.id.tool_ratio, R.id.tool_frame, R.id.tool_rotate}) {
            findViewById(id).setOnClickListener(this);
        }
        // Every photo menu entry goes through onClick to onCollageMenuClick.
        for (View entry : new View[] {mSwapLayout, mGalleryLayout, mFlipHLayout, mFlipVLayout, mRotateLayout,
                mInsideLayout, mDeleteLayout}) {
            entry.setOnClickListener(this);
        }
        // There is no crop screen: its entry is not offered.
        mCropLayout.setVisibility(View.GONE);
        mItemView.setSwapOverlapView(mSwapOverlapView);
        mItemView.setOnItemTapListener(new ItemView.OnItemTapListener() {
            @Override
            public void onSelectedItemTapped(ImageItem item) {
                // A second tap on the selected photo closes an open menu.
                if (ViewUtils.isVisible(mCollageMenuLayout)) {
                    hideCollageMenu();
                } else if (getSupportFragmentManager().findFragmentById(R.id.panel_container) == null) {
                    // Swap and Delete need at least two photos, so they are hidden for a single
                    // photo.
                    boolean several = GraphicsItemUtils.getItemCount() > 1;
                    ViewUtils.setVisible(mSwapLayout, several);
                    ViewUtils.setVisible(mDeleteLayout, several);
                    ViewUtils.setVisible(mCollageMenuLayout, true);
                }
            }

            @Override
            public void onSelectionChanged(ImageItem item) {
                // Any change of selection closes the photo menu, and an open rotate panel is
                // updated to the newly selected photo.
                hideCollageMenu();
                Fragment rotate = FragmentFactory.findFragment(ImageEditActivity.this, ImageRotateFragment.class);
                if (rotate instanceof ImageRotateFragment) {
                    ((ImageRotateFragment) rotate).syncRotateBar(item);
                }
            }

            @Override
            public void onSwapFinished(boolean swapped) {
                ViewUtils.setVisible(mSwapToastView, false);
                if (swapped) {
                    // After a swap, paths is rebuilt in grid order, so Save passes the photos in
                    // their new order.
                    paths = getGridPaths();
                }
                refreshEditView();
            }
        });
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                // Any fragment view created, whether panel or gallery, closes the photo menu.
                hideCollageMenu();
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager manager, Fragment fragment) {
                if (fragment instanceof ImageGalleryFragment) {
                    // Clearing the index when the gallery closes means a gallery opened later from
                    // the tools does not replace a photo.
                    replaceIndex = -1;
                    // The gallery keeps the tools off unless one photo is picked; closed, they work again.
                    mEditToolsMenu.setMenuEnabled(true);
                }
            }
        }, false);
    }

    private void hideCollageMenu() {
        ViewUtils.setVisible(mCollageMenuLayout, false);
    }

    /** Opens a collage panel, once the collage is there and not already open. */
    private void showPanel(Class<?> panelClass) {
        if (GraphicsItemUtils.isGridContainerItemValid() && !GraphicsItemGroup.getInstance(this).isLoading()
                && FragmentFactory.findFragment(this, panelClass) == null) {
            FragmentFactory.addFragment(this, panelClass, null, true, false);
        }
    }

    /**
     * The grid and the selected photo are read before the menu is hidden; with either missing, the
     * menu only closes.
     */
    private void onCollageMenuClick(int id) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        ImageItem item = GraphicsItemUtils.getSelectedImageItem();
        hideCollageMenu();
        if (grid == null || item == null) {
            return;
        }
        switch (id) {
            case R.id.swap_layout:
                // Swap mode waits for the next photo picked on the item view; onSwapFinished hides
                // the hint and ends it.
                mItemView.setSwapMode(true);
                ViewUtils.setVisible(mSwapToastView, true);
                break;
            case R.id.gallery_layout:
                // The index is kept for replacePick, and the gallery opens in single mode so that
                // one photo replaces it.
                replaceIndex = grid.indexOf(item);
                Bundle args = new Bundle();
                args.putInt(EXTRA_KEY_GALLERY_MODE, GalleryModeUtils.MODE_SINGLE);
                FragmentFactory.addFragment(this, ImageGalleryFragment.class, args, false, false);
                break;
            case R.id.flip_h_layout:
                item.flip(true);
                break;
            case R.id.flip_v_layout:
                item.flip(false);
                break;
            case R.id.rotate_layout:
                // Each tap turns the photo by another 90 degrees.
                item.rotate(90);
                break;
            case R.id.inside_layout:
                // Again on a photo fitted inside: it fills its cell again.
                if (item.getScale() < 0.999f) {
                    item.reset();
                } else {
                    item.fitInside();
                }
                break;
            case R.id.delete_layout:
                // indexOf gives -1 for a photo not in the grid, and deleteImage then does nothing.
                deleteImage(grid, grid.indexOf(item));
                break;
            default:
                break;
        }
        // The view is refreshed after every action, including entering swap mode and opening the
        // gallery.
        refreshEditView();
    }

    /** Drops a photo (never the last one) and lays the rest out by the template for their count. */
    private void deleteImage(GridContainerItem grid, int index) {
        // At least one photo always remains, and a negative index means the photo was not in the
        // grid.
        if (grid.size() <= 1 || index < 0) {
            return;
        }
        grid.removeItem(index);
        // The template is the one saved for the new count: deleting one of 3 photos switches to
        // the 2-photo template.
        int templateId = AppPreferences.getTemplateId(this, grid.size());
        grid.setTemplate(GraphicsItemGroup.getInstance(this).getTemplate(templateId), templateId);
        // The ratio type is the tens digit of the template id: for id 1234, 1234 % 100 = 34, and
        // 34 / 10 = 3.
        AppPreferences.setRatioType(this, GraphicsItemUtils.getTemplateKey(), templateId % 100 / 10);
        paths = getGridPaths();
        // One remaining photo switches the ratio lookup to single mode.
        float ratio = GraphicsItemUtils.getLayoutRatio(this, grid.size() == 1);
        ImageItem only = GraphicsItemUtils.getSelectedImageItem();
        if (GraphicsItemUtils.isImageRatioMode() && GraphicsItemUtils.isValidImageItem(only)) {
            ratio = GraphicsItemUtils.getImageRatio(only);
        }
        fitDisplay(ratio);
    }

    /**
     * The paths are read in the grid's item order, which is the order swaps and replacements leave
     * behind.
     */
    private ArrayList<String> getGridPaths() {
        ArrayList<String> gridPaths = new ArrayList<>();
        for (ImageItem item : GraphicsItemUtils.getGridContainerItem().getItems()) {
            gridPaths.add(item.getImagePath());
        }
        return gridPaths;
    }

    /**
     * The photos for a single-photo gallery's pick: opened from the photo menu's Replace, the
     * collage's photos with the pick in place of the replaced one, kept in their template;
     * otherwise the pick alone.
     */
    public ArrayList<String> replacePick(ArrayList<String> pick) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        // The pick is returned unchanged when no replace is pending, when the stored index is past
        // the grid's end, or when nothing was picked.
        if (replaceIndex < 0 || grid == null || replaceIndex >= grid.size() || pick.isEmpty()) {
            return pick;
        }
        ArrayList<String> replaced = getGridPaths();
        // Only the first picked path is used. For a grid [a, b, c] with replaceIndex 1 and pick
        // [x], the result is [a, x, c].
        replaced.set(replaceIndex, pick.get(0));
        // The grid's template is saved under the photo count, so the next buildCollage reads it
        // back through getTemplateId for that count.
        AppPreferences.setTemplateId(this, replaced.size(), grid.getTemplateId());
        return replaced;
    }

    /** The frame round the collage (0: none) and the share of the collage inside it. */
    public int getFrameIndex() {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        return grid != null ? grid.getFrameIndex() : 0;
    }

    public float getFrameScale() {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        // Without a grid, a scale of 0.75 is reported.
        return grid != null ? grid.getFrameScale() : 0.75f;
    }

    public void setSelectedFolder(String folder) {
        AppPreferences.setSelectedFolder(this, folder);
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    /**
     * Back, Save and the tools menu are switched on or off together.
     */
    public void setEditEnabled(boolean enabled) {
        mBtnBack.setEnabled(enabled);
        mBtnSave.setEnabled(enabled);
        mEditToolsMenu.setMenuEnabled(enabled);
    }

    public void setEditVisible(boolean visible) {
        ViewUtils.setVisible(mTopToolBarLayout, visible);
        ViewUtils.setVisible(mEditToolsMenu, visible);
    }

    /** In the tattoo editor, back cancels the tattoos only when pressed twice. */
    @Override
    public void onBackPressed() {
        // The tattoo editor handles back itself only while the tattoo picker is not open;
        // otherwise back goes to the normal handling.
        Object tattooEditor = FragmentFactory.findFragment(this, ImageTattooFragment.class);
        if (tattooEditor instanceof ImageTattooFragment
                && FragmentFactory.findFragment(this, TattooFragment.class) == null) {
            ((ImageTattooFragment) tattooEditor).handleBackPress();
            return;
        }
        super.onBackPressed();
    }
}
