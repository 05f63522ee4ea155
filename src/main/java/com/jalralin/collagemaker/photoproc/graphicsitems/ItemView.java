/*
 * Draws the collage and routes its touches, keeping only gesture state itself while every item and
 * the selection live in the ItemManager singleton. onDraw paints the photo container, then the
 * overlay items in list order, then the selected overlay's frame and handles, then the optional
 * thirds grid. onTouchEvent first offers each gesture to onOverlayTouch, which claims it when it
 * starts on an overlay item, on the selected overlay's handles or in tattoo eraser mode.
 * Otherwise, with a grid container and editing allowed, the gesture goes to onSwapTouch in swap
 * mode, or to the grid path: tap to select, drag, pinch zoom and two-finger turn.
 * OnItemTapListener hears selection changes, taps on the selected photo and the end of each swap.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws the collage's items and takes the touches on them: a tap selects the photo under it, a
 * drag moves the selected photo inside its cell, a pinch zooms it.
 */
public class ItemView extends View {
    /**
     * Fed every grid-path event in onTouchEvent; its isInProgress keeps one-finger moves from
     * dragging the photo while a pinch is under way.
     */
    private final ScaleGestureDetector scaleDetector;
    private boolean itemEnabled = true;
    private boolean locked;
    private boolean handlesVisible = true;
    /**
     * lastX and lastY hold the previous touch point for both the overlay path and the grid path,
     * so each move applies only the change since the event before it.
     */
    private float lastX;
    private float lastY;
    /**
     * Cleared on down and on a second finger; the first one-finger move only sets it, so a photo
     * moves from the second move on, and an up with no move counts as a tap.
     */
    private boolean dragging;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ImageItem item = getSelectedImage();
                // Returning false tells the detector the factor was not used, so it keeps
                // measuring from the last accepted span.
                if (item == null || !GraphicsItemUtils.isScalable() && !freeScaleEnabled) {
                    return false;
                }
                // ImageItem.zoom clamps the result: at scale 4.8 a factor of 1.1 gives 5, not
                // 5.28, and the photo is then pushed back to cover its cell.
                item.zoom(detector.getScaleFactor());
                invalidate();
                return true;
            }
        });
    }

    private GridContainerItem getGrid() {
        GraphicsItem container = ItemManager.getInstance().containerItem;
        // Only a GridContainerItem counts; with any other container, or none, the grid path, pinch
        // zoom and thirds grid all do nothing.
        return container instanceof GridContainerItem ? (GridContainerItem) container : null;
    }

    private ImageItem getSelectedImage() {
        GridContainerItem grid = getGrid();
        return grid != null ? grid.getSelectedItem() : null;
    }

    /**
     * Passing true only redraws; selecting is left to touches.
     */
    public void setItemSelected(boolean selected) {
        if (!selected) {
            ItemManager.getInstance().clearSelection();
        }
        invalidate();
    }

    public void setItemEnabled(boolean enabled) {
        itemEnabled = enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHandlesVisible(boolean visible) {
        handlesVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order is stacking order: photos at the bottom, later overlay items over earlier
        // ones, handles and the thirds grid over everything.
        GraphicsItem container = ItemManager.getInstance().containerItem;
        if (container != null) {
            container.draw(canvas);
        }
        for (GraphicsItem item : ItemManager.getInstance().getItems()) {
            item.draw(canvas);
        }
        drawOverlayHandles(canvas);
        drawRotateGrid(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GridContainerItem grid = getGrid();
        // Returning false on the down event means this view receives none of the gesture's later
        // events.
        if (!itemEnabled || locked) {
            return false;
        }
        // Once the overlay path claims a down event, it keeps every later event of that gesture,
        // so the grid never sees it.
        if (onOverlayTouch(event)) {
            return true;
        }
        if (grid == null || !GraphicsItemUtils.isEditable() || GraphicsItemUtils.isMirrorEditing()) {
            return false;
        }
        if (swapMode) {
            return onSwapTouch(grid, event);
        }
        // Fed before the switch so that isInProgress, read in the move case, already reflects this
        // event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                ImageItem selected = grid.getSelectedItem();
                // Remembers whether the touch began in the already selected photo's cell; the
                // selection then stays, and an up without a drag reports onSelectedItemTapped.
                tapOnSelected = selected != null && selected.contains(lastX, lastY);
                // In rotate mode a touch outside every cell keeps the current photo selected
                // instead of clearing it.
                if (!tapOnSelected && (!rotateMode || findImageAt(grid, lastX, lastY) != null)) {
                    // Clearing first also drops any overlay selection before the grid selects the
                    // cell under the finger.
                    ItemManager.getInstance().clearSelection();
                    grid.selectItemAt(lastX, lastY);
                    invalidate();
                    if (tapListener != null) {
                        tapListener.onSelectionChanged(grid.getSelectedItem());
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                if (event.getPointerCount() == 2) {
                    // The starting angle of the two fingers, from which each move's turn is
                    // measured.
                    pinchAngle = getPinchAngle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                ImageItem item = grid.getSelectedItem();
                // Turns by the change in the fingers' angle: going from 30 to 45 degrees turns the
                // photo 15 degrees about its cell's centre.
                if (item != null && freeRotateEnabled && event.getPointerCount() >= 2) {
                    float angle = getPinchAngle(event);
                    item.rotate(angle - pinchAngle);
                    pinchAngle = angle;
                    invalidate();
                }
                // One finger and no pinch in progress; pointer-down resets dragging, so leaving a
                // pinch does not jump the photo.
                if (item != null && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (dragging) {
                        item.translate(event.getX() - lastX, event.getY() - lastY);
                        invalidate();
                    }
                    dragging = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // No move since the last down or second finger, so this up is a tap.
                if (!dragging) {
                    performClick();
                    if (tapOnSelected && !rotateMode && tapListener != null && grid.getSelectedItem() != null) {
                        tapListener.onSelectedItemTapped(grid.getSelectedItem());
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // The editor's photo menu and the rotate panel: a tap on the selected photo, swapping two
    // photos by dragging one onto the other, and the rotate panel's modes.

    /** Hears the taps that the editor answers with its photo menu, and the end of a swap. */
    public interface OnItemTapListener {
        /** A tap on the photo that was already selected. */
        void onSelectedItemTapped(ImageItem item);

        /** A touch selected another photo, or none (null). */
        void onSelectionChanged(ImageItem item);

        /** A swap drag ended; swapped tells whether two photos changed places. */
        void onSwapFinished(boolean swapped);
    }

    private OnItemTapListener tapListener;
    private boolean tapOnSelected;
    private boolean swapMode;
    private ImageItem swapSource;
    private SwapOverlapView swapOverlapView;
    private boolean rotateMode;
    private boolean showRotateGrid;
    private boolean freeRotateEnabled;
    private boolean freeScaleEnabled;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setOnItemTapListener(OnItemTapListener listener) {
        tapListener = listener;
    }

    /** The view that shows the photo being dragged in swap mode. */
    public void setSwapOverlapView(SwapOverlapView view) {
        swapOverlapView = view;
    }

    /** In swap mode the next drag takes a photo onto another cell, and the two swap. */
    public void setSwapMode(boolean swapMode) {
        this.swapMode = swapMode;
    }

    /** In rotate mode a photo stays selected and a tap on it opens no menu. */
    public void setRotateMode(boolean rotateMode) {
        this.rotateMode = rotateMode;
    }

    /** Lines in thirds over the selected photo's cell, to line a turn up by. */
    public void setShowRotateGrid(boolean show) {
        showRotateGrid = show;
        invalidate();
    }

    /** Two fingers turn the selected photo. */
    public void setFreeRotateEnabled(boolean enabled) {
        freeRotateEnabled = enabled;
    }

    /** Pinching zooms the selected photo even where zooming is switched off. */
    public void setFreeScaleEnabled(boolean enabled) {
        freeScaleEnabled = enabled;
    }

    /**
     * Returns the first photo in grid order whose cell holds the point, or null when none does.
     */
    private static ImageItem findImageAt(GridContainerItem grid, float x, float y) {
        for (ImageItem item : grid.getItems()) {
            if (item.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    private boolean onSwapTouch(GridContainerItem grid, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The photo under the finger now, read on every event of the swap drag.
        ImageItem target = findImageAt(grid, x, y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside every cell leaves swapSource null, so the moves do nothing and
                // the up reports onSwapFinished(false).
                swapSource = target;
                if (swapSource != null) {
                    ItemManager.getInstance().clearSelection();
                    grid.selectItemAt(x, y);
                    if (swapOverlapView != null) {
                        swapOverlapView.start(swapSource.getBitmap(), x, y);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swapSource != null && swapOverlapView != null) {
                    // Passes the hovered cell for highlighting only when it belongs to a different
                    // photo; null otherwise.
                    swapOverlapView.moveTo(x, y, target != null && target != swapSource ? target.getCell() : null);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel, a drop on the source's own cell or a drop outside every cell leaves
                // the photos in place.
                boolean swapped = event.getActionMasked() == MotionEvent.ACTION_UP
                        && swapSource != null && target != null && target != swapSource;
                if (swapped) {
                    grid.swapItems(grid.indexOf(swapSource), grid.indexOf(target));
                }
                if (swapOverlapView != null) {
                    swapOverlapView.stop();
                }
                swapSource = null;
                // Swap mode lasts one drag, whatever its outcome.
                swapMode = false;
                invalidate();
                if (tapListener != null) {
                    tapListener.onSwapFinished(swapped);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void drawRotateGrid(Canvas canvas) {
        ImageItem item = getSelectedImage();
        if (!showRotateGrid || item == null) {
            return;
        }
        RectF cell = item.getCell();
        gridPaint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // i of 1 and 2 give lines at a third and two thirds: a cell from 0 to 300 gets lines at
        // 100 and 200.
        for (int i = 1; i < 3; i++) {
            float x = cell.left + cell.width() * i / 3;
            float y = cell.top + cell.height() * i / 3;
            canvas.drawLine(x, cell.top, x, cell.bottom, gridPaint);
            canvas.drawLine(cell.left, y, cell.right, y, gridPaint);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // Overlay items (stickers, tattoos): a touch on one, or on the selected one's handles, is
    // theirs before the grid's. Drag moves, two fingers scale and rotate, the top-left handle
    // deletes, the bottom-right handle scales and rotates; a tattoo in eraser mode is erased.
    private static final int OVERLAY_DRAG = 1;
    /**
     * Overlay gesture modes; 0 means none, as after a delete or after one finger of a transform is
     * lifted.
     */
    private static final int OVERLAY_TRANSFORM = 2;
    private static final int OVERLAY_HANDLE = 3;
    private static final int OVERLAY_ERASE = 4;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean overlayTouch;
    private int overlayMode;
    private float pinchDistance;
    private float pinchAngle;

    /**
     * Null unless ItemManager's selected item is one of the overlay items.
     */
    private GraphicsItem getSelectedOverlay() {
        GraphicsItem item = ItemManager.getInstance().getCurrentItem();
        return item != null && ItemManager.getInstance().getItems().contains(item) ? item : null;
    }

    /** The item's corners on the display: top-left, top-right, bottom-right, bottom-left. */
    private static float[] getCorners(GraphicsItem item) {
        // Corners in the item's own size mapped through its matrix, so they follow its moves,
        // scaling and turns; indices 0 to 3 match the corner numbers used by isOnHandle.
        float[] points = {0, 0, item.getWidth(), 0, item.getWidth(), item.getHeight(), 0, item.getHeight()};
        item.getMatrix().mapPoints(points);
        return points;
    }

    private float getHandleRadius() {
        // 12 density-independent pixels.
        return 12 * getResources().getDisplayMetrics().density;
    }

    private boolean isOnHandle(GraphicsItem item, int corner, float x, float y) {
        float[] points = getCorners(item);
        // The hit area is 1.5 times the drawn radius: at density 2, 24 px drawn and 36 px hit;
        // hidden handles cannot be hit.
        return handlesVisible && Math.hypot(x - points[2 * corner], y - points[2 * corner + 1]) <= getHandleRadius() * 1.5f;
    }

    private boolean onOverlayTouch(MotionEvent event) {
        GraphicsItem item = getSelectedOverlay();
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            overlayTouch = false;
            // In eraser mode every touch erases, even outside the tattoo.
            if (item instanceof TattooItem && ((TattooItem) item).isEraserEnabled()) {
                ((TattooItem) item).startErase(x, y);
                overlayMode = OVERLAY_ERASE;
            } else if (item != null && isOnHandle(item, 0, x, y)) {
                ItemManager.getInstance().removeItem(item);
                overlayMode = 0;
            } else if (item != null && isOnHandle(item, 2, x, y)) {
                overlayMode = OVERLAY_HANDLE;
            } else {
                GraphicsItem hit = null;
                // Keeps the last hit in list order, the topmost item as drawn.
                for (GraphicsItem overlay : ItemManager.getInstance().getItems()) {
                    if (overlay.contains(x, y)) {
                        hit = overlay;
                    }
                }
                // A miss deselects any overlay and returns false, so the grid path handles this
                // same down event.
                if (hit == null) {
                    if (item != null) {
                        ItemManager.getInstance().clearSelection();
                        invalidate();
                    }
                    return false;
                }
                ItemManager.getInstance().setSelectedItem(hit);
                overlayMode = OVERLAY_DRAG;
            }
            overlayTouch = true;
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        }
        // Gestures not claimed on their down event fall through to the grid path.
        if (!overlayTouch) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger upgrades only a drag; handle and erase gestures stay as they
                // are.
                if (overlayMode == OVERLAY_DRAG && event.getPointerCount() == 2) {
                    overlayMode = OVERLAY_TRANSFORM;
                    pinchDistance = getPinchDistance(event);
                    pinchAngle = getPinchAngle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Null after a delete on down, leaving the rest of the gesture idle.
                if (item == null) {
                    break;
                }
                if (overlayMode == OVERLAY_ERASE) {
                    ((TattooItem) item).moveErase(x, y);
                } else if (overlayMode == OVERLAY_DRAG) {
                    item.postTranslate(x - lastX, y - lastY);
                } else if (overlayMode == OVERLAY_TRANSFORM && event.getPointerCount() >= 2) {
                    float distance = getPinchDistance(event);
                    float angle = getPinchAngle(event);
                    // Scales and turns about the centre of the item's bounds on the display.
                    float cx = item.getMappedBounds().centerX();
                    float cy = item.getMappedBounds().centerY();
                    // A zero distance, from coincident fingers, would divide by zero.
                    if (pinchDistance > 0) {
                        item.postScale(distance / pinchDistance, cx, cy);
                    }
                    item.postRotate(angle - pinchAngle, cx, cy);
                    pinchDistance = distance;
                    pinchAngle = angle;
                } else if (overlayMode == OVERLAY_HANDLE) {
                    float cx = item.getMappedBounds().centerX();
                    float cy = item.getMappedBounds().centerY();
                    // Scales by the ratio of the finger's distances from the centre and turns by
                    // the change in its angle: moving from 100 to 120 px away scales by 1.2.
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    if (before > 0) {
                        item.postScale((float) (Math.hypot(x - cx, y - cy) / before), cx, cy);
                    }
                    item.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the transform without going back to a drag, so the
                // remaining finger moves nothing.
                if (overlayMode == OVERLAY_TRANSFORM) {
                    overlayMode = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes the eraser stroke begun on down.
                if (overlayMode == OVERLAY_ERASE && item instanceof TattooItem) {
                    ((TattooItem) item).endErase();
                }
                overlayTouch = false;
                overlayMode = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private static float getPinchDistance(MotionEvent event) {
        // Reads pointers 0 and 1 only; callers check the pointer count first.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float getPinchAngle(MotionEvent event) {
        // Degrees from atan2, between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /** The selected overlay item's frame, with the delete (red) and scale-rotate (blue) handles. */
    private void drawOverlayHandles(Canvas canvas) {
        GraphicsItem item = getSelectedOverlay();
        if (item == null || !handlesVisible) {
            return;
        }
        float[] points = getCorners(item);
        float radius = getHandleRadius();
        Path frame = new Path();
        frame.moveTo(points[0], points[1]);
        // Joins the corners in order; close() adds the last edge back to the top-left.
        for (int i = 1; i < 4; i++) {
            frame.lineTo(points[2 * i], points[2 * i + 1]);
        }
        frame.close();
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(radius / 6);
        handlePaint.setColor(Color.WHITE);
        canvas.drawPath(frame, handlePaint);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        // Red delete handle on the top-left corner, blue scale-and-turn handle on the
        // bottom-right, matching corners 0 and 2 in onOverlayTouch.
        canvas.drawCircle(points[0], points[1], radius, handlePaint);
        handlePaint.setColor(Color.rgb(0x2A, 0xCB, 0xEA));
        canvas.drawCircle(points[4], points[5], radius, handlePaint);
    }
}
