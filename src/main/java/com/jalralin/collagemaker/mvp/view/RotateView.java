package com.jalralin.collagemaker.mvp.view;

/** The rotate panel, as its presenter sees it: its zoom buttons follow the photo's zoom. */
public interface RotateView extends IBaseAttachView {
    /** Enables the zoom-in button. */
    void setZoomInEnabled(boolean enabled);

    /** Enables the zoom-out button. */
    void setZoomOutEnabled(boolean enabled);
}
