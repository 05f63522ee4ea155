package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.ArrayList;

/**
 * Helpers of the free (pinboard) collage: dropping its state, decoding its photos and the size it
 * is saved at.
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

    /** Decodes a photo sampled down so that its longer side is about maxSide; null if unreadable. */
    public static Bitmap decodeBitmap(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
