/*
 * Shows the result page for a free-layout collage: it either saves the edited layout or previews
 * an image that is already saved, and offers share targets for it. onCreate reads the layout
 * height, layout width and save width from the intent. Only when all three are nonzero and no
 * saved path is known does it start a SaveManager, which reports back through updateSaveProgress
 * and onSaveFinished. Until a save succeeds, the save hint with its circular progress is shown and
 * sharing is disabled; success swaps in the preview. mSavedImagePath is the state that preview,
 * sharing and instance saving all read, and back returns to ImageFreeActivity.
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
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.advertisement.card.AdCardManager;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.PreferenceStates;
import com.jalralin.collagemaker.mvp.presenter.ResultPresenter;
import com.jalralin.collagemaker.mvp.view.ResultPageView;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ImageLoader;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemUtils;
import com.jalralin.collagemaker.photoproc.freeitem.SaveManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.R;

import java.util.ArrayList;

/**
 * Acts as the click listener for share rows, the view for the presenter's rate and home-button
 * callbacks, and the listener for save progress and completion.
 */
public class FreeResultActivity extends BaseResultActivity implements
    ItemClickSupport.OnItemClickListener, ResultPageView, SaveManager.OnSaveListener {
  @BindView(R.id.btn_back)
  AppCompatImageView mBtnBack;
  @BindView(R.id.result_home)
  AppCompatImageView mBtnHome;

  @BindView(R.id.save_text)
  TextView mSaveText;
  @BindView(R.id.result_share_rv)
  RecyclerView mShareRecyclerView;

  @BindView(R.id.preview_loading)
  ProgressBar mPreViewProgressbar;
  @BindView(R.id.image_thumbnail)
  ImageView mImageThumbnail;
  @BindView(R.id.preview_layout)
  LinearLayout mPreviewLayout;
  @BindView(R.id.image_preview)
  AppCompatImageView mImagePreview;
  @BindView(R.id.image_preview_layout)
  FrameLayout mImagePreviewLayout;
  @BindView(R.id.save_layout)
  LinearLayout mSaveHintLayout;
  @BindView(R.id.save_progress)
  CircularProgressView mSaveProgressBar;
  @BindView(R.id.save_complete_tv)
  TextView mSaveCompleteTV;

  /**
   * Set only when this page starts a save itself, so onSaveFinished and returnToEditor must both
   * check it for null.
   */
  private SaveManager mSaveManager;
  /**
   * Starts from the saved state or getSavedImagePath, is replaced by the SaveManager's path after
   * a successful save, and becomes the empty string after a finished save that left it null.
   */
  private String mSavedImagePath;

  /**
   * True once the rate prompt has been shown on this page; it is passed into showRateIfNeeded,
   * replaced by its result, and written to the saved state.
   */
  private boolean mHasPopupRate = false;
  private ShareAdapter mShareAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtils.debug(getPageName(), "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
    ViewUtils.applyTypeface(mSaveText, this);

    boolean inFreeSave = false;
    mSavedImagePath = getSavedImagePath(savedInstanceState);

    mShareRecyclerView.setLayoutManager(new LinearLayoutManager(
        this, LinearLayoutManager.HORIZONTAL, false));
    ItemClickSupport.addTo(mShareRecyclerView).setOnItemClickListener(this);
    mShareAdapter = new ShareAdapter(this);
    mShareRecyclerView.setAdapter(mShareAdapter);
    mShareRecyclerView.addItemDecoration(new ItemSpacingDecoration());

    int width = 0;
    int height = 0;
    int saveWidth = 0;

    Intent intent = getIntent();
    if (intent != null) {
      height = intent.getIntExtra("LAYOUT_HEIGHT", 0);
      width = intent.getIntExtra("LAYOUT_WIDTH", 0);
      saveWidth = intent.getIntExtra("FREE_SAVE_WIDTH", 0);
    }
    // Missing extras default to 0. For example, LAYOUT_HEIGHT 1200, LAYOUT_WIDTH 900 and
    // FREE_SAVE_WIDTH 1080 with no known path start a save; if any extra is 0, the page expects an
    // existing file instead.
    inFreeSave = mSavedImagePath == null && height != 0
        && width != 0 && saveWidth != 0;
    if (inFreeSave) {
      mSaveManager = new SaveManager(this, height, width, this);
      mSaveManager.setSaveWidth(saveWidth);
      mSaveManager.startSave();
    } else if (!FileUtils.isFileExists(mSavedImagePath)) {
      goHome();
      return;
    }
    // The preview and save-hint layouts are shown one at a time, and home and sharing stay
    // disabled during a save because no path exists yet.
    mSaveProgressBar.setAnimating(false);
    ViewUtils.setVisible(mPreviewLayout, !inFreeSave);
    ViewUtils.setVisible(mSaveHintLayout, inFreeSave);
    mShareAdapter.setItemsEnabled(!inFreeSave);
    mBtnHome.setEnabled(!inFreeSave);
  }

  @Override
  protected final String getPageName() {
    return "FreeResultActivity";
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_result;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The preview reloads on every resume, so a path restored after recreation is shown again.
    updatePreview();
    LogUtils.debug(getPageName(), "onResume pid=" + android.os.Process.myPid());
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // The path key must match the literal read in onRestoreInstanceState; the other two keys are
    // read back through PreferenceStates helpers.
    outState.putBoolean("KEY_HAS_POPUP_RATE", mHasPopupRate);
    outState.putBoolean("KEY_ENABLED_SHOW_BTN_HOME", mBtnHomeShown);
    outState.putString("mSavedImagePath", mSavedImagePath);
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    mHasPopupRate = PreferenceStates.hasPopupRate(savedInstanceState);
    mBtnHomeShown = PreferenceStates.isHomeButtonShown(savedInstanceState);
    mSavedImagePath = savedInstanceState.getString("mSavedImagePath");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // With no fragment shown, back goes to the editor; otherwise the default back handling acts on
    // the shown fragments.
    if (FragmentFactory.getFragmentCount(this) == 0) {
      returnToEditor();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Hides the loading spinner through a task posted to the main thread, then loads the saved image
   * into the large preview and a 70 dp square thumbnail (210 px per side at density 3.0).
   */
  private void updatePreview() {
    HandlerUtils.postToMainThread(new Runnable() {
      @Override
      public final void run() {
        ViewUtils.setVisibility(mPreViewProgressbar, View.GONE);
      }
    });

    final int size = DimenUtils.dpToPx(FreeResultActivity.this, 70.0F);
    ImageLoader.loadPreview(FreeResultActivity.this, mImagePreview,
        mImageThumbnail, mSavedImagePath, size, size);
  }

  @OnClick({R.id.btn_back, R.id.result_home, R.id.image_preview})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        returnToEditor();
        Analytics.logEvent(this, "Click_Result", "BtnBack");
        break;
      case R.id.result_home:
        Analytics.logEvent(this, "Click_Result", "BtnHome");
        // Only the home path resets FreeItemUtils; back leaves it untouched on the way to the
        // editor.
        FreeItemUtils.reset();
        goHome();
        break;
      case R.id.image_preview:
        Analytics.logEvent(this, "Click_Result", "PreView");
        previewImage(mSavedImagePath);
        break;
    }
  }

  /**
   * Every share row hands the holder and the current path to the presenter; rows are enabled only
   * once a path exists.
   */
  @Override
  public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
    ((ResultPresenter) presenter)
        .shareImage(this, holder, mSavedImagePath);
  }

  @Override
  public final void onSaveFinished() {
    // The save listener may call from another thread, so all view work here runs on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        // Home is re-enabled for every result code, so the user can leave even after a failed
        // save.
        mBtnHome.setEnabled(true);

        if (mSaveManager == null) {
          LogUtils.debug(getPageName(), "onFinishSaved mSaveManager == null");
          return;
        }
        switch (mSaveManager.getResultCode()) {
          case SaveManager.RESULT_OK:
            // The save count grows only while the user has not rated, and it is kept in app
            // preferences.
            if (!AppPreferences.hasRated(FreeResultActivity.this)) {
              AppPreferences.setSaveCount(FreeResultActivity.this, AppPreferences.getSaveCount(FreeResultActivity.this) + 1);
            }
            // The rate prompt shows once per page; onSaveInstanceState keeps the flag.
            mHasPopupRate = ((ResultPresenter) presenter).showRateIfNeeded(mHasPopupRate, FreeResultActivity.this);
            // The new file is registered with the media scanner before the preview loads it and
            // sharing is enabled.
            mSavedImagePath = mSaveManager.getSavedPath();
            MediaUtils.scanFile(FreeResultActivity.this, mSavedImagePath);

            updatePreview();
            ViewUtils.setVisible(mPreviewLayout, true);
            ViewUtils.setVisible(mSaveHintLayout, false);
            mShareAdapter.setItemsEnabled(true);
            GraphicsItemUtils.setSaveFailed(false);
            break;
          case SaveManager.RESULT_NO_SDCARD:
            // Each error case shows a dialog built from a string resource and a numeric code, then
            // logs the cause; the save hint stays visible and sharing stays disabled.
            FragmentFactory.showErrorDialog(
                FreeResultActivity.this, getString(2131689936),
                2);
            Analytics.logEvent(FreeResultActivity.this, "Error_Save", "SDCardNotMounted");
            break;
          case SaveManager.RESULT_NO_SPACE:
            FragmentFactory.showErrorDialog(
                FreeResultActivity.this, getString(2131689938),
                3);
            Analytics.logEvent(FreeResultActivity.this, "Error_Save", "NoEnoughSpace");
            break;
          // Any other result code only logs the failure and flags it in GraphicsItemUtils.
          default:
            Analytics.logEvent(FreeResultActivity.this, "Error_Save", "FailedForOtherReason_1");
            GraphicsItemUtils.setSaveFailed(true);
            break;
        }
        // After a finished save the path is never null; after a failure it is the empty string.
        if (mSavedImagePath == null) {
          mSavedImagePath = "";
        }
      }
    });
  }

  /**
   * Progress only moves forward: a report of 40 after 55 is dropped, so the ring and the percent
   * text never go back.
   */
  @Override
  public final void updateSaveProgress(final int progress) {
    runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        if (progress > mSaveProgressBar.getProgress()) {
          mSaveProgressBar.setProgress(progress);
          mSaveCompleteTV.setText(progress + "%");
        }
      }
    });
  }

  /**
   * Builds an intent for ImageFreeActivity that is marked as coming from the result page and
   * forwards the incoming path list with empty entries removed. It also releases the ad card
   * manager, then finishes this page and returns true.
   */
  private boolean returnToEditor() {
    // Back, by key or button, stops a save that is still running before returning to the editor.
    if (mSaveManager != null) {
      mSaveManager.cancel();
    }
    if (this != null) {
      LogUtils.debug("AppExitUtils", "appBackEditProcess");
      Intent intent = getIntent();
      Intent intentBack = new Intent();
      AdCardManager.getInstance().release();
      // CLEAR_TOP brings back an editor instance already on the stack and removes the pages above
      // it, rather than adding a new editor on top.
      intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intentBack.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
      if (intent != null && intent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
        ArrayList<String> filePaths = intent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        ListUtils.removeEmpty(filePaths);
        intentBack.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
        LogUtils.debug("AppExitUtils", "filePaths=" + filePaths);
      }
      intentBack.setClass(this, ImageFreeActivity.class);
      startActivity(intentBack);
      finish();
      return true;
    }
    return false;
  }

  /**
   * Set when the presenter asks for the home button, and written to the saved state so the
   * button's shown state survives recreation.
   */
  private boolean mBtnHomeShown = false;
  @Override
  public final void showHomeButton() {
    mBtnHomeShown = true;
    ViewUtils.setVisibility(mBtnHome, View.VISIBLE);
  }
}
