package com.jalralin.collagemaker.mvp.view;

/** The 3D mirror strip (Mirror3DFragment): it re-applies its style when shown again. */
public interface IMirrorView extends IBaseAttachView {
    void updateDisplaySize();
}
