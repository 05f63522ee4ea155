package com.jalralin.collagemaker.photoproc.freeitem;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.ArrayList;

/**
 * Helpers of the free (pinboard) collage: dropping its state and the size it is saved at.
 */
public final class FreeItemUtils {
    /** The longer side of a saved free collage, in pixels. */
    public static final int SAVE_SIZE = 1600;

    private FreeItemUtils() {
    }

    /**
     * Drops the free collage: its photos, ratio and board, and the stickers laid over it. The next
     * free editor starts empty.
     */
    public static void reset() {
        FreeItemManager.getInstance().reset();
        ItemManager itemManager = ItemManager.getInstance();
        // The board has no photo grid: a collage editor's last grid must not move its stickers.
        itemManager.containerItem = null;
        for (GraphicsItem item : new ArrayList<>(itemManager.getItems())) {
            itemManager.removeItem(item);
        }
    }

    /** Deselects every photo and sticker on the board. */
    public static void clearSelection() {
        FreeItemManager.getInstance().clearSelection();
        ItemManager.getInstance().clearSelection();
    }

    /** The width the board is saved at: its longer side becomes SAVE_SIZE. */
    public static int getSaveWidth(int width, int height) {
        if (width >= height) {
            return SAVE_SIZE;
        }
        return Math.max(1, Math.round((float) SAVE_SIZE * width / height));
    }
}
