package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.Rect;

import com.jalralin.collagemaker.mvp.view.FrameView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;

/**
 * The frame panel's presenter: puts a frame round the collage and sizes the collage inside it.
 * Apply keeps the frame; cancel puts back the one the panel opened with. Both close the panel.
 */
public class FramePresenter extends BaseAttachPresenter<FrameView> {
    private int entryIndex;
    private float entryScale = 0.75f;

    @Override
    public void attachView(FrameView view) {
        super.attachView(view);
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid != null) {
            entryIndex = grid.getFrameIndex();
            entryScale = grid.getFrameScale();
        }
    }

    /** Frame index (1..14) round the collage, which takes scale (0.5..1) of it. */
    public void applyFrame(Rect maxDisplaySize, int index, float scale) {
        setFrameSize(index, scale);
    }

    public void removeFrame(Rect maxDisplaySize) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid != null) {
            setFrameSize(0, grid.getFrameScale());
        }
    }

    public void setFrameSize(int index, float scale) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid != null) {
            grid.setFrame(index, scale);
            if (view != null) {
                view.notifyEditActivity();
            }
        }
    }

    /** The fit scale for the bar's progress 0..20: 0.5..1. */
    public float getFitScale(int progress) {
        return progress / 40f + 0.5f;
    }

    /** Zooms the single photo to scale of its fit. */
    public void setFitScale(float scale) {
        ImageItem item = GraphicsItemUtils.getSelectedImageItem();
        if (item != null && item.getScale() > 0) {
            item.zoom(scale / item.getScale());
            if (view != null) {
                view.notifyEditActivity();
            }
        }
    }

    public void apply() {
        if (view != null) {
            view.removeFragment(view.getClass());
        }
    }

    public void cancel() {
        setFrameSize(entryIndex, entryScale);
        if (view != null) {
            view.removeFragment(view.getClass());
        }
    }
}
