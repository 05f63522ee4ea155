/*
 * Shows the collage templates available for the current photo count, taken from row photoCount of
 * SelectionLimits.TEMPLATE_IDS. Each row is a TemplateView that draws the bounding box of every
 * cell GraphicsItemGroup returns for that template id. A tap is dropped while GraphicsItemGroup is
 * loading. Otherwise it moves the selection, redraws every row, and passes the template's cells
 * and its abnormity flag to the listener. setPhotoCount and setSelectedPosition only store their
 * values, so the caller must refresh the list after changing them.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.appdata.SelectionLimits;
import com.jalralin.collagemaker.appdata.TemplateChecker;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;

/**
 * The collage templates for a photo count (SelectionLimits.TEMPLATE_IDS), each drawn as its cells.
 * A tap selects one and hands its cells to the listener. A selected position of -1 (the stored
 * template is not in the list) shows none selected.
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * This selects the outer row of TEMPLATE_IDS.
     */
    private int photoCount;
    private int selectedPosition;
    private OnTemplateClickListener listener;

    /** Hears a template being picked. */
    public interface OnTemplateClickListener {
        /**
         * index: the position in the list; points: its cells; canRefresh: the template only takes
         * the 1:1 ratio, so the collage's ratio may have to be reset.
         */
        void onTemplateApplied(int index, PointF[][] points, boolean canRefresh);
    }

    public TemplateAdapter(Context context, int photoCount, int selectedPosition) {
        this.context = context;
        this.photoCount = photoCount;
        this.selectedPosition = selectedPosition;
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    /**
     * No notify is sent, so the mark moves only when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * No notify is sent, so the caller must refresh the list or it keeps the old count and rows.
     */
    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    private int getTemplateId(int position) {
        // This relies on photoCount being in range. getItemCount returns 0 otherwise, so no
        // binding happens then.
        return SelectionLimits.TEMPLATE_IDS[photoCount][position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DimenUtils.dpToPx(context, 56f);
        final TemplateView view = new TemplateView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder has no position while it is being removed or while the data changed
                // before a new layout, so such taps are ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Taps made while GraphicsItemGroup is loading are dropped, with only a debug log.
                if (GraphicsItemGroup.getInstance(context).isLoading()) {
                    LogUtils.debug("TemplateAdapter", "Click when isLoading");
                    return;
                }
                selectedPosition = position;
                // Every row is redrawn because the row of the previous selection is not tracked.
                notifyDataSetChanged();
                int templateId = getTemplateId(position);
                if (listener != null) {
                    // canRefresh is isAbnormityTemplate's answer for this template id.
                    listener.onTemplateApplied(position, GraphicsItemGroup.getInstance(context).getTemplate(templateId),
                            TemplateChecker.isAbnormityTemplate(templateId));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateView view = (TemplateView) holder.itemView;
        view.cells = GraphicsItemGroup.getInstance(context).getTemplate(getTemplateId(position));
        view.selected = position == selectedPosition;
        view.invalidate();
    }

    @Override
    public int getItemCount() {
        // A photoCount of 0 or below, or one past the last row of TEMPLATE_IDS, gives an empty
        // list.
        return photoCount > 0 && photoCount < SelectionLimits.TEMPLATE_IDS.length
                ? SelectionLimits.TEMPLATE_IDS[photoCount].length : 0;
    }

    /** A template drawn as its cells' bounds, in the selection colour when selected. */
    private static final class TemplateView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private PointF[][] cells;
        private boolean selected;

        TemplateView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (cells == null) {
                return;
            }
            // The inset is 1.5 dp on each side, for example 3 px at density 2.
            float gap = getResources().getDisplayMetrics().density * 1.5f;
            paint.setColor(selected ? Color.rgb(0xFF, 0x40, 0x81) : Color.rgb(0xB0, 0xB0, 0xB0));
            for (PointF[] cell : cells) {
                // The box starts inverted, with left and top at 1 and right and bottom at 0, so
                // the first point sets all four edges when points lie in the unit square. For
                // example, the points (0,0), (0.5,0), (0.5,1) and (0,1) give the bounds 0, 0, 0.5
                // and 1.
                RectF bounds = new RectF(1, 1, 0, 0);
                for (PointF p : cell) {
                    bounds.set(Math.min(bounds.left, p.x), Math.min(bounds.top, p.y),
                            Math.max(bounds.right, p.x), Math.max(bounds.bottom, p.y));
                }
                // Unit coordinates are scaled to the view and inset by the gap. In a 112-px view
                // with a 3-px gap, the bounds above draw as the rectangle 3, 3, 53, 109.
                canvas.drawRect(bounds.left * getWidth() + gap, bounds.top * getHeight() + gap,
                        bounds.right * getWidth() - gap, bounds.bottom * getHeight() - gap, paint);
            }
        }
    }
}
