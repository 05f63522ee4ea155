/*
 * Shows the page reached after editing a collage. On create it either starts saving the shared
 * GraphicsItemGroup, which reports progress and the result back to this activity, or, when a path
 * was restored, checks that the file still exists and goes home if it does not. While saving, the
 * progress hint is visible and sharing and the home button are disabled; onSaveResult switches to
 * the preview, turns them back on and sends each failure to an error dialog. The saved path and
 * two flags outlive recreation through the instance bundle. The back button, and system back with
 * no fragment open, cancel the save and relaunch the editor with the source paths; share taps go
 * to the presenter with the current path.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.baseutils.utils.ItemClickSupport;
import com.jalralin.baseutils.utils.ListUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MediaUtils;
import com.jalralin.collagemaker.activity.adapter.ItemSpacingDecoration;
import com.jalralin.collagemaker.activity.adapter.ShareAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.BackConfirmFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentExistUtils;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.advertisement.card.AdCardManager;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.FeatureConfig;
import com.jalralin.collagemaker.appdata.PreferenceStates;
import com.jalralin.collagemaker.mvp.presenter.ResultPresenter;
import com.jalralin.collagemaker.mvp.view.ResultPageView;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ImageLoader;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.R;

import java.util.ArrayList;

/**
 * Acts as its own listener for share-row clicks and for the save progress and result that
 * GraphicsItemGroup reports.
 */
public class ImageResultActivity extends BaseResultActivity implements ItemClickSupport.OnItemClickListener, ResultPageView, GraphicsItemGroup.SaveProgressListener, GraphicsItemGroup.SaveResultListener {
    @BindView(R.id.btn_back)
    AppCompatImageView mBtnBack;
    @BindView(R.id.result_home)
    AppCompatImageView mBtnHome;
    @BindView(R.id.image_preview)
    AppCompatImageView mImagePreview;
    @BindView(R.id.image_preview_layout)
    FrameLayout mImagePreviewLayout;
    @BindView(R.id.image_thumbnail)
    ImageView mImageThumbnail;
    @BindView(R.id.preview_loading)
    ProgressBar mPreViewProgressbar;
    @BindView(R.id.preview_layout)
    LinearLayout mPreviewLayout;
    @BindView(R.id.save_complete_tv)
    TextView mSaveCompleteTV;
    @BindView(R.id.save_layout)
    LinearLayout mSaveHintLayout;
    @BindView(R.id.save_progress)
    CircularProgressView mSaveProgressBar;
    @BindView(R.id.save_text)
    TextView mSaveText;
    @BindView(R.id.result_share_rv)
    RecyclerView mShareRecyclerView;
    /**
     * Set only by showHomeButton and onRestoreInstanceState, and written to the instance bundle so
     * it outlives recreation.
     */
    private boolean homeButtonShown = false;
    /**
     * Starts false; only onSaveResult and onRestoreInstanceState change it.
     */
    private boolean ratePopupShown = false;
    /**
     * Set from the bundle in onCreate and onRestoreInstanceState and by a successful save; the
     * preview loader, the preview click and sharing all read it.
     */
    private String savedImagePath;
    private ShareAdapter shareAdapter;

