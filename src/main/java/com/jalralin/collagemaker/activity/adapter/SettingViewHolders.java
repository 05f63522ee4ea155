package com.jalralin.collagemaker.activity.adapter;

import android.view.View;
import android.widget.TextView;

/** The views of SettingsAdapter's rows, kept in each row's tag. */
final class SettingViewHolders {
    private SettingViewHolders() {
    }

    /** A header row (type 0). */
    static final class SingleLineViewHolder {
        TextView title;
    }

    /** A setting row (type 1): title, subtitle and the divider below. */
    static final class TwoLineViewHolder {
        TextView title;
        TextView subtitle;
        View divider;
    }

    /** The Pro upgrade row (type 3). */
    static final class ButtonViewHolder {
        View button;
    }
}
