package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.jalralin.collagemaker.activity.CollageMakerApplication;

import java.io.File;

/**
 * A text laid over the collage (this code's text item): the text with its colour, transparency,
 * shadow, outline, font and alignment, on an optional background of a colour or a gradient with
 * its own transparency. The content is the laid-out text plus a margin, in content units; the
 * matrix places it on the display. With snap on, a dragged text sticks to the collage's centre
 * lines.
 */
public class BackgroundItem extends GraphicsItem {
    /** The background colour that stands for "no background" (the panel's first swatch). */
    public static final int DEFAULT_BACKGROUND = -20;
    public static final String ASSET_PREFIX = "file:///android_asset/";
    /** The text size in content units; the matrix scales it to the display. */
    private static final float TEXT_SIZE = 60f;
    private static final float PADDING = TEXT_SIZE / 4f;
    /** A new text's size on the display, as a share of the layout's shorter side. */
    private static final float TEXT_SHARE = 0.1f;
    /** How near (as a share of the layout's shorter side) a centre line pulls a snapping text. */
    private static final float SNAP_SHARE = 0.03f;

    private String text = "";
    private int textColor = Color.WHITE;
    /** The text's transparency, 0 (opaque) to 100. */
    private int opacityProgress;
    private boolean shadowEnabled = true;
    private boolean outlineEnabled;
    private int backgroundColor = DEFAULT_BACKGROUND;
    private int gradientIndex = -1;
    private int[] gradientColors;
    private GradientDrawable.Orientation gradientOrientation;
    /** The background's transparency, 0 (opaque) to 100. */
    private int transparency;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /** 1 snap on, 2 off. */
    private int snapMode = 1;
    private String fontPath;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean editable;

    private final float[] freeCentre = new float[2];
    private final float[] snappedCentre = {Float.NaN, Float.NaN};

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout textLayout;
    private StaticLayout outlineLayout;

    public BackgroundItem() {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeWidth(TEXT_SIZE / 10f);
        layout();
    }

    /** Places the text in the middle of the layout at the default size. */
    public void init() {
        layout();
        float scale = Math.min(layoutWidth, layoutHeight) * TEXT_SHARE / TEXT_SIZE;
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((layoutWidth - width * scale) / 2f, (layoutHeight - height * scale) / 2f);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        layout();
    }

    /** In edit mode the text is being typed (and drawn with its frame while selected). */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Lays the text out again (lines, size), keeping its centre where it is. */
    public void refresh() {
        layout();
    }

    /** Lays the text out again and, with snap on, snaps it to the centre lines now. */
    public void update() {
        layout();
        snappedCentre[0] = Float.NaN;
        postTranslate(0, 0);
    }

