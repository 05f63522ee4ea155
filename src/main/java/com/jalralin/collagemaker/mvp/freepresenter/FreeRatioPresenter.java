package com.jalralin.collagemaker.mvp.freepresenter;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.freeview.FreeRatioView;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;

/**
 * Gives the free (pinboard) board the ratio picked in the ratio panel.
 */
public class FreeRatioPresenter extends BasePresenter<FreeRatioView> {
    private final ImageFreeActivity activity;

    public FreeRatioPresenter(ImageFreeActivity activity) {
        this.activity = activity;
    }

    /** Reshapes the board to width / height = ratio; 0 frees it (it takes all its room). */
    public void setRatio(float ratio) {
        FreeItemManager.getInstance().setRatio(ratio);
        FreeItemView freeItemView = activity.getFreeItemView();
        if (freeItemView != null) {
            freeItemView.updateBoard();
        }
    }
}
