package com.jalralin.collagemaker.mvp.view;

/**
 * The tattoo editor as its presenter sees it.
 */
public interface TattooViewListener extends IBaseAttachView {
    /** The tattoo session is ending: back to opacity mode, no more adding. */
    void onTattooSessionEnd();
}
