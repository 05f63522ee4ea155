package com.jalralin.collagemaker.mvp.view;

/** The doodle panel as its presenter sees it. */
public interface DoodleView extends IBaseAttachView {
    void showItemViewHandles();
}
