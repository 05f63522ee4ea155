package com.jalralin.collagemaker.mvp.presenter;

import android.content.Context;
import android.graphics.Rect;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.view.RatioView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.utils.ViewUtils;

/** The ratio panel's presenter: reshapes the collage to the picked ratio, or back on cancel. */
public class RatioPresenter extends BaseAttachPresenter<RatioView> {

    /** Shows the collage in displayRect, whose shape is the new ratio. */
    public void updateDisplayRect(Rect displayRect) {
        updateDisplaySize(displayRect, (float) displayRect.width() / displayRect.height());
    }

    /**
     * Stores the ratio and position mode the panel opened with again and shows the collage at
     * that ratio inside maxDisplaySize. A NaN ratio is the single photo's own.
     */
    public void cancelRatio(int positionMode, float savedRatio, Rect maxDisplaySize) {
        if (view == null) {
            return;
        }
        Context context = getContext();
        String key = GraphicsItemUtils.getRatioKey();
        GraphicsItemUtils.setRatio(context, savedRatio, key);
        AppPreferences.setPositionMode(context, key, positionMode);
        float ratio = savedRatio;
        if (Float.isNaN(ratio) || ratio <= 0) {
            ImageItem item = GraphicsItemUtils.getSelectedImageItem();
            ratio = GraphicsItemUtils.isValidImageItem(item) ? GraphicsItemUtils.getImageRatio(item) : 1f;
        }
        if (maxDisplaySize != null) {
            updateDisplaySize(ViewUtils.computeDisplayRect(maxDisplaySize, ratio,
                    DimenUtils.dpToPx(context, 30f)), ratio);
        }
    }
}
