package com.jalralin.collagemaker.mvp.presenter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.SelectionLimits;
import com.jalralin.collagemaker.mvp.view.LayoutView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;

/** The layout panel's presenter: lays the photos out by the picked template. */
public class LayoutPresenter extends BaseAttachPresenter<LayoutView> {

    /** Shows the collage in rect (the layout panel resets the ratio to 1 for some templates). */
    public void setDisplayRect(Rect rect) {
        updateDisplaySize(rect, (float) rect.width() / rect.height());
    }

    /**
     * Lays the photos out by template index of the list for their count, whose cells are points.
     * The template id is stored for that count and its type under the template key.
     */
    public void applyTemplate(int index, PointF[][] points) {
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        if (grid == null || view == null || index < 0 || index >= SelectionLimits.TEMPLATE_IDS[grid.size()].length) {
            return;
        }
        Context context = getContext();
        int templateId = SelectionLimits.TEMPLATE_IDS[grid.size()][index];
        AppPreferences.setTemplateId(context, grid.size(), templateId);
        AppPreferences.setRatioType(context, GraphicsItemUtils.getTemplateKey(), templateId % 100 / 10);
        grid.setTemplate(points, templateId);
        view.notifyEditActivity();
    }
}
