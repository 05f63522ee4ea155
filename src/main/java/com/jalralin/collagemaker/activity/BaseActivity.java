package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.utils.LocaleUtils;

/** Base of the app's screens: each names itself for the logs and shows the chosen language. */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract String getScreenName();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("Screen", getScreenName());
    }
}
