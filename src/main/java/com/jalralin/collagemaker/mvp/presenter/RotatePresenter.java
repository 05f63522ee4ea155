package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.mvp.view.RotateView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;

/**
 * The rotate panel's presenter: turns, moves and zooms the selected photo (the first one when
 * none is selected), and keeps the zoom buttons enabled while the photo can zoom that way.
 */
public class RotatePresenter extends BaseAttachPresenter<RotateView> {
    /** ImageItem zooms up to five times its fit. */
    private static final float MAX_ZOOM = 5f;

    /** Turns the photo by degree. */
    public void rotate(float degree) {
        ImageItem item = getItem();
        if (item != null) {
            item.rotate(degree);
            refresh(item);
        }
    }

    public void translate(float dx, float dy) {
        ImageItem item = getItem();
        if (item != null) {
            item.translate(dx, dy);
            refresh(item);
        }
    }

    public void scale(float factor) {
        ImageItem item = getItem();
        if (item != null) {
            item.zoom(factor);
            refresh(item);
        }
    }

    /** Back to the photo's default fit in its cell. */
    public void reset() {
        ImageItem item = getItem();
        if (item != null) {
            item.reset();
            refresh(item);
        }
    }

    /** The panel is closing: the photo is let go. */
    public void release() {
        GraphicsItemUtils.clearSelection();
        if (view != null) {
            view.notifyEditActivity();
        }
    }

    private ImageItem getItem() {
        ImageItem item = GraphicsItemUtils.getSelectedImageItem();
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (item == null && grid != null && grid.size() > 0) {
            item = grid.getItems().get(0);
            grid.selectItemAt(item.getCell().centerX(), item.getCell().centerY());
        }
        return item;
    }

    private void refresh(ImageItem item) {
        if (view != null) {
            view.setZoomInEnabled(item.getScale() < MAX_ZOOM - 0.001f);
            view.setZoomOutEnabled(item.getScale() > 1.001f);
            view.notifyEditActivity();
        }
    }
}
