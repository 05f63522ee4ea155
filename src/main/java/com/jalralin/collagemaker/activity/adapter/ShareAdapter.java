/*
 * Provides the fixed row of share targets, each with an icon, a label and a target string, laid
 * out at a computed width. onBindViewHolder copies each item's id into its holder so a click
 * handler can tell which target was chosen. It also applies the shared enabled flag and the width.
 * setItemsEnabled switches every row on or off by rebinding.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 分享Adapter
 */
public final class ShareAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ShareItem> items;
    /**
     * Base width of a share cell, 80 dp in pixels, passed to ViewUtils.calculateItemWidth together
     * with the item count.
     */
    private int itemWidth;
    /**
     * Applied to every row on bind; false makes all share rows non-interactive together.
     */
    private boolean enabled = true;

    public ShareAdapter(Context context) {
        this.context = context;
        itemWidth = DimenUtils.dpToPx(context, 80f);
        ArrayList<ShareItem> items = new ArrayList<ShareItem>();
        Resources r = context.getResources();
        // Each item has an id, an icon resource and a label string. The fourth argument is a
        // target string: "other", empty, or an Android package name. Ids run 0 to 7 in list order,
        // so each id equals its position.
        items.add(new ShareItem(0, 2131231482, r.getString(2131689912),
                "other"));
        items.add(new ShareItem(1, 2131231483, r.getString(2131689930),
                ""));
        items.add(new ShareItem(2, 2131231423, r.getString(2131689910),
                "com.instagram.android"));
        items.add(new ShareItem(3, 2131231504, r.getString(2131689915),
                "com.whatsapp"));
        items.add(new ShareItem(4, 2131231408, r.getString(2131689909),
                "com.facebook.katana"));
        items.add(new ShareItem(5, 2131231431, r.getString(2131689911),
                "com.facebook.orca"));
        items.add(new ShareItem(6, 2131231497, r.getString(2131689913),
                "com.twitter.android"));
        items.add(new ShareItem(7, 2131231405, r.getString(2131689908),
                ""));
        this.items = items;
    }

    public final void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
        this.notifyDataSetChanged();
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(context).inflate(2131427510, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShareViewHolder holder = (ShareViewHolder) viewHolder;
        final ShareItem item = this.items.get(position);
        holder.setShareId(item.getId());
        holder.icon.setImageResource(item.getIconRes());
        holder.label.setText(item.getLabel());
        ViewUtils.applyTypeface(holder.label, context);
        ViewUtils.applyTextStyle(context, holder.label);
        // Enabled state is reapplied on each bind, which is why setItemsEnabled calls
        // notifyDataSetChanged.
        holder.itemView.setEnabled(this.enabled);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int padding = DimenUtils.dpToPx(context, 0f);
        // Width is recomputed from the base width, zero padding and the current item count (8) on
        // each bind; the height stays as the layout defines it.
        lp.width = ViewUtils.calculateItemWidth(context, itemWidth, padding, this.getItemCount());
        holder.itemView.setLayoutParams(lp);
    }

    public final ShareItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }
    @Override
    public final long getItemId(int position) {
        // Returns the item's own id, which equals the position for the fixed list built in the
        // constructor.
        return this.items == null ? -1 : this.items.get(position).getId();
    }
    public final class ShareViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind from ShareItem.getId, so a holder reused for another position reports
         * the new target.
         */
        private int shareId;
        private AppCompatImageView icon;
        private TextView label;

        public ShareViewHolder(View itemView) {
            super(itemView);

            this.icon = itemView
                    .findViewById(2131296907);
            this.label = itemView
                    .findViewById(2131296909);
        }

        public final int getShareId() {
            return shareId;
        }

        public final void setShareId(int shareId) {
            this.shareId = shareId;
        }

        public final TextView getLabel() {
            return this.label;
        }
    }
}
