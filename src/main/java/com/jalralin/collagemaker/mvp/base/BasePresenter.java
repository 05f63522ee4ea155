package com.jalralin.collagemaker.mvp.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalralin.collagemaker.R;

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

    /** Redraws the collage in the view's editor (its item view), when there is one. */
    protected void redraw() {
        Activity activity = view instanceof Fragment ? ((Fragment) view).getActivity() : null;
        View itemView = activity != null ? activity.findViewById(R.id.item_view) : null;
        if (itemView != null) {
            itemView.invalidate();
        }
    }
}
