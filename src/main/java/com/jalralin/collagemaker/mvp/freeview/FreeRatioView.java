package com.jalralin.collagemaker.mvp.freeview;

/**
 * The free editor's ratio panel as its presenter sees it. The presenter works on the board and
 * asks nothing of the panel.
 */
public interface FreeRatioView {
}
