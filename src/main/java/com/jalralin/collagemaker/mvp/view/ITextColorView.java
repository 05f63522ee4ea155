package com.jalralin.collagemaker.mvp.view;

/** The text colour panel as its presenter sees it. */
public interface ITextColorView {
}
