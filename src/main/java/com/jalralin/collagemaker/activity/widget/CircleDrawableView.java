/*
 * Renders each frame into a bitmap matched to the measured width, then copies it onto the view's
 * canvas. setFillColor and setDrawable choose between the color path and the drawable path, and
 * setStroked adds the blue ring. The two Paints are static and shared by all instances, so every
 * draw branch sets the fill color before using it.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;

/**
 * Draws a circle swatch into an offscreen bitmap. The swatch is a plain color, the no-background
 * icon item, or a GradientDrawable shaped to an oval, with an optional ring when stroked.
 */
public final class CircleDrawableView extends View
{
    private int fillColor = Color.GRAY;
    private int index;
    /**
     * Circle diameter in pixels, used only for radii; the bitmap itself is sized from the measured
     * view.
     */
    private int size = DimenUtils.dpToPx(getContext(), 24);
    private boolean attached;
    private Drawable drawable;
    private boolean stroked;
    private boolean useFillColor = false;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Pixel nudge that shifts the icon down and adjusts some radii and bounds in onDraw.
     */
    private int offsetY = DimenUtils.dpToPx(getContext(), 1);
    private Drawable icon;
    
    /**
     * Created by the first constructor call and reused by every later instance; fillPaint's color
     * is overwritten in each onDraw branch, so a color left by another instance never carries
     * over.
     */
    private static Paint fillPaint;
    private static Paint strokePaint;

    public CircleDrawableView(Context context)
    {
        super(context);

        if (fillPaint == null)
        {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(DimenUtils.dpToPx(getContext(), 3));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#487BF9"));
        }
        // An allocation failure is swallowed and leaves bitmap null, so onDraw tries again at the
        // measured size.
        try
        {
            bitmap = Bitmap.createBitmap(
                    DimenUtils.dpToPx(getContext(), size),
                    DimenUtils.dpToPx(getContext(), size),
                    Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
        }
        catch (Throwable e) {}
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only stores the value; the new diameter shows at the next redraw, for example one triggered
     * by setFillColor or setDrawable.
     */
    public final void setSize(int size) {
        if (this.size != size)
        {
            this.size = size;
        }
    }

    // DEFAULT_BACKGROUND marks the panel's no-background swatch, drawn with an icon instead
    // of a plain fill
    public final void setFillColor(int fillColor) {
        // Switches onDraw to the color path. The icon is loaded only for the no-background marker
        // and is kept even if a plain color is set later.
        this.useFillColor = true;
        this.fillColor = fillColor;
        if (fillColor == BackgroundItem.DEFAULT_BACKGROUND)
        {
            icon = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), 2131231126, null);
        }
        invalidate();
    }

    public final void setDrawable(Drawable drawable) {
        // Switches onDraw to the drawable path, where only a GradientDrawable is painted; onDraw
        // reshapes it to an oval in place, so the caller's drawable is changed.
        this.useFillColor = false;
        this.drawable = drawable;
        invalidate();
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Like setSize, this does not invalidate; the ring appears or disappears at the next redraw.
     */
    public final void setStroked(boolean value) {
        if (value != this.stroked)
        {
            this.stroked = value;
        }
    }

    @Override
    protected final void onDraw(Canvas viewCanvas) {
        // Recreated whenever its width differs from the measured width; this usually replaces the
        // constructor's ARGB_4444 bitmap with an ARGB_8888 one on the first draw. Only width is
        // compared, so a change in height alone keeps the old bitmap.
        if (bitmap == null || bitmap.getWidth() != getMeasuredWidth())
        {
            if (bitmap != null)
            {
                bitmap.recycle();
                bitmap = null;
            }
            try
            {
                bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }
            catch (Throwable e) {}
        }
        
        // If every allocation failed, this frame stays blank and the next onDraw tries again.
        if (bitmap != null)
        {
            // Cleared every frame because the same bitmap is reused between draws.
            bitmap.eraseColor(Color.TRANSPARENT);
            
            if (useFillColor)
            {
                // No-background swatch: a white disk, the icon centered and shifted down by
                // offsetY, and an optional ring.
                if (fillColor == BackgroundItem.DEFAULT_BACKGROUND)
                {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
                    if (icon != null)
                    {
                        int centerX = getMeasuredWidth() / 2;
                        int centerY = getMeasuredHeight() / 2;
                        int h = icon.getIntrinsicHeight();
                        int w = icon.getIntrinsicWidth();
                        icon.setBounds(centerX - (w / 2), centerY - (h / 2) + offsetY, centerX + (w / 2), centerY + (h / 2) + offsetY);
                        icon.draw(canvas);
                    }
                    if (stroked)
                    {
                        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - strokePaint.getStrokeWidth()) / 2, strokePaint);
                    }
                }
                else
                {
                    fillPaint.setColor(fillColor);
                    if (stroked)
                    {
                        // Example: size 48, stroke 6 and offsetY 2 give a fill radius of (48 - 24
                        // + 2) / 2 = 13 and a ring radius of (48 - 6) / 2 = 21. The ring's 6px
                        // stroke spans 18 to 24, so it reaches the circle's edge and leaves a gap
                        // around the fill.
                        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - strokePaint.getStrokeWidth() * 4 + offsetY) / 2, fillPaint);
                        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - strokePaint.getStrokeWidth()) / 2, strokePaint);
                    }
                    else
                    {
                        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
                    }
                }
            }
            else
            {
                fillPaint.setColor(Color.TRANSPARENT);
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
                // A drawable of any other type is not drawn, and the transparent circle above
                // paints nothing visible, so the swatch stays empty.
                if (drawable != null && drawable instanceof GradientDrawable)
                {
                    int centerX = getMeasuredWidth() / 2;
                    int centerY = getMeasuredHeight() / 2;
                    int offset = stroked ? (int) strokePaint.getStrokeWidth() : 0;
                    // The bounds form a square about 2 * centerY on a side, centered horizontally
                    // and inset by twice the stroke width when stroked. Example: a 60x48 view with
                    // offsetY 2 gives (6, 0, 54, 46) unstroked, and (18, 12, 42, 36) stroked with
                    // width 6.
                    drawable.setBounds(centerX - centerY + offset * 2, offset * 2,
                            centerX + centerY - offset * 2, centerY * 2 - offset * 2 - (stroked ? 0 : offsetY));
                    ((GradientDrawable) drawable).setShape(GradientDrawable.OVAL);
                    drawable.draw(canvas);
                    if (stroked)
                    {
                        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - strokePaint.getStrokeWidth()) / 2, strokePaint);
                    }
                }
            }
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
