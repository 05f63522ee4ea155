/*
 * Lists the filter presets as rows, each showing its name over the photo thumbnail rendered in
 * that preset. The previews are rendered lazily, on each position's first bind, and cached in an
 * array with one slot per preset. Row 0 shows originalChecked as its selected state, and every
 * other row shows whether it equals selectedPosition.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.filter.FilterRenderer;
import com.jalralin.collagemaker.filter.bean.FilterInfo;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.AdjustFilter;

/**
 * The filter preset list: each preset's name over a thumbnail of the photo in that preset. Item 0
 * ("Original") is checked by its own flag, any other by the selected position.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<FilterInfo> filters;
    private final Bitmap thumbnail;
    /**
     * The array is sized to the preset list at construction, so the list must not grow afterwards
     * or binding would index past its end.
     */
    private final Bitmap[] previews;
    /**
     * This starts at 0, which is row 0, and row 0 reads originalChecked instead.
     */
    private int selectedPosition;
    private boolean originalChecked;

    public EffectAdapter(Context context, List<FilterInfo> filters, Bitmap thumbnail) {
        this.inflater = LayoutInflater.from(context);
        this.filters = filters;
        this.thumbnail = thumbnail;
        this.previews = new Bitmap[filters.size()];
    }

    public FilterInfo getItem(int position) {
        return filters.get(position);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both the old row and the new row rebind so that the mark moves. If old is 0, row 0
        // rebinds and shows originalChecked again.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public boolean isOriginalChecked() {
        return originalChecked;
    }

    public void setOriginalChecked(boolean checked) {
        // No notify is sent here, so row 0 shows the new flag only when it is next bound.
        originalChecked = checked;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each position renders once. A null render result falls back to the plain thumbnail, so
        // the cache slot is filled and the render is not retried. With no thumbnail, nothing is
        // cached and the image is set to null.
        if (previews[position] == null && thumbnail != null) {
            Bitmap preview = FilterRenderer.render(thumbnail, filters.get(position), new AdjustFilter());
            previews[position] = preview != null ? preview : thumbnail;
        }
        holder.image.setImageBitmap(previews[position]);
        holder.label.setText(filters.get(position).name);
        // For example, with originalChecked false and selectedPosition 3, only row 3 appears
        // selected.
        holder.itemView.setSelected(position == 0 ? originalChecked : position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_icon);
            label = view.findViewById(R.id.item_label);
        }
    }
}
