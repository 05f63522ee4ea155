/*
 * Supplies an endlessly scrolling carousel of icon-and-label pairs built from a fixed list of
 * seven entries. getItemCount reports Integer.MAX_VALUE, and onBindViewHolder maps any position
 * back onto the list with a modulo. The seven entries therefore repeat without end in the same
 * order. Labels pass through ViewUtils.formatTitle before they are shown.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextIconAdapter extends RecyclerView.Adapter {
    /**
     * Each pair is {icon resource, label text}. Two label strings appear twice, paired with
     * different icons.
     */
    private List<Pair<Integer, String>> entries = new ArrayList<>();

    public TextIconAdapter(Context context) {
        entries.add(new Pair<Integer, String>(2131231862, context.getString(2131689864)));
        entries.add(new Pair<Integer, String>(2131231863, context.getString(2131689861)));
        entries.add(new Pair<Integer, String>(2131231864, context.getString(2131689862)));
        entries.add(new Pair<Integer, String>(2131231865, context.getString(2131689866)));
        entries.add(new Pair<Integer, String>(2131231866, context.getString(2131689859)));
        entries.add(new Pair<Integer, String>(2131231867, context.getString(2131689864)));
        entries.add(new Pair<Integer, String>(2131231868, context.getString(2131689862)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextIconViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(2131427473, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextIconViewHolder iconViewHolder = (TextIconViewHolder) holder;
        // For example, position 9 gives 9 % 7 = 2 and shows the third entry. The list is never
        // empty, so the modulo never divides by zero.
        Pair<Integer, String> entryItem = entries.get(position % entries.size());
        iconViewHolder.icon.setImageResource(entryItem.first);
        iconViewHolder.label.setText(ViewUtils.formatTitle(entryItem.second));
    }

    @Override
    public final int getItemCount() {
        // An effectively unlimited count lets the list keep scrolling while the entries repeat
        // through the modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    final class TextIconViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        TextView label;

        private TextIconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(2131296645);
            label = itemView.findViewById(R.id.text);
        }
    }
}
