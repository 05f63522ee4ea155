package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.ITextColorView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

/** Sets the selected text's colour and transparency, and redraws the collage. */
public class TextColorPresenter extends BasePresenter<ITextColorView> {

    public void setTextColor(int color) {
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        if (item != null) {
            item.setTextColor(color);
            redraw();
        }
    }

    /** progress is the text's transparency: 0 opaque, 100 invisible. */
    public void setTextOpacity(int progress) {
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        if (item != null) {
            item.setOpacityProgress(progress);
            redraw();
        }
    }
}
