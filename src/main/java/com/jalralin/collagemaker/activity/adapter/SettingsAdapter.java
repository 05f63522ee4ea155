/*
 * Feeds the settings ListView from the rows built by SettingItem.buildItems. It inflates a
 * different layout per row type and reuses view holders kept in each row's tag. The first row is
 * never enabled as a list item; for the button row, taps go to OnSettingsClickListener.onProClick
 * instead. reloadItems rebuilds the whole list and refreshes the view.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.List;

public final class SettingsAdapter extends BaseAdapter {

    private List<SettingItem> items;
    private OnSettingsClickListener listener;

    protected Context context;

    public SettingsAdapter(Context c) {
        context = c;
        items = SettingItem.buildItems(context);
    }
    /**
     * Call this after anything that buildItems reads changes, such as preferences or pro status.
     */
    public final void reloadItems() {
        this.items = SettingItem.buildItems(context);
        this.notifyDataSetChanged();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Row 0 is the pro entry, either a button or a plain title. It is not selectable as a list
        // row; the button handles its own taps.
        return position != 0;
    }

    @Override
    public final int getViewTypeCount() {
        // ListView requires each view type to be less than this count. The types in use are 0, 1
        // and 3, so 4 is the smallest count that fits.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position).getType();
    }

    public final int getCodeAt(int position) {
        // Positions outside the list return -1 instead of throwing.
        return position >= 0 && position < this.items.size() ? this.items.get(position).getCode() : -1;
    }

    public final SettingItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = this.items.get(position);

        int type = getItemViewType(position);
        // The default layout serves type 1; types 0 and 3 each get their own layout.
        int resId = 2131427515;
        if (type == 0) {
            resId = 2131427516;
        } else if (type == 3) {
            resId = 2131427517;
        }

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(resId, parent, false);
        }

        if (type == 0) {
            SettingViewHolders.SingleLineViewHolder holder = null;
            // ListView passes a recycled view only of the same type, so the tag is a holder of the
            // matching class.
            if (view.getTag() != null) {
                holder = (SettingViewHolders.SingleLineViewHolder) view.getTag();
            }
            if (holder == null) {
                holder = new SettingViewHolders.SingleLineViewHolder();
                holder.title = view.findViewById(2131296900);
                holder.title.setTypeface(ViewUtils.getTypeface(context));
                view.setTag(holder);
            }
            if (holder.title != null && item != null) {
                holder.title.setText(item.getTitle());
            }
        } else if (type == 1) {
            SettingViewHolders.TwoLineViewHolder holder = null;
            if (view.getTag() != null) {
                holder = (SettingViewHolders.TwoLineViewHolder) view.getTag();
            }
            if (holder == null) {
                holder = new SettingViewHolders.TwoLineViewHolder();
                holder.title = view.findViewById(2131296660);
                holder.subtitle = view.findViewById(2131296657);
                holder.divider = view.findViewById(2131296510);

                view.setTag(holder);
            }
            if (item != null) {
                if (holder.title != null) {
                    holder.title.setText(item.getTitle());
                }

                if (holder.subtitle != null) {
                    holder.subtitle.setText(item.getSubtitle());
                }
            }
        } else if (type == 3) {

            SettingViewHolders.ButtonViewHolder holder = null;
            if (view.getTag() != null) {
                holder = (SettingViewHolders.ButtonViewHolder) view.getTag();
            }
            if (holder == null) {
                holder = new SettingViewHolders.ButtonViewHolder();
                holder.button = view.findViewById(2131297091);
                // The listener is called without a null check, so setListener must run before this
                // button can be tapped.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onProClick();
                    }
                });
                view.setTag(holder);
            }

            // This runs on every bind of the button row, not just when it is created.
            Analytics.logEvent(context, "Entry_Pro", "Setting");
        }
        return view;
    }

    public final void setListener(OnSettingsClickListener listener) {
        this.listener = listener;
    }

    public interface OnSettingsClickListener {
        void onProClick();
    }
}
