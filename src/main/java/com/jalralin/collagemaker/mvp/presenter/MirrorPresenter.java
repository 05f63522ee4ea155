package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.mvp.view.MirrorView;

/** The mirror tool's presenter: it shows the collage above the tool's panel (see the base). */
public class MirrorPresenter extends BaseAttachPresenter<MirrorView> {
}
