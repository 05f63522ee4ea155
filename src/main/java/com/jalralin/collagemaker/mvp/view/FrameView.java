package com.jalralin.collagemaker.mvp.view;

/** The frame panel, as its presenter sees it. */
public interface FrameView extends IBaseAttachView {
}
