package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The editor's preview area. It redraws the collage's views on refresh and, while the collage is
 * being rebuilt, shows the build's progress as a bar along its bottom.
 */
public class EditLayoutView extends FrameLayout {
    private final Paint progressPaint = new Paint();
    private int progress;

    public EditLayoutView(Context context) {
        this(context, null);
    }

    public EditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        progressPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
    }

    /** Redraws every view of the preview. */
    public void refresh(int index) {
        invalidateAll(this);
    }

    private static void invalidateAll(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                invalidateAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Whether a rebuild's progress is on show. */
    public boolean isShowing() {
        return progress > 0 && progress < 100;
    }

    public void reset() {
        setProgress(0);
        refresh(0);
    }

    public void onGalleryShown() {
        setGalleryVisible(true);
    }

    /** The gallery docks below the preview while it is shown: the preview is laid out again. */
    public void setGalleryVisible(boolean visible) {
        requestLayout();
    }

    /** The preview's height above the gallery, and the gallery's height, once they change. */
    public void setLayoutOffsets(int displayHeight, int galleryHeight) {
        requestLayout();
    }

    public void updateLayout() {
        requestLayout();
        refresh(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isShowing()) {
            float height = getResources().getDisplayMetrics().density * 3;
            canvas.drawRect(0, getHeight() - height, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
    }
}
