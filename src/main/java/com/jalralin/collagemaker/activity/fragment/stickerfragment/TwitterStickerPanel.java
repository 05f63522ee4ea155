/*
 * Fills the grid with the models from StickerModelUtils and answers BaseStickerPanel's
 * per-position queries: the layout, the log tag, a sticker key and the model at a position. The
 * grid's click listener is this panel, so taps reach the item-click handling it inherits.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.view.View;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.adapter.StickerModelAdapter;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerModelUtils;

import java.util.Collections;
import java.util.List;

/**
 * The sticker picker's first page: the built-in emoji stickers in a grid. A tap adds the emoji as
 * a sticker (not recorded in the recents).
 */
public class TwitterStickerPanel extends BaseStickerPanel {

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_twitter_sticker_panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = view.findViewById(R.id.fragment_gridview);
        List<BaseStickerModel> models = StickerModelUtils.getStickerModels();
        // A null model list becomes an empty one, so the adapter always gets a list.
        gridView.setAdapter(new StickerModelAdapter(context,
                models != null ? models : Collections.<BaseStickerModel>emptyList()));
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected final String getLogTag() {
        return "TwitterStickerPanel";
    }

    @Override
    protected final String getStickerKey(int position) {
        // Position 3 gives "TwitterSticker_3".
        return "TwitterSticker_" + position;
    }

    @Override
    protected final BaseStickerModel getStickerModel(int position) {
        List<BaseStickerModel> models = StickerModelUtils.getStickerModels();
        // Reads the list again on each call; with no list or an out-of-range position, such as 5
        // in a list of five, it returns null.
        return models == null || position < 0 || position >= models.size() ? null : models.get(position);
    }
}
