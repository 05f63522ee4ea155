/*
 * Offers 21 mirror modes, numbered 0 to 20, each shown as an ImageBorderView button with a
 * TextView label. The chosen mode is applied through a MirrorPresenter2 and its button is
 * highlighted. onViewCreated collects the buttons and labels into two lists indexed by mode
 * number. It then reads the current mode from the grid container, with -2 read as mode 1,
 * highlights that mode and applies it. onClickView maps the clicked button's id to its mode,
 * applies it and recolours every button and label. onDestroyView writes the mode back to the grid
 * container, so the next view of this panel starts from it.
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
import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.MirrorPresenter2;
import com.jalralin.collagemaker.mvp.view.MirrorView2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * selectedIndex is the one piece of state shared by onViewCreated, onClickView, updateDisplaySize
 * and onDestroyView.
 */
public class Mirror2DFragment extends BaseAttachFragment implements MirrorView2 {

    @BindView(2131296637)
    HorizontalScrollView mScrollList;
    @BindView(2131296778)
    AppCompatImageView mNewIcon;

    /**
     * Button mBtn2D_Mi selects mode i; its position in borderViews is also i.
     */
    @BindView(2131296663)
    ImageBorderView mBtn2D_M0;
    @BindView(2131296664)
    ImageBorderView mBtn2D_M1;
    @BindView(2131296675)
    ImageBorderView mBtn2D_M2;
    @BindView(2131296677)
    ImageBorderView mBtn2D_M3;
    @BindView(2131296678)
    ImageBorderView mBtn2D_M4;
    @BindView(2131296679)
    ImageBorderView mBtn2D_M5;
    @BindView(2131296680)
    ImageBorderView mBtn2D_M6;
    @BindView(2131296681)
    ImageBorderView mBtn2D_M7;
    @BindView(2131296682)
    ImageBorderView mBtn2D_M8;
    @BindView(2131296683)
    ImageBorderView mBtn2D_M9;
    @BindView(2131296665)
    ImageBorderView mBtn2D_M10;
    @BindView(2131296666)
    ImageBorderView mBtn2D_M11;
    @BindView(2131296667)
    ImageBorderView mBtn2D_M12;
    @BindView(2131296668)
    ImageBorderView mBtn2D_M13;
    @BindView(2131296669)
    ImageBorderView mBtn2D_M14;
    @BindView(2131296670)
    ImageBorderView mBtn2D_M15;
    @BindView(2131296671)
    ImageBorderView mBtn2D_M16;
    @BindView(2131296672)
    ImageBorderView mBtn2D_M17;
    @BindView(2131296673)
    ImageBorderView mBtn2D_M18;
    @BindView(2131296674)
    ImageBorderView mBtn2D_M19;
    @BindView(2131296676)
    ImageBorderView mBtn2D_M20;

    /**
     * Label mTv2D_Mi belongs to mode i and sits at position i in textViews.
     */
    @BindView(2131297040)
    TextView mTv2D_M0;
    @BindView(2131297041)
    TextView mTv2D_M1;
    @BindView(2131297052)
    TextView mTv2D_M2;
    @BindView(2131297054)
    TextView mTv2D_M3;
    @BindView(2131297055)
    TextView mTv2D_M4;
    @BindView(2131297056)
    TextView mTv2D_M5;
    @BindView(2131297057)
    TextView mTv2D_M6;
    @BindView(2131297058)
    TextView mTv2D_M7;
    @BindView(2131297059)
    TextView mTv2D_M8;
    @BindView(2131297060)
    TextView mTv2D_M9;
    @BindView(2131297042)
    TextView mTv2D_M10;
    @BindView(2131297043)
    TextView mTv2D_M11;
    @BindView(2131297044)
    TextView mTv2D_M12;
    @BindView(2131297045)
    TextView mTv2D_M13;
    @BindView(2131297046)
    TextView mTv2D_M14;
    @BindView(2131297047)
    TextView mTv2D_M15;
    @BindView(2131297048)
    TextView mTv2D_M16;
    @BindView(2131297049)
    TextView mTv2D_M17;
    @BindView(2131297050)
    TextView mTv2D_M18;
    @BindView(2131297051)
    TextView mTv2D_M19;
    @BindView(2131297053)
    TextView mTv2D_M20;

    /**
     * Filled in onViewCreated and emptied in onDestroyView. onClickView indexes this list by mode
     * number, so its order must stay M0 to M20.
     */
    private ArrayList<ImageBorderView> borderViews = new ArrayList<>();
    /**
     * Parallel to borderViews: the same index gives the label under the same button.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private boolean visibilityFlag = false;
    /**
     * Current mirror mode number; saved to the grid container when the view is destroyed and
     * re-applied by updateDisplaySize.
     */
    int selectedIndex;

