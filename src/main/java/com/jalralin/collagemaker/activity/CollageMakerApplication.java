package com.jalralin.collagemaker.activity;

import android.app.Application;

/**
 * The app's process-wide state: the one instance that code without a Context of its own reaches
 * through getInstance().
 */
public class CollageMakerApplication extends Application {
    private static CollageMakerApplication instance;

    public static CollageMakerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
