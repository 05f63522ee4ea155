/*
 * Hosts the photo picker shown under the collage editor and turns picked images into a collage
 * through a GalleryPresenter. onViewCreated locks the item view, configures the multi-select group
 * view and shrinks the edit area to sit above the picker; onDestroyView undoes each of these
 * steps. Picks arrive as group-view callbacks (onImageSelected, onFolderSelected, onImagesChosen),
 * which rebuild the collage from the current path list. The presenter reports back through
 * onSelectionCountChanged, onCollageProgress and onCollageCreated, which hide and later restore
 * the item, background and ad views. Single-or-multi mode and the camera URI are kept across
 * recreation through the saved-state bundle.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.baseutils.utils.ListUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MediaUtils;
import com.jalralin.collagemaker.activity.listener.GalleryPickerListener;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.gallery.utils.GalleryModeUtils;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.CameraUriStore;
import com.jalralin.collagemaker.appdata.SelectionLimits;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.GalleryPresenter;
import com.jalralin.collagemaker.mvp.view.GalleryView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;

import java.util.ArrayList;

public class ImageGalleryFragment extends BaseAttachFragment implements GalleryPickerListener, GalleryView, GraphicsItemGroup.GraphicsItemGroupListener {
    
    @BindView(2131296388)  AppCompatImageView mBtnCancel;
    @BindView(2131296380)  AppCompatImageView mBtnApply;
    @BindView(2131296804)   TextView mBtnSelectedFolder;
    @BindView(2131296917)  AppCompatImageView mSignMoreLessView;
    @BindView(2131296614)  GalleryMultiSelectGroupView mGalleryGroupView;
    /**
     * Starts from GraphicsItemUtils in onViewCreated, is overridden by the saved bundle on
     * restore, and is switched off once two images are chosen.
     */
    private boolean singleMode;
    /**
     * Set by onCameraClick and handed back to the presenter in onActivityResult so it can pick up
     * the new photo.
     */
    private Uri cameraImageUri;

    @Override
	protected final BasePresenter createPresenter() {
		return new GalleryPresenter(GalleryModeUtils.isSingleSelect(getGalleryMode()));
	}

    @Override
    protected final int getLayoutId() {
        return 2131427425;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unlockItemView in onDestroyView.
        lockItemView();
        this.singleMode = GraphicsItemUtils.isSingleMode();
        ViewUtils.applyTypeface(this.mContext, this.mBtnSelectedFolder);
        this.mGalleryGroupView.setCurrentTab(0);
        this.mGalleryGroupView.setListener(this);
        this.mGalleryGroupView.setupViews();
        this.mGalleryGroupView.setGalleryMode(getGalleryMode());
        this.editLayoutView.onGalleryShown();
        // 18 is the same cap that onImageSelected and onSelectionCountChanged check.
        this.mGalleryGroupView.setMaxSelectCount(18);
        setGalleryLayout(true);
        // Posted with a 100 ms delay so the update runs after the layout params set by
        // setGalleryLayout have been applied.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ImageGalleryFragment.this.editLayoutView.updateLayout();
            }
        }, 100);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs after onViewCreated, so the bundle's mIsSingle value replaces the one read from
        // GraphicsItemUtils.
        super.onViewStateRestored(savedInstanceState);
        if (this.mEditActivity != null) {
            this.mGalleryGroupView.setSelectedPaths(this.mEditActivity.getSelectedPaths());
        }
        this.cameraImageUri = CameraUriStore.restoreUri(savedInstanceState);
        if (savedInstanceState != null) {
            this.singleMode = savedInstanceState.getBoolean("mIsSingle");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((GalleryPresenter) this.mPresenter).onActivityResult(this.mActivity, requestCode, resultCode, data, this.cameraImageUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up images added while the fragment was in the background.
        this.mGalleryGroupView.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mIsSingle", this.singleMode);
        }
        // An empty string is stored when no photo was requested.
        outState.putString("IMAGE_PATH_FROM_CAMERA", this.cameraImageUri != null ? this.cameraImageUri.toString() : "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause, stop and release are forwarded to the group view in step with the fragment's own
        // lifecycle.
        this.mGalleryGroupView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mGalleryGroupView.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mGalleryGroupView.release();
        // Restores the edit area to fill the screen and unlocks it before the selection is
        // cleared.
        setGalleryLayout(false);
        unlockItemView();
        GraphicsItemUtils.clearSelection();
    }

    @Override
    protected final Rect computeMaxDisplaySize(int targetWidth, int targetHeight) {
        // Reserves 50 dp plus the picker's bottom bar height below the collage area.
        return new Rect(0, 0, targetWidth, (targetHeight - DimenUtils.dpToPx(this.mContext, 50.0f)) - GalleryMultiSelectGroupView.getBottomBarHeight(this.mContext));
    }

    @Override
    protected final String getFragmentName() {
        return "ImageGalleryFragment";
    }

    private int getGalleryMode() {
        // MODE_COLLAGE is used when there are no arguments or the key is absent.
        return getArguments() != null ? getArguments().getInt("Key.Gallery.Mode", GalleryModeUtils.MODE_COLLAGE)
                : GalleryModeUtils.MODE_COLLAGE;
    }

    @Override
    public final int getMaxSelectCount() {
        // The limit comes from the current graphics item count, not from the fixed 18 used
        // elsewhere.
        return GraphicsItemUtils.getItemCount();
    }

    public final void selectFolderOfSelectedImage() {
    	ImageItem selectedImage = GraphicsItemUtils.getSelectedImageItem();

        // Does nothing if no valid image item is selected; otherwise opens the folder that holds
        // its file.
        if (GraphicsItemUtils.isValidImageItem(selectedImage)) {
            String folderName = ListUtils.getParentPath(selectedImage.getImagePath());

            mGalleryGroupView.selectFolder(folderName);
        }
    }

    // Gives the edit area a fixed height above the gallery while it is shown, and lets it fill the space again when hidden
    private void setGalleryLayout(boolean visible) {
        // Does nothing unless both shared views exist.
        if (this.colorBarView != null && this.editLayoutView != null) {
            LinearLayout.LayoutParams colorBarLayoutParams = (LinearLayout.LayoutParams) this.colorBarView.getLayoutParams();
            this.editLayoutView.setGalleryVisible(visible);
            int displayHeight = DimenUtils.getScreenHeight(this.mContext) - DimenUtils.dpToPx(this.mContext, 50.0f);
            int galleryGroupHeight = this.mGalleryGroupView.getGroupHeight(this.mContext) - DimenUtils.dpToPx(this.mContext, 25.0f);
            if (visible) {
                // For example, a 1920 px screen, 50 dp = 150 px and a 600 px group height give a
                // fixed 1920 − 750 = 1170 px; weight 0 stops the layout from stretching it.
                colorBarLayoutParams.height = DimenUtils.getScreenHeight(this.mContext) - (DimenUtils.dpToPx(this.mContext, 50.0f) + this.mGalleryGroupView.getGroupHeight(this.mContext));
                colorBarLayoutParams.weight = 0.0f;
                LogUtils.debug("ImageGalleryFragment", "layoutParams.height: " + colorBarLayoutParams.height);
                // The same example passes offsets 1770 and 600 − 75 = 525.
                this.editLayoutView.setLayoutOffsets(displayHeight, galleryGroupHeight);
            } else {
                // Height 0 with weight 1 lets the area take whatever space remains.
                colorBarLayoutParams.height = 0;
                colorBarLayoutParams.weight = 1.0f;
                colorBarLayoutParams.gravity = Gravity.CENTER;
                this.editLayoutView.setLayoutOffsets(0, galleryGroupHeight);
            }
            this.colorBarView.setLayoutParams(colorBarLayoutParams);
        }
    }

    @OnClick({2131296380})
    public void onClickBtnApply(View view) {
    	// Apply and cancel both just remove this fragment; the collage is already built as images
    	// are picked.
    	FragmentFactory.removeFragment(this.mActivity, ImageGalleryFragment.class);
    }

    @OnClick({2131296388})
    public void onClickBtnCancel(View view) {
    	FragmentFactory.removeFragment(this.mActivity, ImageGalleryFragment.class);
    }

    @OnClick({2131296390})
    public void onClickBtnFolder(View view) {
        this.mGalleryGroupView.toggleFolderList();
    }

    @Override
    public final void onImageSelected(String imagePath) {
        // An empty or null path is ignored.
        if (!TextUtils.isEmpty(imagePath)) {
            ArrayList<String> list = this.mGalleryGroupView.getSelectedPaths();
            // In multi-select mode the path is appended only while fewer than 18 are selected (17
            // becomes 18; 18 stays unchanged), and the collage is rebuilt from the updated list.
            if (GalleryModeUtils.isMultiSelect(getGalleryMode()) && list.size() < 18) {
                list.add(imagePath);
                this.mGalleryGroupView.markSelected(imagePath);
                this.mGalleryGroupView.setSelectedPaths(list);
                onImagesChosen(this.mGalleryGroupView.getSelectedPaths());
            }
            if (GalleryModeUtils.isSingleSelect(getGalleryMode())) {
                this.mGalleryGroupView.selectSingle(imagePath);
            }
            // The path is added to the gallery, scanned into the media store and the Recent folder
            // remembered whatever the selection outcome.
            this.mGalleryGroupView.addImagePath(imagePath);
            MediaUtils.scanFile(this.mActivity, imagePath);
            AppPreferences.setSelectedFolder(this.mContext, "/Recent");
            this.mGalleryGroupView.refresh();
        }
    }

    @Override
    public final void onImageDeselected(String path) {
    	((GalleryPresenter) this.mPresenter).deselectImage(path);
    }

    @Override
    public final void onFolderSelected(ArrayList<String> paths, String folderPath) {
        // Records the folder on the edit activity and rebuilds the collage from its paths.
        this.mEditActivity.setSelectedFolder(folderPath);
        onImagesChosen(paths);
    }

    @Override
    public final void onImageSaved(String path) {
    }

    @Override
    public final boolean isMultiSelect() {
        // Always reports multi-select, whatever the gallery mode.
        return true;
    }

    @Override
    public final void onCameraClick(int gallery) {
        this.cameraImageUri = ((GalleryPresenter) this.mPresenter).takePhoto(this, this.mGalleryGroupView.getCurrentFolder());
    }

    @Override
    public final void onImagesChosen(ArrayList<String> paths) {
        // Null or empty lists, or an edit activity that is not ready, leave the collage as it is.
        if (isEditActivityReady() && paths != null && paths.size() > 0) {
            LogUtils.debug("TesterLog-Collage", "本次拼图选图，张数：" + paths.size());
            int newSize;
            // Leaving single mode on a second image copies the single-mode layout index and count
            // into the multi-mode preferences; a count of 16 uses the saved single-mode index
            // instead.
            if (this.singleMode && paths.size() == 2) {
                this.singleMode = false;
                AppPreferences.setLayoutIndex(this.mContext, AppPreferences.getLayoutIndex(this.mContext, true), false);
                newSize = AppPreferences.getLayoutCount(this.mContext, true);
                AppPreferences.setLayoutCount(this.mContext, newSize, false);
                if (newSize == 16) {
                    AppPreferences.setLayoutIndex(this.mContext, AppPreferences.getSavedLayoutIndex(this.mContext, true), false);
                }
            }
            // The template index is reset and the default layout for the new image count is stored
            // before the collage is built.
            this.mEditActivity.setTemplateIndex(0);
            newSize = paths.size();
            AppPreferences.setTemplateId(this.mContext, newSize, SelectionLimits.getDefaultLayout(newSize));
            // A copy is passed, so changes to the copy do not reach maxDisplaySize.
            ((GalleryPresenter) this.mPresenter).createCollage(paths, new Rect(this.maxDisplaySize), null, null);
            // Clears the selection so no item of the old collage stays selected.
            GraphicsItemUtils.clearSelection();
        }
    }

    @Override
    public final void onSelectionCountChanged(int selectCount) {
        // Item, background and ad views stay hidden while selecting; onCollageCreated shows them
        // again.
        ViewUtils.setVisibility(this.itemView, View.GONE);
        ViewUtils.setVisibility(this.backgroundView, View.GONE);
        ViewUtils.setVisibility(this.adContainer, View.GONE);
        // The tools menu is enabled only with exactly one image and shown while fewer than 18 are
        // selected.
        resetEditLayout();
        setToolsMenuEnabled(selectCount == 1);
        setToolsMenuShown(selectCount < 18);
    }

    @Override
    public final void updateFolderTitle(String folderPath) {
        // An empty or null path leaves the title unchanged; a folder named Recent, in any case,
        // shows a string resource instead of its name.
        if (!TextUtils.isEmpty(folderPath)) {
            String fileName = ListUtils.getFileName(folderPath);
            this.mBtnSelectedFolder.setText(fileName);
            if (fileName.equalsIgnoreCase("Recent")) {
                this.mBtnSelectedFolder.setText(2131689885);
            }
        }
    }

    @Override
    public final void updateSignIcon(boolean isExpand) {
        // Chooses between the expand and collapse icons.
        ViewUtils.setImageResource(this.mSignMoreLessView, isExpand ? 2131231070 : 2131231069);
    }

    @Override
    public final void setToolsMenuVisible(boolean visible) {
        setToolsMenuEnabled(visible);
        // The item view is disabled whichever way the tools menu is set.
        setItemViewEnabled(false);
    }

    @Override
    public final void onCollageCreated() {
        // Reverses the hiding done in onSelectionCountChanged once the presenter has built the
        // collage.
        ViewUtils.setVisibility(this.itemView, View.VISIBLE);
        ViewUtils.setVisibility(this.backgroundView, View.VISIBLE);
        ViewUtils.setVisibility(this.adContainer, View.VISIBLE);
        resetEditLayoutView();
        invalidateEditLayout();
    }

    @Override
    public final void onCollageProgress(int progress) {
        // Forwards the presenter's build progress to the edit layout.
        setEditLayoutProgress(progress);
    }

}
