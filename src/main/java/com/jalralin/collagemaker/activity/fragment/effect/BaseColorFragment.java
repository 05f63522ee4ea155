package com.jalralin.collagemaker.activity.fragment.effect;

import android.view.View;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.mvp.base.BasePresenter;

/**
 * A small style panel (text colour, background, snap, font) shown inside a tool's panel area. The
 * visibility hooks tell the host what the panel wants around it; the text panels want neither bar,
 * no back-stack entry and no keeping alive. refreshItemView redraws the edited item.
 */
public abstract class BaseColorFragment<V, P extends BasePresenter> extends BaseMvpFragment<V, P> {

    protected boolean isToolbarVisible() {
        return true;
    }

    protected boolean isBottomBarVisible() {
        return true;
    }

    protected boolean isPreviewEnabled() {
        return true;
    }

    protected boolean isTrackingEnabled() {
        return true;
    }

    protected boolean isAddToBackStack() {
        return true;
    }

    protected boolean isKeepAlive() {
        return true;
    }

    /** The panel's name for logs. */
    protected String getPanelName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getFragmentName() {
        return getPanelName();
    }

    /** Redraws the collage after the edited item changed (index as EditLayoutView.refresh takes it). */
    protected void refreshItemView(int index) {
        View view = mActivity != null ? mActivity.findViewById(R.id.edit_layout_view) : null;
        if (view instanceof EditLayoutView) {
            ((EditLayoutView) view).refresh(index);
        } else if (mActivity != null && mActivity.findViewById(R.id.item_view) != null) {
            mActivity.findViewById(R.id.item_view).invalidate();
        }
    }
}
