/*
 * Shows the collage aspect-ratio choices as a list of thumbnails, highlights the selected one and
 * reports ratio changes to a listener. Each constructor sets the option flags and then builds the
 * template list; the list decides which row starts selected through indexOfRatio. The shared state
 * is selectedIndex and ratio. The click handler attached in onCreateViewHolder updates both,
 * rebinds every row, and calls OnRatioChangeListener only when the ratio actually differs.
 * onBindViewHolder reads selectedIndex to choose between each template's normal and selected
 * image.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;

public final class CollageTemplatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * When true, buildTemplates puts an entry with ratio 0:0 at position 0; only the one-argument
     * constructor sets it.
     */
    private boolean hasOriginal = false;
    /**
     * When true, buildTemplates puts an entry with ratio 0:1 first; only the constructor that
     * takes an ImageFreeActivity sets it.
     */
    private boolean hasFreeOption = false;

    // 是否选中
    private int selectedIndex = 0;
    /**
     * Last ratio reported to the listener, stored as width / height. A click fires onRatioChanged
     * only when the clicked template's quotient differs from this value.
     */
    private float ratio = 0;

    /**
     * Each entry is {normal image resource, selected image resource, ratio width, ratio height}.
     * Rows are shown in list order.
     */
    private ArrayList<int[]> templates;
    /**
     * Only set by the three-argument constructor. When it is non-null, clicks are also ignored
     * while the activity reports that it is loading.
     */
    private ImageFreeActivity activity;

    private OnRatioChangeListener listener;
    private Context context;

    public final OnRatioChangeListener getListener() {
        return listener;
    }

    public final void setListener(OnRatioChangeListener listener) {
        this.listener = listener;
    }

    public CollageTemplatesAdapter(Context context) {
        // The ratio is left at 0 and selectedIndex at 0, so the first row, the 0:0 entry, starts
        // selected.
        this.context = context;
        this.hasOriginal = true;
        this.inflater = LayoutInflater.from(context);
        this.templates = buildTemplates();
    }

    public CollageTemplatesAdapter(Context context, float ratio) {
        this.context = context;
        // The flags must be set before buildTemplates runs, because it reads them. indexOfRatio
        // must run after templates is assigned.
        this.hasOriginal = false;
        this.ratio = ratio;
        this.inflater = LayoutInflater.from(context);
        this.templates = buildTemplates();
        this.selectedIndex = this.indexOfRatio(ratio);
    }

    public CollageTemplatesAdapter(Context context, float ratio, ImageFreeActivity activity) {
        this.context = context;
        this.hasFreeOption = true;
        this.ratio = ratio;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.templates = buildTemplates();
        // With the free option, index 0 holds the 0:1 entry, whose quotient is 0. A ratio of 0
        // therefore selects it.
        this.selectedIndex = this.indexOfRatio(ratio);
    }

    /**
     * Only the first one or two entries depend on the flags; the fixed ratio list always follows
     * in the same order.
     */
    private ArrayList<int[]> buildTemplates() {
        ArrayList<int[]> templates = new ArrayList<>();
        if (hasOriginal) {
            // 0f / 0f gives NaN, which never equals any float. Each click on this entry therefore
            // counts as a ratio change and reports (0, 0).
            templates.add(new int[]{2131231076, 2131231077, 0, 0});
        }
        if (hasFreeOption) {
            templates.add(new int[]{2131231028, 2131231029, 0, 1});
        }
        templates.add(new int[]{2131231894, 2131231895, 1, 1});
        templates.add(new int[]{2131231906, 2131231907, 4, 5});
        templates.add(new int[]{2131231908, 2131231909, 5, 4});
        templates.add(new int[]{2131231902, 2131231903, 3, 4});
        templates.add(new int[]{2131231904, 2131231905, 4, 3});
        templates.add(new int[]{2131231898, 2131231899, 2, 3});
        templates.add(new int[]{2131231900, 2131231901, 3, 2});
        templates.add(new int[]{2131231910, 2131231911, 9, 16});
        templates.add(new int[]{2131231892, 2131231893, 16, 9});
        templates.add(new int[]{2131231896, 2131231897, 1, 2});
        templates.add(new int[]{2131231912, 2131231913, 27, 10});
        templates.add(new int[]{2131231914, 2131231915, 2, 1});
        return templates;
    }

    /**
     * Looks for the first template whose float quotient equals ratio exactly. For example, in the
     * two-argument constructor, 0.75f matches 3:4 at index 3. When nothing matches, the method
     * returns templates.size(), a position past the last row, so no row is drawn as selected.
     */
    private int indexOfRatio(float ratio) {
        for (int i = 0, count = this.templates.size(); i < count; i++) {
            int[] template = this.templates.get(i);
            if (ratio == (float) template[2] / template[3]) {
                return i;
            }
        }
        return this.templates.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(2131427509, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clicks are dropped while the shared GraphicsItemGroup, or the attached activity,
                // is still loading. This keeps the selection and the ratio from changing mid-load.
                if (GraphicsItemGroup.getInstance(context).isLoading() ||
                        (activity != null && activity.isLoading())) {
                    LogUtils.debug("CollageTemplatesAdapter", "Click when isLoading");
                    return;
                }
                // The tag is the holder, stored on rootView (the same inflated view) in
                // onBindViewHolder.
                TemplateViewHolder viewHolder = (TemplateViewHolder) view.getTag();
                selectedIndex = viewHolder.getAdapterPosition();
                // Every row is rebound so that the old and new selections swap their thumbnail
                // images.
                CollageTemplatesAdapter.this.notifyDataSetChanged();
                int[] data = CollageTemplatesAdapter.this.templates.get(selectedIndex);
                if (CollageTemplatesAdapter.this.getListener() != null && ratio != (float) data[2] / data[3]) {
                    // 当比例变化时响应
                    ratio = (float) data[2] / data[3];
                    CollageTemplatesAdapter.this.getListener().onRatioChanged(data[2], data[3]);
                }
            }
        });
        return new TemplateViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] data = this.templates.get(position);

        TemplateViewHolder item = (TemplateViewHolder) holder;
        item.thumbnail.setTag(data);
        // The selected row shows data[1]; every other row shows data[0].
        item.thumbnail.setImageResource(selectedIndex == position ? data[1] : data[0]);
        // The position-0 entry is styled only when hasOriginal is set. It is bold with the app
        // typeface, and its text color depends on whether it is selected.
        if (hasOriginal && position == 0) {
            ViewUtils.setTextBold(item.label, true);
            ViewUtils.applyTypeface(context, item.label);
            item.label.setTextColor(context.getResources().getColor(this.selectedIndex == position ? 2131099959 : 2131099764));
        } else {
            ViewUtils.setTextBold(item.label, false);
        }
        item.rootView.setTag(holder);
    }

    @Override
    public final int getItemCount() {
        return this.templates.size();
    }

    /**
     * Receives the integer ratio parts of the clicked template, not the float quotient.
     */
    public interface OnRatioChangeListener {
        void onRatioChanged(int ratioWidth, int ratioHeight);
    }

    /**
     * thumbnail and label are looked up once per inflated row. rootView is the row itself and
     * carries the holder as its tag for the click handler.
     */
    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView label;
        View rootView;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(2131296470);
            label = itemView.findViewById(2131297096);
        }
    }
}
