package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

/**
 * Questions and settings about the collage now being edited, over ItemManager and the ratio
 * preferences. Single mode is a collage of one photo; its ratio may be the photo's own ("original",
 * stored as NaN).
 */
public final class GraphicsItemUtils {
    private static final String KEY_RATIO_SINGLE = "Ratio_Single";
    private static final String KEY_RATIO_MULTI = "Ratio_Multi";
    private static boolean saveFailed;
    private static boolean compareState;

    private GraphicsItemUtils() {
    }

    public static GridContainerItem getGridContainerItem() {
        GraphicsItem container = ItemManager.getInstance().containerItem;
        return container instanceof GridContainerItem ? (GridContainerItem) container : null;
    }

    public static boolean isGridContainerItemValid() {
        GridContainerItem grid = getGridContainerItem();
        return grid != null && grid.size() > 0;
    }

    public static int getGridImageItemSize() {
        GridContainerItem grid = getGridContainerItem();
        return grid != null ? grid.size() : 0;
    }

    public static int getItemCount() {
        return getGridImageItemSize();
    }

    public static boolean isSingleMode() {
        return getGridImageItemSize() == 1;
    }

    /** A collage of several photos is laid out by a template; a single photo fills the canvas. */
    public static boolean isTemplateMode() {
        return getGridImageItemSize() > 1;
    }

    public static boolean isImageRatioMode() {
        return isSingleMode() && Float.isNaN(getRatio(CollageMakerApplication.getInstance(), KEY_RATIO_SINGLE));
    }

    /** The selected photo; in single mode the only one. Null when none is selected. */
    public static ImageItem getSelectedImageItem() {
        GridContainerItem grid = getGridContainerItem();
        if (grid == null) {
            return null;
        }
        if (isSingleMode()) {
            return grid.getItems().get(0);
        }
        return grid.getSelectedItem();
    }

    public static boolean isValidImageItem(ImageItem item) {
        return item != null && item.getBitmap() != null && !item.getBitmap().isRecycled();
    }

    /** The photo's width over height as shown, with quarter turns taken into account. */
    public static float getImageRatio(ImageItem item) {
        boolean turned = Math.round(item.getRotation() / 90f) % 2 != 0;
        return turned ? (float) item.getHeight() / item.getWidth() : (float) item.getWidth() / item.getHeight();
    }

    public static String getRatioKey() {
        return isSingleMode() ? KEY_RATIO_SINGLE : KEY_RATIO_MULTI;
    }

    /** The stored canvas ratio (width over height) under key; NaN is the photo's own ratio. */
    public static float getRatio(Context context, String key) {
        return AppPreferences.getPreferences(context)
                .getFloat(key, KEY_RATIO_SINGLE.equals(key) ? Float.NaN : 1f);
    }

    public static void setRatio(Context context, float ratio, String key) {
        AppPreferences.getPreferences(context).edit().putFloat(key, ratio).apply();
    }

    /** The canvas ratio for single or multi mode; 1 where the photo's own ratio is stored. */
    public static float getLayoutRatio(Context context, boolean singleMode) {
        float ratio = getRatio(context, singleMode ? KEY_RATIO_SINGLE : KEY_RATIO_MULTI);
        return Float.isNaN(ratio) || ratio <= 0 ? 1f : ratio;
    }

    public static void clearSelection() {
        ItemManager.getInstance().clearSelection();
    }

    public static void setSaveFailed(boolean failed) {
        saveFailed = failed;
    }

    /** While set, the photos are drawn as loaded, without their filters (press-and-hold compare). */
    public static void setCompareState(boolean compare) {
        compareState = compare;
    }

    public static boolean isCompareState() {
        return compareState;
    }

    // Overlay items (stickers, tattoos) and the switches the sticker panels set.
    private static boolean editable = true;
    private static boolean scalable = true;
    private static boolean itemChanged;

    public static java.util.List<GraphicsItem> getItems() {
        return ItemManager.getInstance().getItems();
    }

    public static void addItem(GraphicsItem item) {
        ItemManager.getInstance().addItem(item);
    }

    public static void setSelectedItem(GraphicsItem item) {
        ItemManager.getInstance().setSelectedItem(item);
    }

    /** Whether an overlay item is selected. */
    public static boolean isItemSelected() {
        return ItemManager.getInstance().getCurrentItem() != null;
    }

