/*
 * Shows the stickers listed in one asset config as a grid and adds a tapped sticker as a tattoo.
 * onViewCreated hands StickerConfigLoader a callback whose path picks the config; onConfigLoaded
 * then fills needMultiply, stickerPaths and the adapter and sets the grid's column count. The
 * click listener on the same RecyclerView reads those fields, so a tap before the callback has run
 * does nothing. A tapped path is parsed to a Uri and passed with the multiply flag to
 * addTattooSticker from BaseStickerPanel.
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

/**
 * Grid panel for the body-abs tattoo stickers. Tapping a cell adds that sticker as a tattoo, with
 * the multiply flag taken from the config.
 */
public class BodyAbsStickerPanel extends BaseStickerPanel {
    @BindView(R.id.h5)
    RecyclerView mRecyclerView;

    /**
     * Set only in onConfigLoaded and null until it runs, which is why the click handler checks
     * them first.
     */
    private ImageListAdapter stickerAdapter;
    private List<String> stickerPaths;
    /**
     * Sent with every tap to addTattooSticker; false whenever the config could not be read.
     */
    private boolean needMultiply;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_tattoo_sticker_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StickerConfigLoader.loadConfig(context, new StickerConfigLoader.ConfigLoadCallback() {
            @Override
            public final String getConfigPath() {
                // Each panel differs mainly in this path; GeneralStickerPanel reads another folder
                // with the same code.
                return "tattoo_sticker/tattoo_body_abs/config.json";
            }

            @Override
            public final void onConfigLoaded(StickerConfig config) {
                // A null config falls back to multiply off, three columns and no paths.
                needMultiply = (config != null && config.needMultiply);
                int spanCount = (config != null) ? config.spanCount : 3;
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
                stickerPaths = (config != null) ? config.stickerPaths : null;
                // stickerPaths may be null here when the config is missing.
                stickerAdapter = new ImageListAdapter(context, stickerPaths, spanCount);
                mRecyclerView.setAdapter(stickerAdapter);
            }
        });

        // The listener instance is not kept in a field; only its constructor argument ties it to
        // mRecyclerView.
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public final void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
                if (stickerAdapter == null || stickerPaths == null) {
                    return;
                }
                // Position i indexes the same list the adapter was built from, so cells and paths
                // stay in step.
                final String path = stickerPaths.get(i);
                // Null or empty entries in the config are skipped instead of being parsed.
                if (!TextUtils.isEmpty(path)) {
                    addTattooSticker(Uri.parse(path), needMultiply);
                }
            }
        };
    }


    @Override
    protected final String getLogTag() {
        return "DarkForcesStickerPanel";
    }

    /**
     * The key is the position after a fixed prefix; position 4 gives AnimationSticker_4.
     */
    @Override
    protected final String getStickerKey(int position) {
        return "AnimationSticker_" + position;
    }

    @Override
    protected final BaseStickerModel getStickerModel(int position) {
        return null;
    }
}
