package com.jalralin.collagemaker.mvp.base;

/** The presenter of a panel that does all its work itself: it only holds the view. */
public class SimplePresenter<V> extends BasePresenter<V> {
}
