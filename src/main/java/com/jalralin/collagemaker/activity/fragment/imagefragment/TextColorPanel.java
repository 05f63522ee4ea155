/*
 * Panel for editing the selected text item's color, opacity, shadow and outline. onViewCreated
 * builds a horizontal color list, seeds the seek bar and switches from the item GraphicsItemUtils
 * reports as selected, and attaches listeners. Color picks and opacity drags go through
 * TextColorPresenter, while the shadow and outline switches write straight to the item and ask for
 * a redraw. updateItem re-syncs the controls when another item becomes current. The label always
 * shows 100 minus the seek bar progress as a percentage.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.RecyclerItemClickListener;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.effect.BaseColorFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.TextColorPresenter;
import com.jalralin.collagemaker.mvp.view.ITextColorView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;

public class TextColorPanel extends BaseColorFragment implements SeekBar.OnSeekBarChangeListener, ITextColorView {
    @BindView(R.id.recycler_view)
    RecyclerView mColorSelectorRv;
    @BindView(R.id.opacity_seekbar)
    SeekBar mOpacitySeekbar;
    @BindView(R.id.opacity_progress)
    TextView mTvOpacity;
    @BindView(R.id.text_opactity_label)
    TextView mTvTextOpacity;
    @BindView(R.id.text_color_label)
    TextView mTvTextColor;
    @BindView(R.id.text_shadow_label)
    TextView mTvShadow;
    @BindView(R.id.text_outline_label)
    TextView mTvOutline;
    @BindView(R.id.switch_shadow)
    SwitchCompat mSwitchShadow;
    @BindView(R.id.switch_outline)
    SwitchCompat mSwitchOutline;
    /**
     * Null until onViewCreated; refreshColorSelector checks it before use.
     */
    private ColorSelectorAdapter colorAdapter;
    /**
     * Kept so refreshColorSelector can scroll the list to the selected color.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected final BasePresenter createPresenter() {
        return new TextColorPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_color;
    }

    @Override
    protected final boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected final boolean isBottomBarVisible() {
        return false;
    }

    @Override
    protected final boolean isAddToBackStack() {
        return false;
    }

    @Override
    protected final boolean isKeepAlive() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewUtils.applyTypeface(this.mTvTextOpacity, this.mContext);
        ViewUtils.applyTypeface(this.mTvTextColor, this.mContext);
        ViewUtils.applyTypeface(this.mTvShadow, this.mContext);
        ViewUtils.applyTypeface(this.mTvOutline, this.mContext);
        ViewUtils.applyTextStyle(this.mContext, this.mTvTextOpacity);
        ViewUtils.applyTextStyle(this.mContext, this.mTvTextColor);
        ViewUtils.applyTextStyle(this.mContext, this.mTvShadow);
        ViewUtils.applyTextStyle(this.mContext, this.mTvOutline);
        this.layoutManager = new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false);
        this.mColorSelectorRv.setLayoutManager(this.layoutManager);
        // Items are spaced 15 dp apart, converted to pixels for the current screen.
        this.mColorSelectorRv.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(this.mContext, 15.0f), false));
        this.colorAdapter = new ColorSelectorAdapter(this.mContext, false);
        // Runs before setAdapter; this works because it only needs the adapter and layout manager
        // to exist.
        refreshColorSelector();
        this.mColorSelectorRv.setAdapter(this.colorAdapter);
        new RecyclerItemClickListener(this.mColorSelectorRv) {
            @Override
            public final void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                ColorSelectorAdapter.ColorViewHolder holder = (ColorSelectorAdapter.ColorViewHolder) viewHolder;
                // Clicks on holders without a color item are ignored; a color hex that
                // Color.parseColor cannot read throws an IllegalArgumentException.
                if (holder != null && holder.getColorItem() != null) {
                    ((TextColorPresenter) TextColorPanel.this.mPresenter)
                            .setTextColor(Color.parseColor(holder.getColorItem().getColorHex()));
                    // The highlight moves only after the presenter has been given the new color.
                    TextColorPanel.this.colorAdapter.setSelectedPosition(position);
                }
            }
        };
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        // With no selected text item the seek bar and switches keep their layout defaults and get
        // no listeners at all, so they do nothing.
        if (item != null) {
            int progress = item.getOpacityProgress();
            // Progress is set before the listener is attached, so seeding it fires no callback
            // here.
            this.mOpacitySeekbar.setProgress(progress);
            this.mOpacitySeekbar.setOnSeekBarChangeListener(this);
            // For example progress 30 shows "70%".
            this.mTvOpacity.setText(String.format("%s%%", new Object[]{String.valueOf(100 - progress)}));
            // Switch states are set before their listeners exist, so seeding does not write back
            // to the item.
            this.mSwitchShadow.setChecked(item.isShadowEnabled());
            this.mSwitchOutline.setChecked(item.isOutlineEnabled());
            this.mSwitchShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The item is fetched again at toggle time, so the change goes to whichever
                    // item is selected then, not the one present at creation.
                    BackgroundItem selectedItem = GraphicsItemUtils.getSelectedTextItem();
                    if (selectedItem != null) {
                        selectedItem.setShadowEnabled(isChecked);
                    }
                    // A redraw is requested even when no item is selected.
                    TextColorPanel.this.refreshItemView(1);
                }
            });
            this.mSwitchOutline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    BackgroundItem selectedItem = GraphicsItemUtils.getSelectedTextItem();
                    if (selectedItem != null) {
                        selectedItem.setOutlineEnabled(isChecked);
                    }
                    TextColorPanel.this.refreshItemView(1);
                }
            });
        }
    }

    /**
     * Null items are ignored. Because listeners are already attached, setChecked here triggers the
     * switch listeners when a state changes, which write the item's own value back and refresh;
     * setProgress reaches onProgressChanged with fromUser false and so does nothing there.
     */
    public final void updateItem(BackgroundItem backgroundItem) {
        if (backgroundItem != null) {
            refreshColorSelector();
            int progress = backgroundItem.getOpacityProgress();
            this.mOpacitySeekbar.setProgress(progress);
            this.mTvOpacity.setText(String.format("%s%%", new Object[]{String.valueOf(100 - progress)}));
            this.mSwitchShadow.setChecked(backgroundItem.isShadowEnabled());
            this.mSwitchOutline.setChecked(backgroundItem.isOutlineEnabled());
        }
    }

    @Override
    protected final String getPanelName() {
        return "TextColorPanel";
    }

    /**
     * Only acts on text items and only after the adapter exists. The selected color is scrolled to
     * half the screen width from the list start, e.g. 540 px on a 1080 px wide screen.
     */
    private void refreshColorSelector() {
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        if (GraphicsItemUtils.isTextItem(item) && this.colorAdapter != null) {
            this.colorAdapter.setSelectedColor(ViewUtils.formatColor(item.getTextColor()));
            this.layoutManager.scrollToPositionWithOffset(this.colorAdapter.getSelectedPosition(), DimenUtils.getScreenWidth(this.mContext) / 2);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores progress set from code, such as in updateItem, so only drags are stored and sent
        // to the presenter.
        if (fromUser) {
            this.mTvOpacity.setText(String.format("%s%%", new Object[]{String.valueOf(100 - progress)}));
            // apply() writes the preference asynchronously; the same progress then goes to the
            // presenter.
            AppPreferences.getPreferences(this.mContext).edit().putInt("TextOpacityProgress", progress).apply();
            ((TextColorPresenter) this.mPresenter).setTextOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only logs the final value; the opacity was already applied during the drag.
        LogUtils.debug("TextColorPanel", " change text opacity end : " + seekBar.getProgress());
    }
}
