package com.jalralin.collagemaker.mvp.imageview;

import com.jalralin.collagemaker.mvp.view.IBaseAttachView;

/** The border and spacing panel, as its presenter sees it. */
public interface BorderView extends IBaseAttachView {
}
