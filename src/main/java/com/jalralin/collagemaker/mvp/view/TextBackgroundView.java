package com.jalralin.collagemaker.mvp.view;

/** The text background panel as its presenter sees it. */
public interface TextBackgroundView {
    /** Shows the text's background transparency again. */
    void refreshOpacity();
}
