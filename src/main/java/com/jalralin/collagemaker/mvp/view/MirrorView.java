package com.jalralin.collagemaker.mvp.view;

/** The mirror tool (ImageMirrorFragment), holding the 2D and 3D strips. */
public interface MirrorView extends IBaseAttachView {
}
