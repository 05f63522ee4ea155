/*
 * A RecyclerView adapter that shows AdjustItem entries as an icon and a label, with at most one
 * position marked as selected. setData replaces the whole list and rebinds every row.
 * setSelectedPosition rebinds only the previously selected row and the new one. onBindViewHolder
 * then draws unselected icons at half opacity and sets the label's selected state.
 */
package com.jalralin.collagemaker.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adjust list (brightness, contrast, ...): an icon and a label per item, the selected one
 * highlighted.
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<AdjustItem> data = new ArrayList<>();
    /**
     * NO_POSITION means nothing is selected at first, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public AdjustAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<AdjustItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // There is no earlier row to refresh on the first selection, so the old position is
        // notified only when there was one.
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old);
        }
        // Selecting the row that is already selected notifies that row twice, which only rebinds
        // it again.
        notifyItemChanged(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_adjust, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AdjustItem item = data.get(position);
        boolean selected = position == selectedPosition;
        holder.icon.setImageResource(item.iconRes);
        // The selected icon is fully opaque (1) and every other icon is drawn at 0.5.
        holder.icon.setAlpha(selected ? 1f : 0.5f);
        holder.label.setText(item.labelRes);
        // The selection reaches the label through its view selected state rather than through
        // alpha.
        holder.label.setSelected(selected);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            label = view.findViewById(R.id.item_label);
        }
    }
}
