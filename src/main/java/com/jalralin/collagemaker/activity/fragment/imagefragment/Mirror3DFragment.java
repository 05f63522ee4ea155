/*
 * Shows a horizontal strip of 23 3D mirror styles, each an ImageBorderView button with a TextView
 * label, and applies the chosen style through a MirrorPresenter3. When the view is created, the
 * buttons and labels are gathered into two parallel lists in style order. The saved style index is
 * read from gridContainerItem, its button and label are highlighted, the style is applied, and the
 * strip is scrolled so later styles come into view. A click maps the button id to an index,
 * applies that style and re-highlights one entry. selectedIndex is the shared state: onDestroyView
 * writes it back to gridContainerItem, and updateDisplaySize applies it again.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.ClickUtils;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.MirrorPresenter3;
import com.jalralin.collagemaker.mvp.view.IMirrorView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements IMirrorView so the presenter from createPresenter can address it; every mirror change
 * is handed to that presenter, cast to MirrorPresenter3 at each call.
 */
public class Mirror3DFragment extends BaseAttachFragment implements IMirrorView {

    /**
     * Buttons for styles 0 to 22 in number order: mBtn3D_M1 is style 0, so each field's number is
     * its index plus one.
     */
    @BindView(R.id.bg_img_1)
    ImageBorderView                  mBtn3D_M1;
    @BindView(R.id.bg_img_2)
    ImageBorderView                  mBtn3D_M2;
    @BindView(R.id.bg_img_3)
    ImageBorderView                  mBtn3D_M3;
    @BindView(R.id.bg_img_4)
    ImageBorderView                  mBtn3D_M4;
    @BindView(R.id.bg_img_5)
    ImageBorderView                  mBtn3D_M5;
    @BindView(R.id.bg_img_6)
    ImageBorderView                  mBtn3D_M6;
    @BindView(R.id.bg_img_7)
    ImageBorderView                  mBtn3D_M7;
    @BindView(R.id.bg_img_8)
    ImageBorderView                  mBtn3D_M8;
    @BindView(R.id.bg_img_9)
    ImageBorderView                  mBtn3D_M9;
    @BindView(R.id.bg_img_10)
    ImageBorderView                  mBtn3D_M10;
    @BindView(R.id.bg_img_11)
    ImageBorderView                  mBtn3D_M11;
    @BindView(R.id.bg_img_12)
    ImageBorderView                  mBtn3D_M12;
    @BindView(R.id.bg_img_13)
    ImageBorderView                  mBtn3D_M13;
    @BindView(R.id.bg_img_14)
    ImageBorderView                  mBtn3D_M14;
    @BindView(R.id.bg_img_15)
    ImageBorderView                  mBtn3D_M15;
    @BindView(R.id.bg_img_16)
    ImageBorderView                  mBtn3D_M16;
    @BindView(R.id.bg_img_17)
    ImageBorderView                  mBtn3D_M17;
    @BindView(R.id.bg_img_18)
    ImageBorderView                  mBtn3D_M18;
    @BindView(R.id.bg_img_19)
    ImageBorderView                  mBtn3D_M19;
    @BindView(R.id.bg_img_20)
    ImageBorderView                  mBtn3D_M20;
    @BindView(R.id.bg_img_21)
    ImageBorderView                  mBtn3D_M21;
    @BindView(R.id.bg_img_22)
    ImageBorderView                  mBtn3D_M22;
    @BindView(R.id.bg_img_23)
    ImageBorderView                  mBtn3D_M23;
    /**
     * Labels paired one-to-one with the buttons above and numbered the same way; the selected one
     * gets the focus text colour.
     */
    @BindView(R.id.tv_mirror_1)
    TextView                         mTv3D_M1;
    @BindView(R.id.tv_mirror_2)
    TextView                         mTv3D_M2;
    @BindView(R.id.tv_mirror_3)
    TextView                         mTv3D_M3;
    @BindView(R.id.tv_mirror_4)
    TextView                         mTv3D_M4;
    @BindView(R.id.tv_mirror_5)
    TextView                         mTv3D_M5;
    @BindView(R.id.tv_mirror_6)
    TextView                         mTv3D_M6;
    @BindView(R.id.tv_mirror_7)
    TextView                         mTv3D_M7;
    @BindView(R.id.tv_mirror_8)
    TextView                         mTv3D_M8;
    @BindView(R.id.tv_mirror_9)
    TextView                         mTv3D_M9;
    @BindView(R.id.tv_mirror_10)
    TextView                         mTv3D_M10;
    @BindView(R.id.tv_mirror_11)
    TextView                         mTv3D_M11;
    @BindView(R.id.tv_mirror_12)
    TextView                         mTv3D_M12;
    @BindView(R.id.tv_mirror_13)
    TextView                         mTv3D_M13;
    @BindView(R.id.tv_mirror_14)
    TextView                         mTv3D_M14;
    @BindView(R.id.tv_mirror_15)
    TextView                         mTv3D_M15;
    @BindView(R.id.tv_mirror_16)
    TextView                         mTv3D_M16;
    @BindView(R.id.tv_mirror_17)
    TextView                         mTv3D_M17;
    @BindView(R.id.tv_mirror_18)
    TextView                         mTv3D_M18;
    @BindView(R.id.tv_mirror_19)
    TextView                         mTv3D_M19;
    @BindView(R.id.tv_mirror_20)
    TextView                         mTv3D_M20;
    @BindView(R.id.tv_mirror_21)
    TextView                         mTv3D_M21;
    @BindView(R.id.tv_mirror_22)
    TextView                         mTv3D_M22;
    @BindView(R.id.tv_mirror_23)
    TextView                         mTv3D_M23;
    /**
     * Scrolled in onViewCreated so that a restored selection past the first few entries is brought
     * into view.
     */
    @BindView(R.id.scroll_mirror)
    HorizontalScrollView             mScrollList;
    @BindView(R.id.new_icon)
    AppCompatImageView              mNewIcon;