    @Override
    protected final String getFragmentName() {
        return "Mirror2DFragment";
    }

    @Override
    protected final int getLayoutId() {
        return 2131427433;
    }

    @Override
    protected final Rect computeMaxDisplaySize(final int width, final int height) {
        // The same 180 dp height reduction as LayoutFragment uses, giving a rect at the origin
        // with the full width.
        int dstHeight = height - DimenUtils.dpToPx(mContext, 180.0f);
        return new Rect(0, 0, width, dstHeight);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MirrorPresenter2();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filled before the ready check, so both lists hold the views even when the method returns
        // early below.
        borderViews.addAll(Arrays.asList(mBtn2D_M0,mBtn2D_M1, mBtn2D_M2, mBtn2D_M3, mBtn2D_M4, mBtn2D_M5,
                mBtn2D_M6, mBtn2D_M7, mBtn2D_M8, mBtn2D_M9, mBtn2D_M10, mBtn2D_M11,
                mBtn2D_M12, mBtn2D_M13, mBtn2D_M14, mBtn2D_M15, mBtn2D_M16, mBtn2D_M17, mBtn2D_M18, mBtn2D_M19, mBtn2D_M20));

        textViews.addAll(Arrays.asList(mTv2D_M0,mTv2D_M1, mTv2D_M2, mTv2D_M3, mTv2D_M4, mTv2D_M5,
                mTv2D_M6, mTv2D_M7, mTv2D_M8, mTv2D_M9, mTv2D_M10, mTv2D_M11,
                mTv2D_M12, mTv2D_M13, mTv2D_M14, mTv2D_M15, mTv2D_M16, mTv2D_M17, mTv2D_M18, mTv2D_M19, mTv2D_M20));

        // Attached state check.
        if (!isEditActivityReady()) {
            // On this early return nothing is highlighted, no mode is applied, and selectedIndex
            // keeps its default of 0.
            LogUtils.debug("Mirror2DFragment",
                    "initView return");
            return;
        }

        // Starts from the mode the grid container holds, so reopening the panel shows the mode
        // chosen last time.
        selectedIndex = gridContainerItem.getMirrorMode();
        // -2 from the grid container is replaced by mode 1 before it is highlighted and applied.
        if (selectedIndex == -2) {
            selectedIndex = 1;
            mBtn2D_M1.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


        // Highlights only the stored mode: its border is turned on and its label takes the
        // highlight colour resource. A value outside 0 to 20 matches no case and highlights
        // nothing, yet is still passed to applyMirrorMode after the switch.
        switch (selectedIndex) {

            case 0:
                mBtn2D_M0.setBorderVisible(true);
                mTv2D_M0.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 1:
                mBtn2D_M1.setBorderVisible(true);
                mTv2D_M1.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 2:
                mBtn2D_M2.setBorderVisible(true);
                mTv2D_M2.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 3:
                mBtn2D_M3.setBorderVisible(true);
                mTv2D_M3.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 4:
                mBtn2D_M4.setBorderVisible(true);
                mTv2D_M4.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 5:
                mBtn2D_M5.setBorderVisible(true);
                mTv2D_M5.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 6:
                mBtn2D_M6.setBorderVisible(true);
                mTv2D_M6.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 7:
                mBtn2D_M7.setBorderVisible(true);
                mTv2D_M7.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 8:
                mBtn2D_M8.setBorderVisible(true);
                mTv2D_M8.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 9:
                mBtn2D_M9.setBorderVisible(true);
                mTv2D_M9.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 10:
                mBtn2D_M10.setBorderVisible(true);
                mTv2D_M10.setTextColor(mContext.getResources().getColor(2131099959));
                break;

            case 11:
                mBtn2D_M11.setBorderVisible(true);
                mTv2D_M11.setTextColor(mContext.getResources().getColor(2131099959));
                break;

            case 12:
                mBtn2D_M12.setBorderVisible(true);
                mTv2D_M12.setTextColor(mContext.getResources().getColor(2131099959));
                break;

            case 13:
                mBtn2D_M13.setBorderVisible(true);
                mTv2D_M13.setTextColor(mContext.getResources().getColor(2131099959));
                break;

            case 14:
                mBtn2D_M14.setBorderVisible(true);
                mTv2D_M14.setTextColor(mContext.getResources().getColor(2131099959));
                break;

            case 15:
                mBtn2D_M15.setBorderVisible(true);
                mTv2D_M15.setTextColor(mContext.getResources().getColor(2131099959));
                break;

            case 16:
                mBtn2D_M16.setBorderVisible(true);
                mTv2D_M16.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 17:
                mBtn2D_M17.setBorderVisible(true);
                mTv2D_M17.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 18:
                mBtn2D_M18.setBorderVisible(true);
                mTv2D_M18.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 19:
                mBtn2D_M19.setBorderVisible(true);
                mTv2D_M19.setTextColor(mContext.getResources().getColor(2131099959));
                break;
            case 20:
                mBtn2D_M20.setBorderVisible(true);
                mTv2D_M20.setTextColor(mContext.getResources().getColor(2131099959));
                break;
        }

        ((MirrorPresenter2) mPresenter).applyMirrorMode(selectedIndex);

        if (selectedIndex > 3) {
            mScrollList.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    /**
     * Re-applies the current mode through the presenter without touching the highlights.
     */
    public final void updateDisplaySize() {
        ((MirrorPresenter2) mPresenter).applyMirrorMode(this.selectedIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The mode is written back only when gridContainerItem exists; selectedIndex is kept on
        // the fragment either way.
        if (gridContainerItem != null)
            gridContainerItem.setMirrorMode(selectedIndex);
        // The next view fills the lists with its own buttons and labels.
        borderViews.clear();
        textViews.clear();
    }

    @OnClick
    public void onClickView(View v) {
        // Ignores the click when ClickUtils.isValidClick returns false for this key, while the
        // edit layout is showing, or when the fragment is not added.
        if (!ClickUtils.isValidClick("sclick:button-click") || isEditLayoutShowing()
                || !isAdded()) {
            return;
        }
        // Both values start at 1, so an id that matches no case below selects mode 1.
        this.selectedIndex = 1;
        int index = 1;
        // Each case sets index and selectedIndex to the same mode number, the one of the button
        // bound to that id; e.g. 2131296675 is bound to mBtn2D_M2, so it gives mode 2. The cases
        // are sorted by id rather than by mode, so modes 10 to 19 sit between 1 and 2.
        switch (v.getId()) {
            case 2131296663:
                index = 0;
                this.selectedIndex = 0;
                break;
            case 2131296664:
                index = 1;
                this.selectedIndex = 1;
                break;
            case 2131296665:
                index = 10;
                this.selectedIndex = 10;
                break;
            case 2131296666:
                index = 11;
                this.selectedIndex = 11;
                break;
            case 2131296667:
                index = 12;
                this.selectedIndex = 12;
                break;
            case 2131296668:
                index = 13;
                this.selectedIndex = 13;
                break;
            case 2131296669:
                index = 14;
                this.selectedIndex = 14;
                break;
            case 2131296670:
                index = 15;
                this.selectedIndex = 15;
                break;
            case 2131296671:
                index = 16;
                this.selectedIndex = 16;
                break;
            case 2131296672:
                index = 17;
                this.selectedIndex = 17;
                break;
            case 2131296673:
                index = 18;
                this.selectedIndex = 18;
                break;
            case 2131296674:
                index = 19;
                this.selectedIndex = 19;
                break;
            case 2131296675:
                index = 2;
                this.selectedIndex = 2;
                break;
            case 2131296676:
                index = 20;
                this.selectedIndex = 20;
                break;
            case 2131296677:
                index = 3;
                this.selectedIndex = 3;
                break;
            case 2131296678:
                index = 4;
                this.selectedIndex = 4;
                break;
            case 2131296679:
                index = 5;
                this.selectedIndex = 5;
                break;
            case 2131296680:
                index = 6;
                this.selectedIndex = 6;
                break;
            case 2131296681:
                index = 7;
                this.selectedIndex = 7;
                break;
            case 2131296682:
                index = 8;
                this.selectedIndex = 8;
                break;
            case 2131296683:
                index = 9;
                this.selectedIndex = 9;
        }

        ((MirrorPresenter2) mPresenter).applyMirrorMode(this.selectedIndex);

        // index is 0 to 20, so it always picks one of the 21 buttons; that one gets its border and
        // every other button loses it, clearing the earlier highlight.
        View selectedButton = borderViews.get(index);
        for (ImageBorderView borderView : borderViews) {
            borderView.setBorderVisible(borderView == selectedButton? true : false);
        }

        // Labels follow the same rule: the chosen one takes the highlight colour resource and
        // every other label takes the second colour resource.
        View selectedLabel = textViews.get(index);
        for (TextView label : textViews) {
            if (label == selectedLabel)
                label.setTextColor(mContext.getResources().getColor(2131099959));
            else
                label.setTextColor(mContext.getResources().getColor(2131099923));
        }

    }
}
