package com.jalralin.collagemaker.mvp.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.IBaseAttachView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;

/** The presenter of a panel attached to an editor: it resizes the collage for the panel. */
public abstract class BaseAttachPresenter<V extends IBaseAttachView> extends BasePresenter<V> {

    /** The editor that the panel is attached to. */
    protected Context getContext() {
        return ((Fragment) view).getActivity();
    }

    /** Shows the collage at displaySize; a null size changes nothing. */
    public void updateDisplaySize(Rect displaySize, float ratio) {
        if (displaySize == null || view == null) {
            return;
        }
        if (getContext() instanceof ImageEditActivity) {
            ((ImageEditActivity) getContext()).onPanelDisplaySize();
        }
        view.setDisplaySize(displaySize.width(), displaySize.height());
        GraphicsItemGroup.setDisplayRect(displaySize);
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid != null) {
            grid.setSize(displaySize.width(), displaySize.height());
        }
        view.notifyEditActivity();
    }

    /**
     * When the panel closes, the collage takes the editor's whole preview again, at ratio, and
     * takes touches again.
     */
    public void restoreDisplayRatio(float ratio) {
        if (view != null && getContext() instanceof ImageEditActivity) {
            ((ImageEditActivity) getContext()).fitDisplay(ratio);
            view.setItemViewEnabled(true);
        }
    }
}
