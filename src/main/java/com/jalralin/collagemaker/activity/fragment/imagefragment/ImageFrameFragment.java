/*
 * Shows a horizontal strip of frame choices and a size slider, and sends the user's picks to a
 * FramePresenter. onViewCreated builds one icon-and-label item per entry of the parallel id
 * arrays, restores the chosen index and scale from the edit activity, highlights that item and
 * then attaches the slider listener. onClick finds the tapped item, recolours the strip and either
 * removes the frame (index 0) or applies the chosen one at the current scale. selectedFrameIndex
 * and frameScale are shared by the click handler, the slider listener and updateSeekBarVisibility,
 * so each reads the other's latest value.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.widget.RippleImageView;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.FramePresenter;
import com.jalralin.collagemaker.mvp.view.FrameView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageFrameFragment extends BaseAttachFragment implements View.OnClickListener, FrameView {
   
    /**
     * Starts at 0.75 and is replaced by the edit activity's value on view creation; user drags
     * keep it within 0.5..1.0.
     */
    private float frameScale = 0.75f;
    /**
     * Index into frameItemLayouts and the id arrays; 0 means no frame.
     */
    private int selectedFrameIndex = 0;
    /**
     * Holds the items in the same order as the id arrays, so an item's list position is its frame
     * index.
     */
    private List<LinearLayout> frameItemLayouts = new ArrayList();
    private SeekBar seekBar;

    /**
     * Read in step with frameIconIds by the same loop index, so it must hold at least as many
     * entries (both hold 15).
     */
    public static final int[] frameLabelIds = new int[]{2131689684, 2131689685, 2131689691, 2131689692, 2131689693, 2131689694, 2131689695, 2131689696, 2131689697, 2131689698, 2131689686, 2131689687, 2131689688, 2131689689, 2131689690};
    private static final int[] frameIconIds = new int[]{2131231087, 2131231100, 2131231101, 2131231102, 2131231103, 2131231104, 2131231105, 2131231106, 2131231107, 2131231108, 2131231109, 2131231110, 2131231111, 2131231112, 2131231113};

	@Override
	protected final BasePresenter createPresenter() {
		return new FramePresenter();
	}

    @Override
    protected final int getLayoutId() {
        return 2131427420;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout frameListLayout = view.findViewById(2131296587);
        List<View> itemViews = new ArrayList();
        int gapPadding = DimenUtils.dpToPx(this.mContext, 2.5f);
        // Builds one tappable item per icon id, each a vertical icon above a text label.
        for (int i = 0; i < frameIconIds.length; i++) {
            RippleImageView frameIcon = new RippleImageView(this.mContext);
            frameIcon.setScaleType(ImageView.ScaleType.CENTER);
            frameIcon.setImageResource(frameIconIds[i]);
            // Grey is the unselected styling; onClick and the restore step below switch the chosen
            // item to white.
            frameIcon.setColorFilter(Color.rgb(85, 85, 85));
            TextView frameLabel = new TextView(this.mContext);
            frameLabel.setGravity(Gravity.CENTER);
            frameLabel.setText(frameLabelIds[i]);
            frameLabel.setTextColor(Color.parseColor("#555555"));
            frameLabel.setTextSize(10.0f);
            LinearLayout item = new LinearLayout(this.mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setBackgroundResource(2131231949);
            item.setGravity(Gravity.CENTER);
            // Every item shares this fragment's onClick, which tells them apart by identity
            // against frameItemLayouts.
            item.setOnClickListener(this);
            item.addView(frameIcon);
            item.addView(frameLabel);
            // The item fills the strip's height; the icon and label below wrap their content.
            item.setLayoutParams(new LinearLayout.LayoutParams((int) this.mActivity.getResources().getDimension(2131165368),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            frameIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams frameTextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            frameTextParams.topMargin = gapPadding;
            frameLabel.setLayoutParams(frameTextParams);
            frameListLayout.addView(item);
            this.frameItemLayouts.add(item);
            itemViews.add(item);
        }
        // Runs after the loop because it rewrites the layout params each item has just been given.
        updateItemWidths(itemViews);
        this.seekBar = view.findViewById(2131296589);
        this.seekBar.setMax(20);
        // Restores the earlier choice so reopening the panel shows the frame and size already
        // applied.
        if (this.mEditActivity != null) {
            this.selectedFrameIndex = this.mEditActivity.getFrameIndex();
            this.frameScale = this.mEditActivity.getFrameScale();
        }
        // The progress is set before the listener is attached below, so this restore triggers no
        // scale change.
        this.seekBar.setProgress(ViewUtils.scaleToProgress(this.frameScale));
        // If the restored index is outside the list, get throws, the exception is printed and no
        // item is highlighted.
        try {
            LinearLayout selectedItem = this.frameItemLayouts.get(this.selectedFrameIndex);
            ((ImageView) selectedItem.getChildAt(0)).setColorFilter(Color.rgb(255, 255, 255));
            ((TextView) selectedItem.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateSeekBarVisibility(this.selectedFrameIndex);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // The start and stop handlers only log; scale changes happen in onProgressChanged.
                if (ImageFrameFragment.this.selectedFrameIndex > 0) {
                    LogUtils.debug("TesterLog-Frame", "结束调整Frame大小");
                } else {
                    LogUtils.debug("TesterLog-Frame", "结束调整InstaSize");
                }
            }
            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                if (ImageFrameFragment.this.selectedFrameIndex > 0) {
                    LogUtils.debug("TesterLog-Frame", "开始调整Frame大小");
                } else {
                    LogUtils.debug("TesterLog-Frame", "开始调整InstaSize");
                }
            }
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("Progress","Progress:"+progress);
                // Programmatic setProgress calls, such as the one in updateSeekBarVisibility,
                // report fromUser false and are ignored. For example, dragging to 10 gives 10 / 40
                // + 0.5 = 0.75.
                if (fromUser) {
                    if (ImageFrameFragment.this.selectedFrameIndex > 0) {
                        LogUtils.debug("TesterLog-Frame", "调整Frame大小：" + progress);
                        // progress 0..20 maps to a frame scale of 0.5..1.0
                        ImageFrameFragment.this.frameScale = progress / 40.0f + 0.5f;
                        ((FramePresenter) ImageFrameFragment.this.mPresenter).setFrameSize(ImageFrameFragment.this.selectedFrameIndex, ImageFrameFragment.this.frameScale);
                        return;
                    }
                    // At index 0 the progress becomes a fit scale instead; it is logged even when
                    // the locked fit type skips applying it.
                    float scaleRatio = ((FramePresenter) ImageFrameFragment.this.mPresenter).getFitScale(progress);
                    if (GraphicsItemUtils.getFitType() != GraphicsItemUtils.FIT_TYPE_LOCKED) {
                        ((FramePresenter) ImageFrameFragment.this.mPresenter).setFitScale(scaleRatio);
                    }
                    LogUtils.debug("TesterLog-Fit", "调节Fit缩放拖动条：" + scaleRatio);
                }
            }
        });
    }

    /**
     * Both buttons share one handler that dispatches on the view id to apply or cancel in the
     * presenter.
     */
    @OnClick({2131296380, 2131296388})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case 2131296380:
                ((FramePresenter) this.mPresenter).apply();
                return;
            case 2131296388:
                ((FramePresenter) this.mPresenter).cancel();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing is needed because onViewCreated appends new items; stale items would stay at
        // positions 0..14, so frame indices would point at views no longer shown.
        this.frameItemLayouts.clear();
        super.onDestroyView();
    }

    // Widens the items so that a whole number of them plus a half fills the screen width
    private void updateItemWidths(List<View> views) {
        int availableWidth = DimenUtils.getScreenWidth(this.mContext);
        int itemsCount = views.size();
        // The pixel division is an integer division before 0.5 is added. For example, a 1080 px
        // screen and a 200 px item give 5 + 0.5 = 5.5 items per screen.
        float countToWidthRatio = availableWidth / getResources().getDimensionPixelSize(2131165367) + 0.5f;
        // Items are widened only when they overflow the screen. In the example, 15 items ≥ 5.5, so
        // each becomes (int)(1080 / 5.5) = 196 px and the strip ends on half an item.
        if (itemsCount >= countToWidthRatio) {
            float newItemWidth = availableWidth / countToWidthRatio;
            for (View view : views) {
                LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                itemParams.width = (int) newItemWidth;
                view.setLayoutParams(itemParams);
            }
        }
    }

    @Override
    protected final String getFragmentName() {
        return "ImageFrameFragment";
    }

    @Override
    public void onClick(View v) {
        // If v is not one of the items, selectedFrameIndex keeps its old value, but every item is
        // still recoloured.
        int index = 0;
        for (LinearLayout item : this.frameItemLayouts) {
            if (item == v) {
                this.selectedFrameIndex = index;
                ((ImageView) item.getChildAt(0)).setColorFilter(Color.rgb(255, 255, 255));
                ((TextView) item.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ((ImageView) item.getChildAt(0)).setColorFilter(Color.rgb(85, 85, 85));
                ((TextView) item.getChildAt(1)).setTextColor(Color.parseColor("#555555"));
            }
            index++;
        }
        // The current maxDisplaySize is passed so the presenter sizes the result for the area left
        // above the panel.
        if (this.selectedFrameIndex == 0) {
            ((FramePresenter) this.mPresenter).removeFrame(this.maxDisplaySize);
        } else {
            ((FramePresenter) this.mPresenter).applyFrame(this.maxDisplaySize, this.selectedFrameIndex, this.frameScale);
        }
        updateSeekBarVisibility(this.selectedFrameIndex);
        LogUtils.debug("TesterLog-Frame", this.selectedFrameIndex > 0 ? "选择Frame类型：" + this.selectedFrameIndex : "关闭Frame");
    }

    private void updateSeekBarVisibility(int frameIndex) {
        // In single mode with a locked frame size the slider stays hidden whatever the index.
        if (GraphicsItemUtils.isSingleMode() &&  GraphicsItemUtils.isFrameSizeLocked()) {
            this.seekBar.setVisibility(View.INVISIBLE);
        } else if (frameIndex > 0) {
            this.seekBar.setVisibility(View.VISIBLE);
            // The max and progress are reset on each show so the bar matches frameScale after a
            // new frame is picked.
            this.seekBar.setMax(20);
            this.seekBar.setProgress(ViewUtils.scaleToProgress(this.frameScale));
        } else {
            this.seekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final Rect computeMaxDisplaySize(int targetWidth, int targetHeight) {
        // Takes 124 dp off the bottom of the target height for this panel, keeping the full width.
        return new Rect(0, 0, targetWidth, targetHeight - DimenUtils.dpToPx(this.mContext, 124.0f));
    }
}
