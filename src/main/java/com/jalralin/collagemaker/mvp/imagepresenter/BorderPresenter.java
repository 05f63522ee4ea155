package com.jalralin.collagemaker.mvp.imagepresenter;

import com.jalralin.collagemaker.mvp.imageview.BorderView;
import com.jalralin.collagemaker.mvp.presenter.BaseAttachPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;

/** The border panel's presenter: the collage's outer border and the space between its cells. */
public class BorderPresenter extends BaseAttachPresenter<BorderView> {

    /** The outer border, 0..1 (a tenth of the collage's shorter side at 1). */
    public void setBorderRatio(float ratio) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid != null) {
            grid.setBorderWidth(ratio);
            refresh();
        }
    }

    /** Free-style templates: the share of its place each cell keeps. */
    public void setSpaceRatio(float ratio) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid != null) {
            grid.setSpaceRatio(ratio);
            refresh();
        }
    }

    /** The space between cells from the bar: progress 100 is a space of scale. */
    public void setSpaceWidth(int progress, float scale) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid != null) {
            grid.setSpaceWidth(progress * scale / 100f);
            refresh();
        }
    }

    private void refresh() {
        if (view != null) {
            view.notifyEditActivity();
        }
    }
}
