package com.jalralin.collagemaker.mvp.view;

/** The 2D mirror strip (Mirror2DFragment). */
public interface MirrorView2 extends IBaseAttachView {
}
