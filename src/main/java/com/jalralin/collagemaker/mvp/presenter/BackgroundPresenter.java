package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.gradient.GradientItem;
import com.jalralin.collagemaker.model.gradient.PatternUtils;
import com.jalralin.collagemaker.mvp.view.IBaseAttachView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;

/** The background panel's presenter: fills the collage behind its cells. */
public class BackgroundPresenter extends BaseAttachPresenter<IBaseAttachView> {

    /**
     * Fills the background with item: its colour, its gradient (whose list position index is
     * stored as the pattern index) or its tiled pattern.
     */
    public void setBackground(GradientItem item, int index) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid == null || item == null) {
            return;
        }
        if (item.isPattern()) {
            grid.setBackgroundPattern(PatternUtils.decodeTile(item.getSource()));
        } else if (item.isGradient()) {
            grid.setBackgroundGradient(item.getColors(), item.getOrientation());
            AppPreferences.setPatternIndex(getContext(), index);
        } else {
            grid.setBackgroundColor(item.getColors()[0]);
        }
        grid.setBackgroundSource(item.getSource());
        if (view != null) {
            view.notifyEditActivity();
        }
    }
}
