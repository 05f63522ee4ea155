/*
 * Lists background gradients or patterns as bordered thumbnails with numbered labels, and marks
 * one of them as selected. The constructor loads the items for a group and, for the pattern group,
 * merges in store patterns. It takes the thumbnail size from the first item, then decides the
 * starting selection. onBindViewHolder uses selectedIndex to show the border and pick the label
 * color. It sizes the bordered view to itemSize and loads each item's source image into it.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.gallery.loader.ImageLoader;
import com.jalralin.collagemaker.activity.gallery.loader.ImageLoaderProvider;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.gradient.GradientItem;
import com.jalralin.collagemaker.model.gradient.GradientItemManager;
import com.jalralin.collagemaker.model.gradient.PatternUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景选择Adapter
 */
public final class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String logTag = "PatternRecyclerAdapter";
    private final LayoutInflater inflater;
    /**
     * Items shown in order; a row's label number is its position plus one.
     */
    private List<GradientItem> patterns = new ArrayList<>();
    /**
     * -1 means no row is selected, since no position matches it.
     */
    private int selectedIndex = -1;

    /**
     * Width and height for every thumbnail. It stays WRAP_CONTENT when the list is empty.
     */
    private int itemSize = ViewGroup.LayoutParams.WRAP_CONTENT;//宽高
    private ImageLoader imageLoader;
    private Context context;

    private String prefix = "";

    /**
     * group chooses the item set and how the selection is found. source is the currently applied
     * background, used to find its row. prefix goes before each row number.
     */
    public PatternAdapter(Context context, String group, Uri source, String prefix) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.patterns = GradientItemManager.getItems(group);
        // A group with no items gives an empty list rather than null, so getItemCount and
        // onBindViewHolder can rely on a list.
        if (patterns == null) {
            this.patterns = new ArrayList<GradientItem>();
        }
        if (GradientItemManager.GROUP_PATTERN.equals(group)) {
            // Only the pattern group is merged with store-provided patterns; other groups keep the
            // manager's list as is.
            this.patterns = PatternUtils.withStorePatterns(context, this.patterns);
        }
        if (this.patterns.size() > 0) {
            // All rows use the first item's width for both dimensions, so thumbnails come out
            // square.
            itemSize = this.patterns.get(0).getWidth();
        }
        // A null prefix keeps the empty default, so labels are just numbers.
        if (prefix != null) {
            this.prefix = prefix;
        }
        LogUtils.debug(logTag, "mWidth = " + itemSize);
        this.imageLoader = ImageLoaderProvider.get();

        // Group G1 (case-insensitive) uses the stored pattern index, but only while the background
        // is a gradient; otherwise nothing is selected. Other groups locate source in the list
        // through PatternUtils.findIndex.
        if (group.equalsIgnoreCase("G1")) {
            if (GraphicsItemUtils.getCurrentMode() == GridContainerItem.BACKGROUND_GRADIENT) {
                this.selectedIndex = AppPreferences.getPatternIndex(context);
            } else {
                this.selectedIndex = -1;
            }
        } else {
            this.selectedIndex = PatternUtils.findIndex(source, this.patterns);
        }
    }

    /**
     * Rebinds every row so that the border and label color move to the new position.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternViewHolder(this.inflater.inflate(2131427506, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatternViewHolder patternViewHolder = (PatternViewHolder) holder;
        final GradientItem item = this.patterns.get(position);
        patternViewHolder.border.setBorderVisible(position == this.selectedIndex);
        patternViewHolder.label.setTextColor(this.selectedIndex == position ? context.getResources().getColor(2131099959) : context.getResources().getColor(2131099923));
        // For example, prefix "P" at position 0 shows "P1".
        patternViewHolder.label.setText(this.prefix + (position + 1));

        ViewGroup.LayoutParams lp = patternViewHolder.border.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        patternViewHolder.border.setLayoutParams(lp);
        // The row's tag is the item's source Uri, so a click handler can identify the item without
        // knowing its position.
        patternViewHolder.itemView.setTag(item.getSource());
        imageLoader.load(item.getSource().toString(), patternViewHolder.border, itemSize, itemSize);
    }

    public final GradientItem getItem(int position) {
        return patterns.get(position);
    }

    @Override
    public final int getItemCount() {
        return patterns.size();
    }

    private final class PatternViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageBorderView border;

        private PatternViewHolder(View itemView) {
            super(itemView);
            border = itemView.findViewById(2131296801);
            label = itemView.findViewById(2131296773);
        }
    }
}
