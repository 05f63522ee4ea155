package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.mvp.view.IBaseAttachView;
import com.jalralin.collagemaker.mvp.view.MirrorView2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;

/**
 * The 21 2D mirror modes. The photo's cell is cut into halves or quarters; one part, the source,
 * shows the photo as it stands (with "centre": its middle), and each other part shows the source
 * reflected across the line between them (with "turn": turned half round instead). Mode 0 is the
 * photo as it is.
 */
public class MirrorPresenter2 extends BaseAttachPresenter<MirrorView2> {
    /** Per mode: columns, rows, source column, source row, centre, turn. */
    private static final int[][] MODES = {
            {1, 1, 0, 0, 0, 0},
            // the left, right, top or bottom half
            {2, 1, 0, 0, 0, 0}, {2, 1, 1, 0, 0, 0}, {1, 2, 0, 0, 0, 0}, {1, 2, 0, 1, 0, 0},
            // the top-left, top-right, bottom-left or bottom-right quarter
            {2, 2, 0, 0, 0, 0}, {2, 2, 1, 0, 0, 0}, {2, 2, 0, 1, 0, 0}, {2, 2, 1, 1, 0, 0},
            // the photo's middle in the left, right, top or bottom half, then in the top-left quarter
            {2, 1, 0, 0, 1, 0}, {2, 1, 1, 0, 1, 0}, {1, 2, 0, 0, 1, 0}, {1, 2, 0, 1, 1, 0},
            {2, 2, 0, 0, 1, 0},
            // turned: the left, right, top or bottom half, the top-left and bottom-right quarter,
            // the middle in the top-left quarter
            {2, 1, 0, 0, 0, 1}, {2, 1, 1, 0, 0, 1}, {1, 2, 0, 0, 0, 1}, {1, 2, 0, 1, 0, 1},
            {2, 2, 0, 0, 0, 1}, {2, 2, 1, 1, 0, 1}, {2, 2, 0, 0, 1, 1}};

    /** The layout of mode for ImageItem.setMirror; null when there is no such mode. */
    public static int[] getMirrorLayout(int mode) {
        return mode >= 0 && mode < MODES.length ? MODES[mode] : null;
    }

    /** Mirrors the single photo as mode says, in place of any 2D or 3D mirror before. */
    public void applyMirrorMode(int mode) {
        applyMirror(view, getMirrorLayout(mode), 0f);
    }

    /** Gives the single photo the mirror layout, folded by fold (3D), and redraws it. */
    static void applyMirror(IBaseAttachView view, int[] layout, float fold) {
        ImageItem item = GraphicsItemUtils.isSingleMode() ? GraphicsItemUtils.getSelectedImageItem() : null;
        if (item == null || view == null) {
            return;
        }
        if (item.getMirrorLayout() != layout || item.getMirrorFold() != fold) {
            item.setMirror(layout, fold);
            GraphicsItemUtils.setItemChanged(true);
        }
        view.invalidateEditLayout();
    }
}
