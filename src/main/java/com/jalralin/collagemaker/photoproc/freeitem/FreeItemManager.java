package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The free (pinboard) collage: its photos in drawing order, the selected one, the board's ratio
 * and the board's rect on screen. It outlives the editor, so the result page can save it and the
 * editor finds its photos again on return.
 */
public class FreeItemManager {
    private static final FreeItemManager INSTANCE = new FreeItemManager();
    /** The share of its grid cell a photo takes when first laid out. */
    private static final float PLACE_SCALE = 0.85f;

    private final List<FreeItem> items = new ArrayList<>();
    private FreeItem selectedItem;
    /** Width over height of the board; 0 = free, the board takes all the room it has. */
    private float ratio;
    private final RectF boardRect = new RectF();
    /** False until the photos are laid out on a board. */
    private boolean placed;

    public static FreeItemManager getInstance() {
        return INSTANCE;
    }

    public List<FreeItem> getItems() {
        return items;
    }

    /** The new photos replace the old; they are laid out when the board is next set. */
    public void setItems(List<FreeItem> newItems) {
        items.clear();
        items.addAll(newItems);
        selectedItem = null;
        placed = false;
    }

    public FreeItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(FreeItem item) {
        clearSelection();
        selectedItem = item;
        if (item != null) {
            item.setSelected(true);
        }
    }

    public void clearSelection() {
        for (FreeItem item : items) {
            item.setSelected(false);
        }
        selectedItem = null;
    }

    /** True while the board has no fixed ratio (the "free" entry). */
    public boolean isDefault() {
        return ratio <= 0;
    }

    /** The chosen ratio, or the board's own shape while it is free (0 before it has a size). */
    public float getRatio() {
        if (isDefault()) {
            return boardRect.height() > 0 ? boardRect.width() / boardRect.height() : 0f;
        }
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public RectF getBoardRect() {
        return boardRect;
    }

    /**
     * Sets the board's rect. Photos and stickers already on the board keep their place relative
     * to it (their centres go with it; they scale by the root of its change in area, so going
     * back to an earlier rect puts them back as they were); photos not yet laid out are spread
     * over it.
     */
    public void setBoardRect(RectF rect) {
        if (placed && !boardRect.isEmpty() && !rect.isEmpty() && !boardRect.equals(rect)) {
            Matrix map = new Matrix();
            map.setRectToRect(boardRect, rect, Matrix.ScaleToFit.FILL);
            float scale = (float) Math.sqrt(rect.width() * rect.height() / (boardRect.width() * boardRect.height()));
            List<GraphicsItem> all = new ArrayList<GraphicsItem>(items);
            all.addAll(ItemManager.getInstance().getItems());
            for (GraphicsItem item : all) {
                float[] centre = {item.getWidth() / 2f, item.getHeight() / 2f};
                item.getMatrix().mapPoints(centre);
                float[] to = centre.clone();
                map.mapPoints(to);
                item.getMatrix().postScale(scale, scale, centre[0], centre[1]);
                item.getMatrix().postTranslate(to[0] - centre[0], to[1] - centre[1]);
            }
        }
        boardRect.set(rect);
        if (!placed && !rect.isEmpty()) {
            placeItems();
        }
    }

    /** Spreads the photos over the board in a grid, each fitted and centred in its cell. */
    private void placeItems() {
        int count = items.size();
        if (count > 0) {
            int columns = (int) Math.ceil(Math.sqrt(count));
            int rows = (int) Math.ceil((float) count / columns);
            float cellWidth = boardRect.width() / columns;
            float cellHeight = boardRect.height() / rows;
            for (int i = 0; i < count; i++) {
                FreeItem item = items.get(i);
                float centreX = boardRect.left + cellWidth * (i % columns + 0.5f);
                float centreY = boardRect.top + cellHeight * (i / columns + 0.5f);
                float scale = PLACE_SCALE * Math.min(cellWidth / item.getWidth(), cellHeight / item.getHeight());
                Matrix matrix = item.getMatrix();
                matrix.reset();
                matrix.postScale(scale, scale);
                matrix.postTranslate(centreX - item.getWidth() * scale / 2f, centreY - item.getHeight() * scale / 2f);
            }
        }
        placed = true;
    }

    /** Drops the free collage: its photos, the selection, the ratio and the board. */
    public void reset() {
        items.clear();
        selectedItem = null;
        ratio = 0f;
        boardRect.setEmpty();
        placed = false;
    }
}
