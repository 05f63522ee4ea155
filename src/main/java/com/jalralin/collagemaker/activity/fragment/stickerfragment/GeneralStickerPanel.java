/*
 * Lists the general tattoo stickers named in an asset config in a grid and turns a tap into a
 * tattoo. The config loads through StickerConfigLoader; its callback writes the multiply flag, the
 * path list and the adapter, and sets the column count. Taps read the same fields and are ignored
 * until that callback has produced a list. Non-empty paths become a Uri passed to addTattooSticker
 * with the flag.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jalralin.baseutils.utils.RecyclerItemClickListener;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.adapter.ImageListAdapter;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.store.StickerConfigLoader;
import com.jalralin.collagemaker.store.bean.StickerConfig;

import java.util.List;

public class GeneralStickerPanel extends BaseStickerPanel {
    @BindView(R.id.h5)
    RecyclerView mRecyclerView;

    /**
     * Null until onConfigLoaded runs; the click handler relies on these null checks.
     */
    private ImageListAdapter stickerAdapter;
    private List<String> stickerPaths;
    private boolean needMultiply;

    @Override
    protected final int getLayoutId() {
        return R.layout.general_sticker_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StickerConfigLoader.loadConfig(context, new StickerConfigLoader.ConfigLoadCallback() {
            @Override
            public final String getConfigPath() {
                // Only the asset path and the layout set this panel apart from
                // BodyAbsStickerPanel.
                return "tattoo_sticker/tattoo_for_general/config.json";
            }

            @Override
            public final void onConfigLoaded(StickerConfig config) {
                // With no config, multiply is off, the grid uses three columns and the path list
                // stays null.
                needMultiply = (config != null && config.needMultiply);
                int spanCount = (config != null) ? config.spanCount : 3;
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
                stickerPaths = (config != null) ? config.stickerPaths : null;
                // The adapter also gets the span count, and may get a null list.
                stickerAdapter = new ImageListAdapter(context, stickerPaths, spanCount);
                mRecyclerView.setAdapter(stickerAdapter);
            }
        });

        // Not stored in a field; the constructor argument is its only link to the grid.
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public final void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
                if (stickerAdapter == null || stickerPaths == null) {
                    return;
                }
                // i is an adapter position into the same list the adapter shows.
                final String path = stickerPaths.get(i);
                // Blank config entries produce no sticker.
                if (!TextUtils.isEmpty(path)) {
                    addTattooSticker(Uri.parse(path), needMultiply);
                }
            }
        };
    }

    @Override
    protected final String getLogTag() {
        return "GeneralStickerPanel";
    }

    @Override
    protected final String getStickerKey(int position) {
        return null;
    }

    @Override
    protected final BaseStickerModel getStickerModel(int position) {
        return null;
    }
}
