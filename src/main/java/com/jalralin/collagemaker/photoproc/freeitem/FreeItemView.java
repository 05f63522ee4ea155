package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.List;

/**
 * The free (pinboard) board. It draws the board at its ratio inside the view, the photos of
 * FreeItemManager on it and the stickers of ItemManager over them. A touch selects the topmost
 * photo or sticker under it; one finger moves it, two fingers scale and rotate it.
 */
public class FreeItemView extends View {
    /** Hears the selection change: the photo or sticker selected, or null. */
    public interface OnItemSelectListener {
        void onItemSelected(GraphicsItem item);
    }

    /** The smallest side, in dp, a photo or sticker can be pinched down to. */
    private static final float MIN_ITEM_SIZE_DP = 40f;
    /** How many times the board's longer side a photo or sticker can be pinched up to. */
    private static final float MAX_ITEM_SCALE = 3f;

    private final Paint boardPaint = new Paint();
    private OnItemSelectListener listener;
    /** The item being moved by the current gesture, or null. */
    private GraphicsItem activeItem;
    private float lastX;
    private float lastY;
    private float lastSpacing;
    private float lastAngle;
    /** Set when the pointer count changes: the next move only takes the new start points. */
    private boolean restartGesture;
    private boolean moved;

    public FreeItemView(Context context) {
        this(context, null);
    }

    public FreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boardPaint.setColor(Color.WHITE);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** The board's rect in this view, in whole pixels. */
    public Rect getBoardRect() {
        Rect rect = new Rect();
        FreeItemManager.getInstance().getBoardRect().round(rect);
        return rect;
    }

    /** Fits the board to the view at FreeItemManager's ratio and redraws. */
    public void updateBoard() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        FreeItemManager manager = FreeItemManager.getInstance();
        RectF board = new RectF(0, 0, width, height);
        if (!manager.isDefault()) {
            float ratio = manager.getRatio();
            float boardWidth = width;
            float boardHeight = width / ratio;
            if (boardHeight > height) {
                boardHeight = height;
                boardWidth = height * ratio;
            }
            board.set((width - boardWidth) / 2f, (height - boardHeight) / 2f,
                    (width + boardWidth) / 2f, (height + boardHeight) / 2f);
        }
        manager.setBoardRect(board);
        // The sticker panels place a new sticker in the middle of the display rect: this view.
        GraphicsItemGroup.setDisplayRect(new Rect(0, 0, width, height));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBoard();
    }

    /** Deselecting clears the selection of photos and stickers; selecting is done by touch. */
    public void setItemSelected(boolean selected) {
        if (!selected) {
            FreeItemUtils.clearSelection();
            if (listener != null) {
                listener.onItemSelected(null);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        FreeItemManager manager = FreeItemManager.getInstance();
        RectF board = manager.getBoardRect();
        canvas.save();
        canvas.clipRect(board);
        canvas.drawRect(board, boardPaint);
        for (FreeItem item : manager.getItems()) {
            item.drawImage(canvas);
        }
        for (GraphicsItem item : ItemManager.getInstance().getItems()) {
            item.draw(canvas);
        }
        canvas.restore();
        FreeItem selected = manager.getSelectedItem();
        if (selected != null) {
            selected.drawSelection(canvas);
        }
    }

    /** The topmost sticker, else the topmost photo, under the point; null if none. */
    private GraphicsItem findItemAt(float x, float y) {
        List<GraphicsItem> overlays = ItemManager.getInstance().getItems();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).contains(x, y)) {
                return overlays.get(i);
            }
        }
        List<FreeItem> items = FreeItemManager.getInstance().getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    private void selectItem(GraphicsItem item) {
        FreeItemUtils.clearSelection();
        if (item instanceof FreeItem) {
            FreeItemManager.getInstance().setSelectedItem((FreeItem) item);
        } else if (item != null) {
            ItemManager.getInstance().setSelectedItem(item);
        }
        if (listener != null) {
            listener.onItemSelected(item);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeItem = findItemAt(event.getX(), event.getY());
                selectItem(activeItem);
                lastX = event.getX();
                lastY = event.getY();
                restartGesture = false;
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                restartGesture = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeItem == null) {
                    return true;
                }
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    float spacing = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    if (!restartGesture && lastSpacing > 0) {
                        activeItem.postTranslate(midX - lastX, midY - lastY);
                        activeItem.postScale(limitScale(activeItem, spacing / lastSpacing), midX, midY);
                        activeItem.postRotate(angle - lastAngle, midX, midY);
                        moved = true;
                    }
                    lastX = midX;
                    lastY = midY;
                    lastSpacing = spacing;
                    lastAngle = angle;
                } else {
                    if (!restartGesture) {
                        activeItem.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        moved = true;
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                restartGesture = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                activeItem = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                activeItem = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The scale factor, cut so a pinch takes the item's longer side no further than its limits. */
    private float limitScale(GraphicsItem item, float factor) {
        float size = item.getMatrixScale() * Math.max(item.getWidth(), item.getHeight());
        if (size <= 0) {
            return 1f;
        }
        float minSize = MIN_ITEM_SIZE_DP * getResources().getDisplayMetrics().density;
        float maxSize = MAX_ITEM_SCALE * Math.max(getWidth(), getHeight());
        if (factor < 1f && size * factor < minSize) {
            return Math.min(1f, minSize / size);
        }
        if (factor > 1f && size * factor > maxSize) {
            return Math.max(1f, maxSize / size);
        }
        return factor;
    }
}
