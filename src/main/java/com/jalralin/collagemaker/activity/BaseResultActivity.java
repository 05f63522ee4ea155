package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.commonfragment.WelcomeSubFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.ResultPresenter;
import com.jalralin.collagemaker.mvp.view.ResultPageView;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.utils.IntentUtils;

import java.io.File;

/**
 * Base of the result pages shown after a save: sets the page layout, binds its views, holds the
 * result presenter and offers Home and the full-screen preview of the saved file.
 */
public abstract class BaseResultActivity extends BaseActivity implements ResultPageView {
    /**
     * The result presenter; the pages cast it to ResultPresenter.
     */
    protected BasePresenter<ResultPageView> presenter;
    /**
     * Set when the layout could not be set or bound; the page then skips its own setup.
     */
    protected boolean initFailed = false;

    /**
     * The page name, also used as the log tag.
     */
    protected abstract String getPageName();

    protected abstract int getLayoutId();

    @Override
    protected String getScreenName() {
        return getPageName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        } catch (RuntimeException e) {
            LogUtils.error(getPageName(), "init failed", e);
            initFailed = true;
        }
        presenter = new ResultPresenter();
        presenter.attachView(this);
        // The welcome offer opens over a new result page until it is skipped or was shown 4 times.
        if (savedInstanceState == null && !initFailed && !BillingUtils.isPro(this)
                && AppPreferences.isWelcomeSubEnabled(this)) {
            AppPreferences.increaseWelcomeSubShowCount(this);
            FragmentFactory.addFragment(this, WelcomeSubFragment.class, null, R.id.expand_fragment_layout, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * A null bundle means a fresh start, which gives a null path and so triggers a new save in
     * onCreate.
     */
    protected static String getSavedImagePath(Bundle bundle) {
        return bundle != null ? bundle.getString("mSavedImagePath") : null;
    }

    /**
     * Back to the home screen: CLEAR_TOP closes the editor and this page above it.
     */
    protected void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the saved image full screen in the device's image viewer.
     */
    protected void previewImage(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(IntentUtils.getContentUri(this, new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Name prefix of the saved file.
     */
    public String getFilePrefix() {
        return "";
    }

    /**
     * Folder the image is saved to.
     */
    public String getSaveDirectory() {
        return AppPreferences.getSaveFolder(this);
    }

    public boolean isFeatureEnabled() {
        return false;
    }
}
