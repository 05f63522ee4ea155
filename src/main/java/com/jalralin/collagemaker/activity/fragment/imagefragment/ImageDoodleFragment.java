/*
 * Draws on the collage with a brush or an eraser, using five brush widths and a color list. On
 * view creation it finds or creates the shared DoodleItem sized to the display rect, makes it the
 * selected item, sets width 12 and points the color list at the item's paint color.
 * ButterKnife-bound views send their clicks to onViewClick, while undo and redo reach onClick
 * through the View.OnClickListener interface. Mode changes update the toolbar views and
 * DoodlePresenter's static eraser flag, and width and color go straight to the DoodleItem.
 * onResume locks the item view, and onDestroyView unlocks it and clears the selection.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.RecyclerItemClickListener;
import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.DoodlePresenter;
import com.jalralin.collagemaker.mvp.view.DoodleView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.util.ArrayList;

public class ImageDoodleFragment extends BaseAttachFragment implements View.OnClickListener, DoodleView {
	@BindView(2131296380)
	AppCompatImageView mBtnApply;

	@BindView(2131296796)
	AppCompatImageView mPaintWidth;

	@BindView(2131296511)
	AppCompatImageView mIcon;

	@BindView(2131296795)
	ImageView mBtnColor;

	@BindView(2131296810)
	ImageView mPreviewImage;

	@BindView(2131296480)
	LinearLayout mColorSelected;

	@BindView(2131296478)
	RelativeLayout mColorBarView;

	@BindView(2131297147)
	AppCompatImageView mWidthIcon1;

	@BindView(2131297148)
	AppCompatImageView mWidthIcon2;

	@BindView(2131297149)
	AppCompatImageView mWidthIcon3;

	@BindView(2131297150)
	AppCompatImageView mWidthIcon4;

	@BindView(2131297151)
	AppCompatImageView mWidthIcon5;

	@BindView(2131297090)
	TextView mTvBrush;

	@BindView(2131296481)
	RecyclerView mColorSelectorRv;

	private View undoLayout;

	/**
	 * Holds the five width icons in order, so an icon's index gives its width level. It is filled
	 * in onViewCreated and emptied in onDestroyView.
	 */
	private ArrayList<AppCompatImageView> widthIcons = new ArrayList<AppCompatImageView>();

	private ColorSelectorAdapter colorAdapter;

	private LinearLayoutManager layoutManager;

	/**
	 * Mirrors the eraser flag last sent to DoodlePresenter. Together with the selected state of
	 * mPaintWidth it separates three states: brush, eraser, and the color panel, where mPaintWidth
	 * is not selected.
	 */
	private boolean eraserMode = false;

	@Override
	protected final BasePresenter createPresenter() {
		return new DoodlePresenter();
	}

	@Override
	protected final Rect computeMaxDisplaySize(int maxW, int maxH) {
		return new Rect(0, 0, maxW, maxH - DimenUtils.dpToPx(mContext, 153.5f));
	}

	@Override
	protected final int getLayoutId() {
		return 2131427414;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtils.debug(getFragmentName(), "onViewCreated");
		if (isAdded() && mRootView != null) {
			try {
				// If the undo layout is missing, the error is logged and set-up goes on without
				// undo or redo.
				undoLayout = mRootView.findViewById(2131296514);
				undoLayout.findViewById(2131296513).setOnClickListener(this);
				undoLayout.findViewById(2131296512).setOnClickListener(this);
				undoLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				LogUtils.error(getFragmentName(),
						"showUndoLayout e = " + e);
				e.printStackTrace();
			}
		}
		ViewUtils.applyTextStyle(mContext, mTvBrush);
		eraserMode = false;
		mPaintWidth.setImageResource(2131231073);
		mIcon.setImageResource(2131231074);
		mPaintWidth.setSelected(true);
		widthIcons.add(mWidthIcon1);
		widthIcons.add(mWidthIcon2);
		widthIcons.add(mWidthIcon3);
		widthIcons.add(mWidthIcon4);
		widthIcons.add(mWidthIcon5);
		// The listener is given the list and is not kept in a field. On a tap it parses the item's
		// hex string with Color.parseColor, which throws on a malformed string, then paints with
		// that color and marks the position in the adapter.
		new RecyclerItemClickListener(mColorSelectorRv) {
			@Override
			public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
				ColorSelectorAdapter.ColorViewHolder vh = (ColorSelectorAdapter.ColorViewHolder) holder;
				if (vh != null && vh.getColorItem() != null) {
					String colorStr = vh.getColorItem().getColorHex();
					int color = Color.parseColor(colorStr);
					ImageDoodleFragment.this.setBrushColor(color);
					colorAdapter.setSelectedPosition(position);
				}

			}
		};
		Rect displayRect = GraphicsItemGroup.getDisplayRect();
		int w = displayRect.width();
		int h = displayRect.height();
		// Reuses the doodle item the item manager already holds, so earlier strokes survive when
		// the view is reopened. A new item is sized to the display rect, initialised and added
		// only when none exists.
		DoodleItem doodleItem = GraphicsItemUtils.getDoodleItem();
		if (doodleItem == null) {
			doodleItem = new DoodleItem();
			doodleItem.setWidth(w);
			doodleItem.setHeight(h);
			doodleItem.init();
			ItemManager.getInstance().addItem(doodleItem);
		}
		// Whether the item is new or reused, it is prepared and made the only selection every time
		// the view is created.
		doodleItem.prepare();
		ItemManager.getInstance().clearSelection();
		ItemManager.getInstance().setSelectedItem(doodleItem);
		// The middle level is the default: index 2, width 12. It is set once the doodle item
		// exists, so that the first session draws with it too.
		selectWidth(mWidthIcon3);

		// The layout manager has to exist before refreshColorSelector runs, because that method
		// scrolls with it once the adapter is set.
		layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		mColorSelectorRv.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(mContext, 15.0f), false));
		mColorSelectorRv.setLayoutManager(layoutManager);
		colorAdapter = new ColorSelectorAdapter(mContext, false);
		refreshColorSelector();
		mColorSelectorRv.setAdapter(colorAdapter);
	}

	private void selectWidth(View view) {
		// Does nothing unless exactly five icons are listed. A view that is not among them leaves
		// index at -1, so every icon is deselected and the width stays as it was.
		if (widthIcons.size() == 5) {
			int index = -1;
			for (int i = 0; i < 5; i++) {
				AppCompatImageView icon = widthIcons.get(i);
				if (view == icon) {
					icon.setSelected(true);
					index = i;
				} else {
					icon.setSelected(false);
				}
			}

			// The width is written only while a presenter exists, but the icon highlight changes
			// either way.
			if (index != -1 && mPresenter != null) {
				// Each width level adds 4 to the brush width.
				float width = (index + 1) * 4;
				DoodleItem doodleItem = GraphicsItemUtils.getDoodleItem();
				if (doodleItem != null) {
					doodleItem.setPaintWidth(width);
				}
			}
		}
	}

	@OnClick({2131296380, 2131296796, 2131296511, 2131296795, 2131297147, 2131297148, 2131297149, 2131297150, 2131297151, 2131296388})
	public void onViewClick(View view) {
		switch (view.getId()) {
			// The view bound with no field cancels through the presenter before the fragment is
			// removed. The apply button at 2131296380 removes the fragment without that call.
			case 2131296388:
				if (mPresenter != null) {
					((DoodlePresenter)mPresenter).cancel();
				}
				FragmentFactory.removeFragment(getActivity(), ImageDoodleFragment.class);
				break;
			case 2131296796:
				// A tap while the color panel is showing goes back to the brush. Only a tap while
				// mPaintWidth is already selected toggles between brush and eraser.
				if (!mPaintWidth.isSelected()) {
					switchToBrushMode();
				} else if (!eraserMode) {
					switchToEraserMode();
				} else {
					switchToBrushMode();
				}
				break;
			case 2131296511:
				LogUtils.debug(getFragmentName(), "onViewClick " + "mIsEraserMode = " + eraserMode);
				// The icon toggles between brush and eraser no matter which panel is showing.
				if (!eraserMode) {
					switchToEraserMode();
				} else {
					switchToBrushMode();
				}
				break;
			// Opens the color panel: it leaves eraser mode, shows the color bar in place of the
			// selected-color row and scrolls the list back to the item's current color.
			case 2131296795:
				eraserMode = false;
				mPaintWidth.setSelected(false);
				mBtnColor.setSelected(true);
				mPaintWidth.setImageResource(2131231073);
				mColorBarView.setVisibility(View.VISIBLE);
				mColorSelected.setVisibility(View.GONE);
				refreshColorSelector();
				if (mPresenter != null) {
					DoodlePresenter.setEraserMode(false);
				}
				break;
			case 2131296380:
				FragmentFactory.removeFragment(getActivity(), ImageDoodleFragment.class);
				break;
			case 2131297147:
			case 2131297148:
			case 2131297149:
			case 2131297150:
			case 2131297151:
				selectWidth(view);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case 2131296512:
				((DoodlePresenter)mPresenter).redo();
				break;
			case 2131296513:
				((DoodlePresenter)mPresenter).undo();
				break;
			default:
				break;
		}
	}

	/**
	 * Used by both toolbar buttons. It also closes the color bar, so the brush controls show again
	 * when the brush is picked from the color panel.
	 */
	private void switchToBrushMode() {
		eraserMode = false;
		mPaintWidth.setSelected(true);
		mBtnColor.setSelected(false);
		mIcon.setImageResource(2131231074);
		mPaintWidth.setImageResource(2131231073);
		mTvBrush.setText(2131690007);
		ViewUtils.applyTextStyle(mTvBrush, mContext);
		hideColorBar();
		if(mPresenter != null) {
			DoodlePresenter.setEraserMode(false);
		}
		LogUtils.error("TesterLog-Doodle", "点击切换到调节宽度等级");
	}

	/**
	 * Takes the same steps as switchToBrushMode but with the eraser icons and text, and sets
	 * eraserMode to true.
	 */
	private void switchToEraserMode() {
		eraserMode = true;
		mPaintWidth.setSelected(true);
		mBtnColor.setSelected(false);
		mPaintWidth.setImageResource(2131231080);
		mIcon.setImageResource(2131231081);
		mTvBrush.setText(2131690010);
		ViewUtils.applyTextStyle(mTvBrush, mContext);
		hideColorBar();
		if(mPresenter != null) {
			DoodlePresenter.setEraserMode(true);
		}
	}

	private void hideColorBar() {
		mColorBarView.setVisibility(View.GONE);
		mColorSelected.setVisibility(View.VISIBLE);
	}

	@Override
	protected final String getFragmentName() {
		return "ImageDoodleFragment";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with unlockItemView in onDestroyView.
		lockItemView();
	}

	@Override
	public void onDestroyView() {
		LogUtils.debug(getFragmentName(), "onDestroyView");
		super.onDestroyView();
		// Clears the doodle item selection made in onViewCreated.
		ItemManager.getInstance().clearSelection();
		unlockItemView();
		// The next view fills the list with its own five icons.
		widthIcons.clear();
		if(undoLayout != null) {
			undoLayout.setVisibility(View.GONE);
		}
	}

	private void refreshColorSelector() {
		DoodleItem doodleItem = GraphicsItemUtils.getDoodleItem();
		// Skipped until colorAdapter exists and the doodle item check passes. The item's paint
		// color is formatted and given to the adapter, which then reports the position to scroll
		// to.
		if(GraphicsItemUtils.isDoodleItem(doodleItem) && colorAdapter != null) {
			colorAdapter.setSelectedColor(ViewUtils.formatColor(doodleItem.getPaintColor()));
			// Center the selected color in the list.
			layoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(), DimenUtils.getScreenWidth(mContext) / 2);
		}

	}

	/**
	 * Acts only when both a presenter and a doodle item exist; otherwise the color is dropped.
	 */
	public final void setBrushColor(int color) {
		if (mPresenter != null) {
			DoodleItem doodleItem = GraphicsItemUtils.getDoodleItem();
			if (doodleItem != null) {
				doodleItem.setPaintColor(color);
			}
		}
	}
}
