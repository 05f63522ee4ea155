package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.jalralin.collagemaker.appdata.TemplateChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage grid: the photos, each in a cell of the template, inside the outer border and with the
 * spacing between cells. Template cells are polygons in 0..1 units of the collage; a photo fills the
 * bounds of its cell.
 */
public class GridContainerItem extends GraphicsItem {
    private final List<ImageItem> items = new ArrayList<>();
    private PointF[][] template;
    private int templateId;
    /** The outer border, as a fraction of a tenth of the collage's shorter side (0..1). */
    private float borderWidth = 0.3f;
    /** The space between cells, in hundredths of the collage's shorter side (0..10). */
    private float spaceWidth = 2f;
    private int backgroundColor = Color.WHITE;
    private int selectedIndex = -1;

    public GridContainerItem(List<ImageItem> items, PointF[][] template, int templateId) {
        this.items.addAll(items);
        this.template = template;
        this.templateId = templateId;
    }

    public List<ImageItem> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }

    public int getTemplateId() {
        return templateId;
    }

    public PointF[][] getTemplate() {
        return template;
    }

    public void setTemplate(PointF[][] template, int templateId) {
        this.template = template;
        this.templateId = templateId;
        placeItems();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        layout();
    }

    public float getSpaceWidth() {
        return spaceWidth;
    }

    public void setSpaceWidth(float spaceWidth) {
        this.spaceWidth = spaceWidth;
        layout();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundMode = BACKGROUND_COLOR;
    }

    /** Sizes the collage to width x height and puts every photo back in its cell. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        layout();
    }

    /** The pixel rect of cell index for the current size, border and spacing. */
    public RectF getCellRect(int index) {
        RectF area = getContentRect();
        float shortSide = Math.min(area.width(), area.height());
        float margin = borderWidth * shortSide / 10f;
        float half = isFreeStyle() ? 0 : spaceWidth * shortSide / 200f;
        float innerW = area.width() - 2 * margin;
        float innerH = area.height() - 2 * margin;
        float left = 1;
        float top = 1;
        float right = 0;
        float bottom = 0;
        for (PointF p : template[index]) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        RectF rect = new RectF(
                area.left + margin + left * innerW + (left > 0 ? half : 0),
                area.top + margin + top * innerH + (top > 0 ? half : 0),
                area.left + margin + right * innerW - (right < 1 ? half : 0),
                area.top + margin + bottom * innerH - (bottom < 1 ? half : 0));
        if (isFreeStyle()) {
            // Free-style cells shrink about their centres instead of keeping a spacing.
            rect.inset(rect.width() * (1 - spaceRatio) / 2, rect.height() * (1 - spaceRatio) / 2);
        }
        return rect;
    }

    /** Fits every photo to its cell's new bounds, keeping how it sits in the cell. */
    private void layout() {
        if (width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < items.size() && i < template.length; i++) {
            items.get(i).resizeCell(getCellRect(i));
        }
    }

    /** Puts every photo in its cell afresh, filling it (a new template). */
    private void placeItems() {
        if (width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < items.size() && i < template.length; i++) {
            items.get(i).setCell(getCellRect(i));
        }
    }

    /** Selects the photo whose cell holds the point, or none; returns it. */
    public ImageItem selectItemAt(float x, float y) {
        deselectItem();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).contains(x, y)) {
                selectedIndex = i;
                items.get(i).setSelected(true);
                return items.get(i);
            }
        }
        return null;
    }

    public boolean hasSelectedItem() {
        return selectedIndex >= 0;
    }

    public ImageItem getSelectedItem() {
        return hasSelectedItem() ? items.get(selectedIndex) : null;
    }

    public void deselectItem() {
        for (ImageItem item : items) {
            item.setSelected(false);
        }
        selectedIndex = -1;
    }

    @Override
    public void draw(Canvas canvas) {
        for (ImageItem item : items) {
            item.draw(canvas);
        }
    }

    /** Draws the photos without the selection frame, as they are saved. */
    public void drawImages(Canvas canvas) {
        for (ImageItem item : items) {
            item.drawImage(canvas);
        }
    }

    // The collage panels' settings: free-style spacing, the background fill behind the cells and
    // the frame around them.
    public static final int BACKGROUND_COLOR = 1;
    public static final int BACKGROUND_PATTERN = 2;
    public static final int BACKGROUND_GRADIENT = 8;
    /** The frames' colours, frame index 1..14. */
    private static final int[] FRAME_COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFFF5E6CA, 0xFF8D6E63, 0xFFB0BEC5, 0xFFF8BBD0, 0xFFB3E5FC,
            0xFFC8E6C9, 0xFFFFF59D, 0xFFFFCC80, 0xFFD1C4E9, 0xFF37474F, 0xFFD32F2F, 0xFF1976D2};
    /** Free-style templates: the share of its place that each cell keeps (0.5..1). */
    private float spaceRatio = 0.9f;
    private int backgroundMode = BACKGROUND_COLOR;
    private int[] gradientColors;
    private GradientDrawable.Orientation gradientOrientation;
    private Bitmap patternTile;
    private Uri backgroundSource;
    private int frameIndex;
    private float frameScale = 0.75f;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isFreeStyle() {
        return TemplateChecker.isFreeStyle(templateId % 100 / 10);
    }

    public float getSpaceRatio() {
        return spaceRatio;
    }

    public void setSpaceRatio(float spaceRatio) {
        this.spaceRatio = spaceRatio;
        layout();
    }

    /** The area the cells take: the whole collage, or the part inside the frame. */
    public RectF getContentRect() {
        RectF area = new RectF(0, 0, width, height);
        if (frameIndex > 0) {
            area.inset(width * (1 - frameScale) / 2, height * (1 - frameScale) / 2);
        }
        return area;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    /** The image of the chosen fill in the background lists, or null. */
    public Uri getBackgroundSource() {
        return backgroundSource;
    }

    public void setBackgroundSource(Uri backgroundSource) {
        this.backgroundSource = backgroundSource;
    }

    public void setBackgroundGradient(int[] colors, GradientDrawable.Orientation orientation) {
        gradientColors = colors;
        gradientOrientation = orientation;
        backgroundMode = BACKGROUND_GRADIENT;
    }

    /** Tiles the background with tile. */
    public void setBackgroundPattern(Bitmap tile) {
        patternTile = tile;
        backgroundMode = BACKGROUND_PATTERN;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public float getFrameScale() {
        return frameScale;
    }

    /** Frame index 0 is none; scale is the share of the collage inside the frame (0.5..1). */
    public void setFrame(int frameIndex, float frameScale) {
        this.frameIndex = frameIndex;
        this.frameScale = frameScale;
        layout();
    }

    /** Swaps the photos of two cells; each of the two fills its new cell afresh. */
    public void swapItems(int first, int second) {
        java.util.Collections.swap(items, first, second);
        deselectItem();
        for (int i : new int[] {first, second}) {
            if (width > 0 && height > 0) {
                items.get(i).setCell(getCellRect(i));
            }
        }
    }

    public int indexOf(ImageItem item) {
        return items.indexOf(item);
    }

    /** Drops a photo; the caller lays the rest out with a template for the new count. */
    public void removeItem(int index) {
        deselectItem();
        items.remove(index);
    }

    /** Draws the fill (colour, gradient or pattern) and the frame, behind the photos. */
    public void drawBackground(Canvas canvas) {
        if (backgroundMode == BACKGROUND_GRADIENT && gradientColors != null) {
            GradientDrawable gradient = new GradientDrawable(gradientOrientation, gradientColors);
            gradient.setBounds(0, 0, width, height);
            gradient.draw(canvas);
        } else if (backgroundMode == BACKGROUND_PATTERN && patternTile != null) {
            backgroundPaint.setShader(new BitmapShader(patternTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, width, height, backgroundPaint);
            backgroundPaint.setShader(null);
        } else {
            canvas.drawColor(backgroundColor);
        }
        if (frameIndex > 0) {
            RectF inner = getContentRect();
            backgroundPaint.setColor(FRAME_COLORS[(frameIndex - 1) % FRAME_COLORS.length]);
            canvas.drawRect(0, 0, width, inner.top, backgroundPaint);
            canvas.drawRect(0, inner.bottom, width, height, backgroundPaint);
            canvas.drawRect(0, inner.top, inner.left, inner.bottom, backgroundPaint);
            canvas.drawRect(inner.right, inner.top, width, inner.bottom, backgroundPaint);
        }
    }

    /** Takes the fill, the frame and the free-style spacing of another grid. */
    public void copyStyle(GridContainerItem other) {
        backgroundMode = other.backgroundMode;
        gradientColors = other.gradientColors;
        gradientOrientation = other.gradientOrientation;
        patternTile = other.patternTile;
        backgroundSource = other.backgroundSource;
        spaceRatio = other.spaceRatio;
        setFrame(other.frameIndex, other.frameScale);
    }

    // The mirror tool's choices: its tab (0: 2D, 1: 3D), the 2D mode (-2: none chosen yet) and the
    // 3D style. The photo draws the mirror itself (ImageItem.setMirror).
    private int mirrorType;
    private int mirrorMode = -2;
    private int mirror3DIndex;

    public int getMirrorType() {
        return mirrorType;
    }

    public void setMirrorType(int mirrorType) {
        this.mirrorType = mirrorType;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(int mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public int getMirror3DIndex() {
        return mirror3DIndex;
    }

    public void setMirror3DIndex(int mirror3DIndex) {
        this.mirror3DIndex = mirror3DIndex;
    }
}
