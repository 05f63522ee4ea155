package com.jalralin.collagemaker.mvp.view;

/** The gallery panel, as its presenter sees it. */
public interface GalleryView extends IBaseAttachView {
    int getMaxSelectCount();

    void onImageSelected(String imagePath);
}
