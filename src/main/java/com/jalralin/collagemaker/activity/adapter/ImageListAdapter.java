/*
 * Shows image file paths as a grid of square cells whose side is the screen width divided by the
 * column count. onCreateDefViewHolder forces each cell to that square size, and convert loads each
 * path through BitmapRecycler at the same size.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.baseutils.utils.BitmapRecycler;
import com.jalralin.baseutils.utils.DimenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public final class ImageListAdapter extends BaseQuickAdapter {
    private int imageSize;
    private Context context;

    /**
     * data holds the image paths. count is the number of columns.
     */
    public ImageListAdapter(Context context, List<String> data, int count) {
        super(2131427467, data);
        this.context = context;
        // A column count of 0 falls back to 3. This also avoids dividing by zero below.
        if (count == 0) {
            count = 3;
        }
        // For example, a screen 1080 px wide with 3 columns gives cells of 360 px.
        this.imageSize = DimenUtils.getScreenWidth(context) / count;
    }

    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        // Items come from the List<String> handed to the constructor, so each one is cast back to
        // a path.
        String path = (String) item;
        ImageView imageView = holder.getView(2131296658);
        BitmapRecycler.getInstance(this.context).load(path, imageView, this.imageSize, this.imageSize);
    }

    @Override
    protected final BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // The inflated cell's layout params are overwritten so every cell is the same square,
        // whatever the layout declares.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = this.imageSize;
        lp.height = this.imageSize;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }
}
