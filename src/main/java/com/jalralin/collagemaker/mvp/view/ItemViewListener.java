package com.jalralin.collagemaker.mvp.view;

/**
 * The tattoo picker as its presenter sees it: besides the attached panel's calls, it shows and
 * hides the editor's bottom list.
 */
public interface ItemViewListener extends IBaseAttachView {
    void showBackground();

    void hideBackground();
}
