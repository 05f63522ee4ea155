package com.jalralin.collagemaker.mvp.base;

/** A presenter: it works for one view, attached while the view lives. */
public class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