    public int getLineCount() {
        return text.isEmpty() ? 0 : textLayout.getLineCount();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        layout();
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    /** The text's transparency: 0 opaque, 100 invisible. */
    public void setOpacityProgress(int opacityProgress) {
        this.opacityProgress = opacityProgress;
        layout();
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        layout();
    }

    public boolean isOutlineEnabled() {
        return outlineEnabled;
    }

    public void setOutlineEnabled(boolean outlineEnabled) {
        this.outlineEnabled = outlineEnabled;
        layout();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** A solid background; DEFAULT_BACKGROUND takes the background away. Drops the gradient. */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        gradientIndex = -1;
        gradientColors = null;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    /** A gradient background: index is its place in the gradient list. */
    public void setBackgroundGradient(int index, int[] colors, GradientDrawable.Orientation orientation) {
        gradientIndex = index;
        gradientColors = colors;
        gradientOrientation = orientation;
    }

    public int getTransparency() {
        return transparency;
    }

    /** The background's transparency: 0 opaque, 100 invisible. */
    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    /** True while neither a background colour nor a gradient is chosen. */
    public boolean isDefaultBackground() {
        return gradientIndex < 0 && backgroundColor == DEFAULT_BACKGROUND;
    }

    public boolean isSnapEnabled() {
        return snapMode == 1;
    }

    /** 1 snap on, 2 off. */
    public void setSnapMode(int snapMode) {
        this.snapMode = snapMode;
    }

    public String getFontPath() {
        return fontPath;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * The font: a file path, an asset path (ASSET_PREFIX + name) or null for the default. False
     * (and the font unchanged) when the file cannot be read as a font.
     */
    public boolean setFontPath(String path) {
        Typeface font = Typeface.DEFAULT;
        if (path != null) {
            try {
                font = path.startsWith(ASSET_PREFIX)
                        ? Typeface.createFromAsset(CollageMakerApplication.getInstance().getAssets(),
                        path.substring(ASSET_PREFIX.length()))
                        : new File(path).isFile() ? Typeface.createFromFile(path) : null;
            } catch (RuntimeException e) {
                font = null;
            }
            if (font == null) {
                return false;
            }
        }
        fontPath = path;
        typeface = font;
        layout();
        return true;
    }

    /** A copy of the text and its style and place, for restoring after a cancelled edit. */
    public BackgroundItem copy() {
        BackgroundItem copy = new BackgroundItem();
        copy.restore(this);
        return copy;
    }

    /** Takes the text, style and place of state. */
    public void restore(BackgroundItem state) {
        text = state.text;
        textColor = state.textColor;
        opacityProgress = state.opacityProgress;
        shadowEnabled = state.shadowEnabled;
        outlineEnabled = state.outlineEnabled;
        backgroundColor = state.backgroundColor;
        gradientIndex = state.gradientIndex;
        gradientColors = state.gradientColors;
        gradientOrientation = state.gradientOrientation;
        transparency = state.transparency;
        alignment = state.alignment;
        snapMode = state.snapMode;
        fontPath = state.fontPath;
        typeface = state.typeface;
        layoutWidth = state.layoutWidth;
        layoutHeight = state.layoutHeight;
        width = state.width;
        height = state.height;
        matrix.set(state.matrix);
        layout();
    }

    private void layout() {
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(textColor);
        textPaint.setAlpha(255 * (100 - opacityProgress) / 100);
        if (shadowEnabled) {
            textPaint.setShadowLayer(TEXT_SIZE / 12f, TEXT_SIZE / 20f, TEXT_SIZE / 20f,
                    Color.argb(255 * (100 - opacityProgress) / 200, 0, 0, 0));
        } else {
            textPaint.clearShadowLayer();
        }
        outlinePaint.setTypeface(typeface);
        outlinePaint.setTextSize(TEXT_SIZE);
        // The outline is black around light text and white around dark text.
        outlinePaint.setColor(Color.red(textColor) + Color.green(textColor) + Color.blue(textColor) > 384
                ? Color.BLACK : Color.WHITE);
        outlinePaint.setAlpha(textPaint.getAlpha());
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        textLayout = new StaticLayout(text, textPaint, Math.max(1, textWidth), alignment, 1f, 0f, false);
        outlineLayout = new StaticLayout(text, outlinePaint, Math.max(1, textWidth), alignment, 1f, 0f, false);
        int newWidth = Math.round(Math.max(textWidth, TEXT_SIZE / 2f) + 2 * PADDING);
        int newHeight = Math.round(textLayout.getHeight() + 2 * PADDING);
        // The centre stays where it is on the display.
        matrix.preTranslate((width - newWidth) / 2f, (height - newHeight) / 2f);
        width = newWidth;
        height = newHeight;
    }

    /** Moves the text; with snap on, its centre sticks to a centre line that it comes near. */
    @Override
    public void postTranslate(float dx, float dy) {
        float[] centre = {width / 2f, height / 2f};
        matrix.mapPoints(centre);
        if (centre[0] != snappedCentre[0] || centre[1] != snappedCentre[1]) {
            freeCentre[0] = centre[0];
            freeCentre[1] = centre[1];
        }
        freeCentre[0] += dx;
        freeCentre[1] += dy;
        float targetX = freeCentre[0];
        float targetY = freeCentre[1];
        GraphicsItem container = ItemManager.getInstance().containerItem;
        int w = container != null && container.getWidth() > 0 ? container.getWidth() : layoutWidth;
        int h = container != null && container.getHeight() > 0 ? container.getHeight() : layoutHeight;
        float reach = Math.min(w, h) * SNAP_SHARE;
        if (isSnapEnabled() && Math.abs(targetX - w / 2f) < reach) {
            targetX = w / 2f;
        }
        if (isSnapEnabled() && Math.abs(targetY - h / 2f) < reach) {
            targetY = h / 2f;
        }
        matrix.postTranslate(targetX - centre[0], targetY - centre[1]);
        snappedCentre[0] = targetX;
        snappedCentre[1] = targetY;
    }

    @Override
    public void draw(Canvas canvas) {
        followLayout();
        canvas.save();
        canvas.concat(matrix);
        if (!isDefaultBackground()) {
            Shader shader = null;
            if (gradientIndex >= 0 && gradientColors != null && gradientColors.length >= 2) {
                float[] line = getGradientLine(gradientOrientation, width, height);
                shader = new LinearGradient(line[0], line[1], line[2], line[3], gradientColors, null,
                        Shader.TileMode.CLAMP);
                backgroundPaint.setColor(Color.BLACK);
            } else {
                backgroundPaint.setColor(backgroundColor);
            }
            backgroundPaint.setShader(shader);
            backgroundPaint.setAlpha(255 * (100 - transparency) / 100);
            canvas.drawRoundRect(new RectF(0, 0, width, height), PADDING, PADDING, backgroundPaint);
        }
        canvas.translate((width - textLayout.getWidth()) / 2f, PADDING);
        if (outlineEnabled) {
            outlineLayout.draw(canvas);
        }
        textLayout.draw(canvas);
        canvas.restore();
    }

    /** Start and end points of a gradient of that orientation over a w x h box. */
    private static float[] getGradientLine(GradientDrawable.Orientation orientation, int w, int h) {
        if (orientation == null) {
            return new float[]{0, 0, w, 0};
        }
        switch (orientation) {
            case TOP_BOTTOM:
                return new float[]{0, 0, 0, h};
            case BOTTOM_TOP:
                return new float[]{0, h, 0, 0};
            case RIGHT_LEFT:
                return new float[]{w, 0, 0, 0};
            case TL_BR:
                return new float[]{0, 0, w, h};
            case BR_TL:
                return new float[]{w, h, 0, 0};
            case TR_BL:
                return new float[]{w, 0, 0, h};
            case BL_TR:
                return new float[]{0, h, w, 0};
            case LEFT_RIGHT:
            default:
                return new float[]{0, 0, w, 0};
        }
    }
}
