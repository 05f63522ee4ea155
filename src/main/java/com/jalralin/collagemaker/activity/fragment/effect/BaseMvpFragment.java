/*
 * Supplies the lifecycle for panels backed by a presenter. onAttach stores the host activity and
 * context, and onCreate builds the subclass's presenter and attaches this fragment as its view.
 * onCreateView inflates getLayoutId and binds views with ButterKnife, and onDestroy detaches the
 * presenter.
 */
package com.jalralin.collagemaker.activity.fragment.effect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.mvp.base.BasePresenter;

import butterknife.ButterKnife;

/**
 * A panel fragment with a presenter: it inflates its layout, binds its views, and keeps the
 * presenter attached from onCreate to onDestroy. activity/mActivity, context/mContext and
 * presenter/mPresenter are the same objects under the names the panels use.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter> extends Fragment {
    protected AppCompatActivity activity;
    protected AppCompatActivity mActivity;
    protected Context context;
    protected Context mContext;
    /**
     * Null unless the host is an ImageEditActivity, so a panel shown in another activity must
     * check it before use.
     */
    protected ImageEditActivity mEditActivity;
    protected P presenter;
    protected P mPresenter;
    protected View mRootView;

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract String getFragmentName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context makes this cast throw.
        activity = mActivity = (AppCompatActivity) context;
        this.context = mContext = context;
        mEditActivity = context instanceof ImageEditActivity ? (ImageEditActivity) context : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built once per onCreate and attached before onCreateView has run, so
        // the fragment's views do not exist yet when it attaches.
        presenter = mPresenter = (P) createPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Binding after inflation fills the view fields that subclasses read from onViewCreated
        // on.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
