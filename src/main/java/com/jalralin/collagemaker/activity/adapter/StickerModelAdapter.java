/*
 * Fills a sticker grid with cells, each one showing a model's image in a cell whose height is the
 * screen width divided by that model's column count. Recycled ImageViews are reused, and each
 * image is loaded through BitmapRecycler at the cell's size.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalralin.baseutils.utils.BitmapRecycler;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;

import java.util.List;

/**
 * The cells of a sticker grid: each model's image in a square as wide as one of its grid's columns.
 */
public class StickerModelAdapter extends BaseAdapter {
    private final Context context;
    private final List<BaseStickerModel> models;

    public StickerModelAdapter(Context context, List<BaseStickerModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public BaseStickerModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseStickerModel model = models.get(position);
        // For example, a 1080-px screen with 4 columns gives 270 px. A column count of zero or
        // below is treated as 1, which avoids division by zero.
        int size = DimenUtils.getScreenWidth(context) / Math.max(1, model.getColumnCount());
        // A recycled view is reused only if it is an ImageView. Otherwise a new one is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // For example, a 270-px cell gets an inset of 270 / 8 = 33 px on each side, because the
        // division is integer.
        int padding = size / 8;
        imageView.setPadding(padding, padding, padding, padding);
        BitmapRecycler.getInstance(context).load(model.getFilePath(context), imageView, size, size);
        return imageView;
    }
}
