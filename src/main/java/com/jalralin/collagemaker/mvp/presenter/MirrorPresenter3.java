package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.mvp.view.IMirrorView;

/**
 * The 23 3D mirror styles: a 2D mode (MirrorPresenter2) whose parts stand in perspective like the
 * pages of an open book. With a positive fold the edges along the mirror lines draw back, with a
 * negative one the outer edges do.
 */
public class MirrorPresenter3 extends BaseAttachPresenter<IMirrorView> {
    /** Per style: the 2D mode and the fold in percent. */
    private static final int[][] STYLES = {
            {1, 30}, {2, 30}, {3, 30}, {4, 30}, {1, -30}, {2, -30}, {3, -30}, {4, -30},
            {5, 30}, {6, 30}, {7, 30}, {8, 30}, {5, -30}, {6, -30}, {7, -30}, {8, -30},
            {9, 30}, {10, 30}, {11, 30}, {12, 30}, {13, 30}, {13, -30}, {14, 30}};

    /** The 2D mode and the fold in percent of style index; null when there is no such style. */
    public static int[] getStyle(int index) {
        return index >= 0 && index < STYLES.length ? STYLES[index] : null;
    }

    /** Mirrors the single photo in style index, in place of any 2D or 3D mirror before. */
    public void applyMirror3D(int index) {
        int[] style = getStyle(index);
        MirrorPresenter2.applyMirror(view, style != null ? MirrorPresenter2.getMirrorLayout(style[0]) : null,
                style != null ? style[1] / 100f : 0f);
    }
}