    /**
     * Filled in onViewCreated in style order, so a list position equals a style index; onClickView
     * relies on this to highlight by index.
     */
    private ArrayList<ImageBorderView> imageBorderViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();
    private boolean initialized = false;
    /**
     * Current style index, 0 to 22 when set by a click. It is read from and written back to
     * gridContainerItem and is also read by the posted scroll task, so it is kept as a field
     * rather than a local.
     */
    int selectedIndex;

    @Override
    protected final String getFragmentName() {
        // Same string as the log tag used in onViewCreated.
        return "Mirror3DFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_3dmirror_view;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MirrorPresenter3();
    }

    @Override
    protected final Rect computeMaxDisplaySize(int width, int height) {
        // Reserves 180dp at the bottom for the style strip, converted to pixels for the device.
        // Where 180dp is 540px, a 1080x1920 area yields Rect(0, 0, 1080, 1380). A height smaller
        // than the margin gives a negative bottom, which is not clamped.
        int margin = DimenUtils.dpToPx(mContext, 180.0F);
        return new Rect(0, 0, width, height - margin);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are built before the readiness check, so clicks can still highlight entries by
        // index when the restore below is skipped.
        imageBorderViews.addAll(Arrays.asList(mBtn3D_M1, mBtn3D_M2, mBtn3D_M3, mBtn3D_M4, mBtn3D_M5,
                mBtn3D_M6, mBtn3D_M7, mBtn3D_M8, mBtn3D_M9, mBtn3D_M10, mBtn3D_M11, mBtn3D_M12,
                mBtn3D_M13, mBtn3D_M14, mBtn3D_M15, mBtn3D_M16, mBtn3D_M17, mBtn3D_M18, mBtn3D_M19,
                mBtn3D_M20, mBtn3D_M21, mBtn3D_M22, mBtn3D_M23));
        textViews.addAll(Arrays.asList(mTv3D_M1, mTv3D_M2, mTv3D_M3, mTv3D_M4, mTv3D_M5, mTv3D_M6,
                mTv3D_M7, mTv3D_M8, mTv3D_M9, mTv3D_M10, mTv3D_M11, mTv3D_M12, mTv3D_M13, mTv3D_M14,
                mTv3D_M15, mTv3D_M16, mTv3D_M17, mTv3D_M18, mTv3D_M19, mTv3D_M20, mTv3D_M21, mTv3D_M22,
                mTv3D_M23));

        // Without a ready edit activity, gridContainerItem is not read, no entry is highlighted
        // and no style is applied.
        if (!isEditActivityReady()) {
            LogUtils.debug("Mirror3DFragment", "initView return");
            return;
        }
        // restore the saved 3D mirror type
        selectedIndex = gridContainerItem.getMirror3DIndex();
        // Only the saved entry is highlighted here; the others keep their layout defaults. A value
        // outside 0 to 22 matches no case, so nothing is highlighted, but it is still passed to
        // applyMirror3D below.
        switch (selectedIndex) {
            case 0:
                mBtn3D_M1.setBorderVisible(true);
                mTv3D_M1.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 1:
                mBtn3D_M2.setBorderVisible(true);
                mTv3D_M2.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 2:
                mBtn3D_M3.setBorderVisible(true);
                mTv3D_M3.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 3:
                mBtn3D_M4.setBorderVisible(true);
                mTv3D_M4.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 4:
                mBtn3D_M5.setBorderVisible(true);
                mTv3D_M5.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 5:
                mBtn3D_M6.setBorderVisible(true);
                mTv3D_M6.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 6:
                mBtn3D_M7.setBorderVisible(true);
                mTv3D_M7.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 7:
                mBtn3D_M8.setBorderVisible(true);
                mTv3D_M8.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 8:
                mBtn3D_M9.setBorderVisible(true);
                mTv3D_M9.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 9:
                mBtn3D_M10.setBorderVisible(true);
                mTv3D_M10.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 10:
                mBtn3D_M11.setBorderVisible(true);
                mTv3D_M11.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 11:
                mBtn3D_M12.setBorderVisible(true);
                mTv3D_M12.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 12:
                mBtn3D_M13.setBorderVisible(true);
                mTv3D_M13.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 13:
                mBtn3D_M14.setBorderVisible(true);
                mTv3D_M14.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 14:
                mBtn3D_M15.setBorderVisible(true);
                mTv3D_M15.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 15:
                mBtn3D_M16.setBorderVisible(true);
                mTv3D_M16.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 16:
                mBtn3D_M17.setBorderVisible(true);
                mTv3D_M17.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 17:
                mBtn3D_M18.setBorderVisible(true);
                mTv3D_M18.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 18:
                mBtn3D_M19.setBorderVisible(true);
                mTv3D_M19.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 19:
                mBtn3D_M20.setBorderVisible(true);
                mTv3D_M20.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 20:
                mBtn3D_M21.setBorderVisible(true);
                mTv3D_M21.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 21:
                mBtn3D_M22.setBorderVisible(true);
                mTv3D_M22.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
            case 22:
                mBtn3D_M23.setBorderVisible(true);
                mTv3D_M23.setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
                break;
        }
        ((MirrorPresenter3) mPresenter).applyMirror3D(selectedIndex);
        // Indexes 0 to 3 are left unscrolled; from 4 up the strip is scrolled toward the
        // selection.
        if (selectedIndex > 3) {
            // Posted to the scroll view's queue so it runs after layout, when getLeft gives a real
            // position; read right away during onViewCreated, it would not yet reflect layout.
            mScrollList.post(new Runnable() {
                @Override
                public void run() {
                    // If the view is destroyed before this runs, onDestroyView has emptied the
                    // list and get throws IndexOutOfBoundsException. That case and a null button
                    // are only printed, so the scroll is silently skipped.
                    try {
                        // Scrolls to the entry two before the selection so the selection appears
                        // with neighbours to its left. For selectedIndex 10 that is list index 8
                        // (mBtn3D_M9). The cap at 21 only affects values of 24 and up and keeps
                        // get inside the 23-item list. The index is never below 2 here because
                        // selectedIndex is at least 4.
                        ImageBorderView button = imageBorderViews
                                .get(selectedIndex - 2 > 21 ? 21 : selectedIndex - 2);
                        int scrollX = button.getLeft();
                        // A left edge of 0 gives nothing to scroll to, so the call is skipped.
                        if (scrollX > 0)
                            mScrollList.smoothScrollTo(scrollX, 0);

                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * One handler for all 23 buttons; the ids match the bound fields in the same order.
     */
    @OnClick({R.id.bg_img_1, R.id.bg_img_2, R.id.bg_img_3, R.id.bg_img_4,
            R.id.bg_img_5, R.id.bg_img_6, R.id.bg_img_7, R.id.bg_img_8,
            R.id.bg_img_9, R.id.bg_img_10, R.id.bg_img_11, R.id.bg_img_12,
            R.id.bg_img_13, R.id.bg_img_14, R.id.bg_img_15, R.id.bg_img_16,
            R.id.bg_img_17, R.id.bg_img_18, R.id.bg_img_19, R.id.bg_img_20,
            R.id.bg_img_21, R.id.bg_img_22, R.id.bg_img_23})
    public void onClickView(View v) {
        // Drops a click that ClickUtils.isValidClick rejects for this key, before any state
        // changes.
        if (!ClickUtils.isValidClick("sclick:button-click"))
            return;
        // No change while the edit layout is showing or the fragment is not added to an activity.
        if (isEditLayoutShowing() || !isAdded()) return;
        // Reset before the switch; each listed id then sets selectedIndex and index to the same
        // value, with bg_img_N giving N minus 1, e.g. bg_img_7 gives 6.
        selectedIndex = 0;
        int index = 0;
        switch (v.getId()) {
            case R.id.bg_img_1:
                index = 0;
                selectedIndex = 0;
                break;
            case R.id.bg_img_2:
                index = 1;
                selectedIndex = 1;
                break;
            case R.id.bg_img_3:
                index = 2;
                selectedIndex = 2;
                break;
            case R.id.bg_img_4:
                index = 3;
                selectedIndex = 3;
                break;
            case R.id.bg_img_5:
                index = 4;
                selectedIndex = 4;
                break;
            case R.id.bg_img_6:
                index = 5;
                selectedIndex = 5;
                break;
            case R.id.bg_img_7:
                index = 6;
                selectedIndex = 6;
                break;
            case R.id.bg_img_8:
                index = 7;
                selectedIndex = 7;
                break;
            case R.id.bg_img_9:
                index = 8;
                selectedIndex = 8;
                break;
            case R.id.bg_img_10:
                index = 9;
                selectedIndex = 9;
                break;
            case R.id.bg_img_11:
                index = 10;
                selectedIndex = 10;
                break;
            case R.id.bg_img_12:
                index = 11;
                selectedIndex = 11;
                break;
            case R.id.bg_img_13:
                index = 12;
                selectedIndex = 12;
                break;
            case R.id.bg_img_14:
                index = 13;
                selectedIndex = 13;
                break;
            case R.id.bg_img_15:
                index = 14;
                selectedIndex = 14;
                break;
            case R.id.bg_img_16:
                index = 15;
                selectedIndex = 15;
                break;
            case R.id.bg_img_17:
                index = 16;
                selectedIndex = 16;
                break;
            case R.id.bg_img_18:
                index = 17;
                selectedIndex = 17;
                break;
            case R.id.bg_img_19:
                index = 18;
                selectedIndex = 18;
                break;
            case R.id.bg_img_20:
                index = 19;
                selectedIndex = 19;
                break;
            case R.id.bg_img_21:
                index = 20;
                selectedIndex = 20;
                break;
            case R.id.bg_img_22:
                index = 21;
                selectedIndex = 21;
                break;
            case R.id.bg_img_23:
                index = 22;
                selectedIndex = 22;
                break;
            default:
                index = 1;
                break;
        }
        ((MirrorPresenter3) mPresenter).applyMirror3D(selectedIndex);
        // After the style is applied, every button's border is set explicitly, on for index and
        // off for the rest, so the previous selection is cleared without being tracked separately.
        for (int i = 0; i < imageBorderViews.size(); i++) {
            if (i == index) {
                imageBorderViews.get(i).setBorderVisible(true);
            } else {
                imageBorderViews.get(i).setBorderVisible(false);
            }
        }

        // Same pass for the labels: focus colour for index and normal colour for all others. Both
        // loops depend on the lists holding the views in style order.
        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(mContext.getResources().getColor(R.color.bottom_filter_text_color_focus));
            } else {
                textViews.get(i).setTextColor(mContext.getResources().getColor(R.color.item_name_text_color_normal));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Writes the selection back so the next onViewCreated restores it through
        // getMirror3DIndex; when no container item is set, the choice is not kept.
        if (gridContainerItem != null)
            gridContainerItem.setMirror3DIndex(selectedIndex);
        // The next view fills the lists with its own buttons and labels.
        imageBorderViews.clear();
        textViews.clear();
    }

    /**
     * Applies the current style again through the presenter whenever the base class reports a new
     * display size, using selectedIndex as last set by the restore or a click.
     */
    @Override
    public final void updateDisplaySize() {
        ((MirrorPresenter3) mPresenter).applyMirror3D(selectedIndex);
    }
}
