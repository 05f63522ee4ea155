package com.jalralin.collagemaker.activity.fragment.commonfragment;

import com.jalralin.collagemaker.activity.fragment.effect.BaseMvpFragment;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.ProView;

/**
 * Base of the Pro subscription pages: a presenter fragment whose presenter reports to the page
 * as its ProView.
 */
public abstract class BaseProFragment extends BaseMvpFragment<ProView, BasePresenter>
        implements ProView {

    protected abstract BasePresenter createPresenter(ProView view);

    @Override
    protected final BasePresenter createPresenter() {
        return createPresenter(this);
    }

    /** Handles a back press; true when it was consumed. */
    public boolean onBackPressed() {
        return false;
    }
}
