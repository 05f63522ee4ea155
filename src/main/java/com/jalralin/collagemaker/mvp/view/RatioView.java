package com.jalralin.collagemaker.mvp.view;

/** The ratio panel, as its presenter sees it. */
public interface RatioView extends IBaseAttachView {
}
