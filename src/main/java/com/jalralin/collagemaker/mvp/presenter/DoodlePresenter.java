package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.mvp.view.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

/**
 * The doodle panel's presenter. While it is attached the doodle surface is shown (it draws into
 * the selected doodle item) and the item view's handles are hidden.
 */
public class DoodlePresenter extends BaseAttachPresenter<DoodleView> {

    @Override
    public void attachView(DoodleView view) {
        super.attachView(view);
        view.showDoodleView();
        view.hideItemViewHandles();
    }

    @Override
    public void detachView() {
        if (view != null) {
            view.hideDoodleView();
            view.showItemViewHandles();
        }
        super.detachView();
    }

    /** Eraser strokes clear the doodle; brush strokes paint it. */
    public static void setEraserMode(boolean eraser) {
        DoodleItem item = GraphicsItemUtils.getDoodleItem();
        if (item != null) {
            item.setEraserMode(eraser);
        }
    }

    public void undo() {
        DoodleItem item = GraphicsItemUtils.getDoodleItem();
        if (item != null) {
            item.undo();
            redraw();
        }
    }

    public void redo() {
        DoodleItem item = GraphicsItemUtils.getDoodleItem();
        if (item != null) {
            item.redo();
            redraw();
        }
    }

    /** Drops this session's strokes; a doodle begun in it and left empty goes away. */
    public void cancel() {
        DoodleItem item = GraphicsItemUtils.getDoodleItem();
        if (item != null) {
            item.cancel();
            if (item.isEmptyNew()) {
                ItemManager.getInstance().removeItem(item);
            }
            redraw();
        }
    }

    @Override
    protected void redraw() {
        if (view != null) {
            view.invalidateEditLayout();
        }
    }
}
