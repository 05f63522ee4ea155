package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.activity.widget.ColorCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of colour swatches that the text and doodle panels pick from. Colours are "#RRGGBB"
 * strings (ViewUtils.formatColor's form); one swatch may be marked selected.
 */
public class ColorSelectorAdapter extends RecyclerView.Adapter<ColorSelectorAdapter.ColorViewHolder> {
    private static final String[] COLORS = {
            "#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
            "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B",
            "#FFC107", "#FF9800", "#FF5722", "#795548", "#607D8B"};

    private final Context context;
    private final List<ColorItem> items = new ArrayList<>();
    private int selectedPosition = -1;

    /** One swatch's colour. */
    public static final class ColorItem {
        private final String colorHex;

        ColorItem(String colorHex) {
            this.colorHex = colorHex;
        }

        public String getColorHex() {
            return colorHex;
        }
    }

    /** A swatch of the row. */
    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        private ColorItem colorItem;

        ColorViewHolder(ColorCircleView view) {
            super(view);
        }

        public ColorItem getColorItem() {
            return colorItem;
        }
    }

    /** withNone puts a transparent ("no colour") swatch first; the panels pass false. */
    public ColorSelectorAdapter(Context context, boolean withNone) {
        this.context = context;
        if (withNone) {
            items.add(new ColorItem("#00FFFFFF"));
        }
        for (String color : COLORS) {
            items.add(new ColorItem(color));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /** Selects the swatch of that colour ("#RRGGBB", any letter case); none when it is not listed. */
    public void setSelectedColor(String colorHex) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getColorHex().equalsIgnoreCase(colorHex)) {
                position = i;
                break;
            }
        }
        setSelectedPosition(position);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ColorCircleView view = new ColorCircleView(context);
        int size = DimenUtils.dpToPx(context, 36f);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // Taps reach the list's item touch listener, not the swatch.
        view.setClickable(false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.colorItem = items.get(position);
        ColorCircleView view = (ColorCircleView) holder.itemView;
        view.setColor(Color.parseColor(holder.colorItem.getColorHex()));
        view.setChecked(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
