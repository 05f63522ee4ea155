package com.jalralin.collagemaker.mvp.view;

/** The layout (template) panel, as its presenter sees it. */
public interface LayoutView extends IBaseAttachView {
}
