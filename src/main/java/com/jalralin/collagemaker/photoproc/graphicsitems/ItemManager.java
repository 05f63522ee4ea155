package com.jalralin.collagemaker.photoproc.graphicsitems;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage's items: the photo grid (containerItem) and the items laid over it (stickers, texts,
 * doodle), with the one that is selected.
 */
public class ItemManager {
    private static final ItemManager INSTANCE = new ItemManager();

    public GraphicsItem containerItem;
    private final List<GraphicsItem> items = new ArrayList<>();
    private GraphicsItem selectedItem;

    public static ItemManager getInstance() {
        return INSTANCE;
    }

    public List<GraphicsItem> getItems() {
        return items;
    }

    public void addItem(GraphicsItem item) {
        items.add(item);
    }

    public void removeItem(GraphicsItem item) {
        items.remove(item);
        if (selectedItem == item) {
            selectedItem = null;
        }
    }

    public GraphicsItem getCurrentItem() {
        return selectedItem;
    }

    public void setSelectedItem(GraphicsItem item) {
        clearSelection();
        selectedItem = item;
        if (item != null) {
            item.setSelected(true);
        }
    }

    public void clearSelection() {
        for (GraphicsItem item : items) {
            item.setSelected(false);
        }
        if (containerItem instanceof GridContainerItem) {
            ((GridContainerItem) containerItem).deselectItem();
        }
        selectedItem = null;
    }

    /** Drops the whole collage, before a new one is built. */
    public void reset() {
        containerItem = null;
        items.clear();
        selectedItem = null;
    }
}