    @Override
    protected final String getPageName() {
        return "ImageResultPageActivity";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.debug(getPageName(), "onCreate=" + this + ", savedInstanceState=" + bundle);
        LogUtils.debug(getPageName(), "isGridContainerItemValid=" + GraphicsItemUtils.isGridContainerItemValid());
        // initFailed is inherited; when it is set none of the setup below runs and the views keep
        // their layout state.
        if (!initFailed) {
            this.savedImagePath = ImageResultActivity.getSavedImagePath(bundle);
            // The share targets scroll sideways.
            this.mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.shareAdapter = new ShareAdapter(this);
            ItemClickSupport.addTo(this.mShareRecyclerView).setOnItemClickListener(this);
            this.mShareRecyclerView.setAdapter(this.shareAdapter);
            this.mShareRecyclerView.addItemDecoration(new ItemSpacingDecoration());
            // Without a restored path the image still has to be saved
            boolean isSaving = this.savedImagePath == null && GraphicsItemUtils.isGridContainerItemValid();
            // The two listener arguments are this activity, so onSaveProgress and onSaveResult
            // receive the save's progress and outcome.
            if (isSaving) {
                GraphicsItemGroup itemGroup = GraphicsItemGroup.getInstance(this);
                itemGroup.setSavePath(this.savedImagePath);
                itemGroup.startSave(this, this);
            } else if (!FileUtils.isFileExists(this.savedImagePath)) {
                goHome();
                return;
            }
            ViewUtils.applyTypeface(this.mSaveText, this);
            // The spinner animates from the start, and only a successful save stops it.
            this.mSaveProgressBar.setAnimating(true);
            // The percentage text and save hint show only while saving, and the preview only when
            // not; any later result re-enables home, but only a successful one re-enables sharing.
            ViewUtils.setVisible(this.mSaveCompleteTV, isSaving);
            ViewUtils.setVisible(this.mPreviewLayout, !isSaving);
            ViewUtils.setVisible(this.mSaveHintLayout, isSaving);
            this.shareAdapter.setItemsEnabled(!isSaving);
            this.mBtnHome.setEnabled(!isSaving);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is reloaded on every resume as well as after a successful save.
        updatePreview();
        LogUtils.debug(getPageName(), "onResume pid=" + android.os.Process.myPid());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("KEY_HAS_POPUP_RATE", this.ratePopupShown);
        bundle.putBoolean("KEY_ENABLED_SHOW_BTN_HOME", this.homeButtonShown);
        bundle.putString("mSavedImagePath", this.savedImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.ratePopupShown = PreferenceStates.hasPopupRate(bundle);
        this.homeButtonShown = PreferenceStates.isHomeButtonShown(bundle);
        this.savedImagePath = ImageResultActivity.getSavedImagePath(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open confirm fragment handles back first; with no fragment at all, back returns to
        // the editor instead of closing the page; otherwise the default handling runs.
        if (FragmentExistUtils.isFragmentVisible(this, BackConfirmFragment.class)) {
            ((BackConfirmFragment) FragmentFactory.findFragment(this, BackConfirmFragment.class)).handleBack();
        } else if (FragmentFactory.getFragmentCount(this) == 0) {
            returnToEditor();
        } else {
            super.onBackPressed();
        }
    }

    private void updatePreview() {
        HandlerUtils.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                // It runs as a posted message, so the bar hides after the current UI work.
                ViewUtils.setVisibility(ImageResultActivity.this.mPreViewProgressbar, View.GONE);
            }
        });
        // 70 dp converted to pixels gives a square target for the loader, e.g. 210 px at a density
        // of 3.
        int size = DimenUtils.dpToPx(this, 70.0f);
        ImageLoader.loadPreview(this, this.mImagePreview, this.mImageThumbnail, this.savedImagePath, size, size);
    }

    @OnClick
    public void onClick(View view) {
        // The ids are the ones the view binding wires to the back button, the home button and the
        // preview image, in the order of these cases.
        switch (view.getId()) {
            case 2131296382:
                returnToEditor();
                Analytics.logEvent(this, "Click_Result", "BtnBack");
                return;
            case 2131296409:
                Analytics.logEvent(this, "Click_Result", "BtnHome");
                // The temporary folder inside the save folder is removed before going home.
                FileUtils.deleteFolder(this, AppPreferences.getSaveFolder(this) + "/.tattooTemp");
                goHome();
                return;
            case 2131296852:
                Analytics.logEvent(this, "Click_Result", "PreView");
                previewImage(this.savedImagePath);
                return;
            default:
                return;
        }
    }

