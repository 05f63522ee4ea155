package com.jalralin.collagemaker.mvp.view;

/**
 * What the result presenter asks of a result page.
 */
public interface ResultPageView {
    void showHomeButton();
}
