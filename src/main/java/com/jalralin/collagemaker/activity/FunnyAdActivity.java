/*
 * Shows a full-screen page that hosts an ad run by FunnyAdManager. onCreate fixes the orientation,
 * hides the status bar, inflates the layout and attaches the manager to a view in it. onDestroy
 * releases the manager, and back always finishes the page.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.advertisement.FunnyAdManager;
import com.jalralin.collagemaker.utils.LocaleUtils;

public class FunnyAdActivity extends AppCompatActivity {
  private FunnyAdManager adManager;

  @Override
  protected void attachBaseContext(Context newBase) {
    // The chosen app locale is applied to the base context, so resources resolve in that language.
    super.attachBaseContext(LocaleUtils.applyLocale(newBase));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Large screens may rotate freely; all other screens are locked to portrait.
    setRequestedOrientation(DimenUtils.isLargeScreen(this)
        ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    hideSystemUi();
    setContentView(2131427458);
    adManager = new FunnyAdManager(this);
    adManager.attach(findViewById(2131296608));
  }

  private void hideSystemUi() {
    // Before Jelly Bean the window flag hides the status bar; later versions use the system UI
    // flag, which the system can clear, so onResume applies it again.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    hideSystemUi();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The manager is released before its reference is dropped.
    adManager.release();
    adManager = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