    /**
     * Every share target is handled the same way here: the presenter gets the tapped holder
     * together with the current saved path.
     */
    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
        ((ResultPresenter) this.presenter).shareImage(this, viewHolder, this.savedImagePath);
    }

    @Override
    public final void onSaveProgress(final int progress) {
        // Updates are posted with runOnUiThread so the views are only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Progress never moves backwards: a value not above the bar's current one is
                // dropped, so 40 arriving after 55 leaves both bar and text at 55%.
                if (progress > ImageResultActivity.this.mSaveProgressBar.getProgress()) {
                    ImageResultActivity.this.mSaveProgressBar.setProgress(progress);
                    ImageResultActivity.this.mSaveCompleteTV.setText(progress + "%");
                }
            }
        });
    }

    @Override
    public final void onSaveResult(int result, String path) {
        // Home is re-enabled whatever the result, so the page can be left after a failure too.
        this.mBtnHome.setEnabled(true);
        // Only SAVE_OK sets a new path, so after any failure the old path is replaced.
        this.savedImagePath = "";
        ViewUtils.setVisible(this.mSaveCompleteTV, false);
        switch (result) {
            case GraphicsItemGroup.SAVE_OK:
                // The save count goes up only while the user has not rated.
                if (!AppPreferences.hasRated(this)) {
                    AppPreferences.setSaveCount(this, AppPreferences.getSaveCount(this) + 1);
                }
                // The rate prompt shows once per page; the flag is kept across recreation.
                this.ratePopupShown = ((ResultPresenter) this.presenter).showRateIfNeeded(this.ratePopupShown, this);
                // The new path is set before updatePreview so the loader reads the file just
                // saved.
                this.savedImagePath = path;
                updatePreview();
                ViewUtils.setVisible(this.mPreviewLayout, true);
                ViewUtils.setVisible(this.mSaveHintLayout, false);
                this.mSaveProgressBar.stopAnimating();
                // Sharing is turned on only in this branch, so after a failed save the share row
                // stays disabled.
                this.shareAdapter.setItemsEnabled(true);
                GraphicsItemUtils.setSaveFailed(false);
                MediaUtils.scanFile(this, path);
                LogUtils.debug("TesterLog-Save", "图片保存成功");
                return;
            // Each failure logs its own analytics event and shows an error dialog with its own
            // message and the result code.
            case GraphicsItemGroup.SAVE_NO_SDCARD:
                FragmentFactory.showErrorDialog(this, getString(2131689936), result);
                Analytics.logEvent(this, "Error_Save", "SDCardNotMounted");
                return;
            case GraphicsItemGroup.SAVE_NO_SPACE:
                Analytics.logEvent(this, "Error_Save", "NoEnoughSpace");
                FragmentFactory.showErrorDialog(this, getString(2131689938), result);
                return;
            case GraphicsItemGroup.SAVE_OUT_OF_MEMORY:
                Analytics.logEvent(this, "Error_Save", "OOM");
                FragmentFactory.showErrorDialog(this, getString(2131689828), result);
                return;
            default:
                Analytics.logEvent(this, "Error_Save", "FailedForOtherReason_" + result);
                FragmentFactory.showErrorDialog(this, getString(2131689932), result);
                // Only this branch sets the failure flag; the other failures leave it unchanged.
                GraphicsItemUtils.setSaveFailed(true);
                return;
        }
    }

    /**
     * Cancels any running save and releases the ad card manager before starting the editor.
     */
    private boolean returnToEditor() {
        boolean returned = true;
        GraphicsItemGroup.getInstance(this).cancel();
        if (this != null) {
            LogUtils.debug("AppExitUtils", "appBackEditProcess");
            Intent currentIntent = getIntent();
            Intent editIntent = new Intent();
            AdCardManager.getInstance().release();
            // CLEAR_TOP reuses an editor already in the task and closes the activities above it.
            editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            editIntent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
            editIntent.setClass(this, ImageEditActivity.class);
            // The source paths from the intent that opened this page are passed on after empty
            // entries are removed.
            if (currentIntent != null && currentIntent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
                ArrayList<String> filePaths = currentIntent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
                ListUtils.removeEmpty(filePaths);
                editIntent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
                LogUtils.debug("AppExitUtils", "filePaths=" + filePaths);
            }
            startActivity(editIntent);
            finish();
        } else {
            returned = false;
        }
        return returned;
    }

    @Override
    public final void showHomeButton() {
        this.homeButtonShown = true;
        ViewUtils.setVisibility(this.mBtnHome, View.VISIBLE);
    }

    /**
     * These three getters answer ResultPageView queries with a fixed file-name prefix, the folder
     * from app preferences and the feature switch from FeatureConfig.
     */
    @Override
    public final String getFilePrefix() {
        return "PhotoCollage_";
    }

    @Override
    public final String getSaveDirectory() {
        return AppPreferences.getSaveFolder(this);
    }

    @Override
    public final boolean isFeatureEnabled() {
        return FeatureConfig.isEnabled();
    }
}
