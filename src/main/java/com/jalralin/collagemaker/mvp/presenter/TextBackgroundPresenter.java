package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.drawable.GradientDrawable;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.model.gradient.GradientItem;
import com.jalralin.collagemaker.model.gradient.GradientItemManager;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.TextBackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

/** Sets the selected text's background (colour, gradient, transparency) and redraws the collage. */
public class TextBackgroundPresenter extends BasePresenter<TextBackgroundView> {

    /** A solid background; BackgroundItem.DEFAULT_BACKGROUND (-20) takes it away. */
    public void setBackgroundColor(int color) {
        BackgroundItem item = GraphicsItemUtils.getCurrentItem();
        if (item != null) {
            item.setBackgroundColor(color);
            if (view != null) {
                view.refreshOpacity();
            }
            redraw();
        }
    }

    /** The gradient at that place of GradientItemManager's gradient list. */
    public void setBackgroundGradient(int index) {
        BackgroundItem item = GraphicsItemUtils.getCurrentItem();
        GradientItem gradient = GradientItemManager.getGradientItems().get(index);
        if (item != null && gradient != null) {
            // Like its swatch, the gradient with the horizontal icon runs left to right.
            GradientDrawable.Orientation orientation = gradient.getIconResId() == R.drawable.ic_gradient_horizontal
                    ? GradientDrawable.Orientation.LEFT_RIGHT : gradient.getOrientation();
            item.setBackgroundGradient(index, gradient.getColors(), orientation);
            if (view != null) {
                view.refreshOpacity();
            }
            redraw();
        }
    }

    /** progress is the background's transparency: 0 opaque, 100 invisible. */
    public void setBackgroundTransparency(int progress) {
        BackgroundItem item = GraphicsItemUtils.getCurrentItem();
        if (item != null) {
            item.setTransparency(progress);
            redraw();
        }
    }
}
