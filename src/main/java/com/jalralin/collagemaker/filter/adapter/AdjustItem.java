package com.jalralin.collagemaker.filter.adapter;

/**
 * One entry of the adjust list: its label and icon resources.
 */
public class AdjustItem {
    public final int labelRes;
    public final int iconRes;

    public AdjustItem(int labelRes, int iconRes) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }
}