    /** The selected tattoo, or null. */
    public static TattooItem getCurrentTattoo() {
        GraphicsItem item = ItemManager.getInstance().getCurrentItem();
        return item instanceof TattooItem ? (TattooItem) item : null;
    }

    /** Whether the grid's photos can be selected and moved on the item view. */
    public static void setEditable(boolean value) {
        editable = value;
    }

    public static boolean isEditable() {
        return editable;
    }

    /** Whether the grid's photos can be pinch-zoomed on the item view. */
    public static void setScalable(boolean value) {
        scalable = value;
    }

    public static boolean isScalable() {
        return scalable;
    }

    /** Marks the collage as changed since it was last saved. */
    public static void setItemChanged(boolean changed) {
        itemChanged = changed;
    }

    // The collage panels: template type, border and spacing, background mode, frame.

    /** The preference key of the template type in use (AppPreferences.getRatioType), per mode. */
    public static String getTemplateKey() {
        return isSingleMode() ? "TemplateType_Single" : "TemplateType_Multi";
    }

    /** The outer border (0..1), as the border panel shows it. */
    public static float getBorderWidth(Context context) {
        GridContainerItem grid = getGridContainerItem();
        return grid != null ? grid.getBorderWidth() : 0;
    }

    /** The space between cells (0..10). */
    public static float getSpaceWidth(Context context) {
        GridContainerItem grid = getGridContainerItem();
        return grid != null ? grid.getSpaceWidth() : 0;
    }

    /** The free-style templates' cell share (0.5..1). */
    public static float getSpaceRatio(Context context) {
        GridContainerItem grid = getGridContainerItem();
        return grid != null ? grid.getSpaceRatio() : 1;
    }

    /** The background mode: GridContainerItem.BACKGROUND_COLOR, _PATTERN or _GRADIENT. */
    public static int getCurrentMode() {
        GridContainerItem grid = getGridContainerItem();
        return grid != null ? grid.getBackgroundMode() : GridContainerItem.BACKGROUND_COLOR;
    }

    /** Fit type whose photo size is fixed: neither the fit scale nor the frame size changes it. */
    public static final int FIT_TYPE_LOCKED = 7;

    /** How the photos sit in their cells: the position mode stored beside the ratio. */
    public static int getFitType() {
        return AppPreferences.getPositionMode(CollageMakerApplication.getInstance(), getRatioKey());
    }

    public static boolean isFrameSizeLocked() {
        return getFitType() == FIT_TYPE_LOCKED;
    }

    // Texts (BackgroundItem is the text item) and the doodle.

    /** The selected item when it is a text, or null. */
    public static BackgroundItem getSelectedTextItem() {
        GraphicsItem item = ItemManager.getInstance().getCurrentItem();
        return item instanceof BackgroundItem ? (BackgroundItem) item : null;
    }

    /** The current item when it is a text, or null (the text being edited). */
    public static BackgroundItem getCurrentItem() {
        return getSelectedTextItem();
    }

    public static boolean isTextItem(BackgroundItem item) {
        return item != null;
    }

    /**
     * Adds an empty text in the middle of the collage and selects it. Its snap mode and text
     * transparency are the ones last chosen in the text panels. False without a collage.
     */
    public static boolean addTextItem(Context context) {
        GridContainerItem grid = getGridContainerItem();
        if (grid == null || grid.getWidth() <= 0) {
            return false;
        }
        BackgroundItem item = new BackgroundItem();
        item.setLayoutWidth(grid.getWidth());
        item.setLayoutHeight(grid.getHeight());
        item.setSnapMode(AppPreferences.getTextSnapMode(context));
        item.setOpacityProgress(AppPreferences.getPreferences(context).getInt("TextOpacityProgress", 0));
        item.init();
        ItemManager.getInstance().addItem(item);
        ItemManager.getInstance().setSelectedItem(item);
        return true;
    }

    /** The collage's doodle, or null. */
    public static DoodleItem getDoodleItem() {
        for (GraphicsItem item : ItemManager.getInstance().getItems()) {
            if (item instanceof DoodleItem) {
                return (DoodleItem) item;
            }
        }
        return null;
    }

    public static boolean isDoodleItem(DoodleItem item) {
        return item != null;
    }

    // While the mirror tool is open the photo takes no touches on the item view.
    private static boolean mirrorEditing;

    public static void setMirrorEditing(boolean editing) {
        mirrorEditing = editing;
    }

    public static boolean isMirrorEditing() {
        return mirrorEditing;
    }
}
