package com.jalralin.collagemaker.mvp.presenter;

import android.app.Activity;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.mvp.view.IBaseAttachView;
import com.jalralin.collagemaker.mvp.view.TattooViewListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TattooItem;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The tattoo picker's and the tattoo editor's presenter. A tattoo session runs from opening the
 * picker to apply (the tattoos stay, committed) or cancel (new tattoos go, the others return to
 * their committed state); either closes both fragments.
 */
public class TattooPresenter extends BaseAttachPresenter<IBaseAttachView> {

    /**
     * The editor uses the picker's cancel and OK bar, which the picker hid as it closed before the
     * editor opened.
     */
    @Override
    public void attachView(IBaseAttachView view) {
        super.attachView(view);
        if (view instanceof TattooViewListener) {
            setBarVisible(true);
        }
    }

    private void setBarVisible(boolean visible) {
        if (getContext() instanceof Activity) {
            ViewUtils.setVisible(((Activity) getContext()).findViewById(R.id.fl_container), visible);
        }
    }

    public void apply() {
        for (GraphicsItem item : ItemManager.getInstance().getItems()) {
            if (item instanceof TattooItem) {
                ((TattooItem) item).setEraserEnabled(false);
                ((TattooItem) item).commit();
            }
        }
        GraphicsItemUtils.setItemChanged(true);
        close();
    }

    public void cancel() {
        for (GraphicsItem item : new ArrayList<>(ItemManager.getInstance().getItems())) {
            if (item instanceof TattooItem) {
                if (((TattooItem) item).isCommitted()) {
                    ((TattooItem) item).restore();
                } else {
                    ItemManager.getInstance().removeItem(item);
                }
            }
        }
        close();
    }

    private void close() {
        if (view == null) {
            return;
        }
        if (view instanceof TattooViewListener) {
            ((TattooViewListener) view).onTattooSessionEnd();
        }
        ItemManager.getInstance().clearSelection();
        view.removeFragment(ImageTattooFragment.class);
        view.removeFragment(TattooFragment.class);
        setBarVisible(false);
        view.invalidateEditLayout();
    }

    public void undo() {
        TattooItem item = GraphicsItemUtils.getCurrentTattoo();
        if (item != null && item.undo()) {
            invalidate();
        }
    }

    public void redo() {
        TattooItem item = GraphicsItemUtils.getCurrentTattoo();
        if (item != null && item.redo()) {
            invalidate();
        }
    }

    /** Opens the picker over the editor to add another tattoo. */
    public void addSticker() {
        if (view != null && !view.hasFragment(TattooFragment.class)) {
            view.addFragment(TattooFragment.class, null, true, false);
        }
    }

    public void setOpacity(float opacity) {
        TattooItem item = GraphicsItemUtils.getCurrentTattoo();
        if (item != null) {
            item.setOpacity(opacity);
            invalidate();
        }
    }

    /** Switches the item view's touch on the tattoos between moving them and erasing them. */
    public void setEraserEnabled(boolean enabled) {
        for (GraphicsItem item : ItemManager.getInstance().getItems()) {
            if (item instanceof TattooItem) {
                ((TattooItem) item).setEraserEnabled(enabled);
            }
        }
    }

    private void invalidate() {
        if (view != null) {
            view.invalidateEditLayout();
        }
    }
}
