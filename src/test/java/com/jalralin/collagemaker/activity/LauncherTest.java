/*
 * Checks that exactly one activity answers the launcher intent for the app's package and that it
 * is MainActivity. It then starts that activity under Robolectric and checks its bound views and
 * the collage title text. Last, it lays out the window, draws the decor view to a bitmap through
 * TestMedia, writes it as a PNG and prints the absolute path.
 */
package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import com.jalralin.collagemaker.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start: the manifest's launcher activity opens with its bound views. Also the README's
 * start command, which draws that screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherActivityStartsWithItsViews() throws Exception {
        // setPackage limits the query to this app, so launcher activities of other installed
        // packages cannot change the count.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // A second launcher entry in the manifest would fail here.
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.mRecyclerView);
        assertNotNull(activity.mBtnPro);
        assertNotNull(activity.mHomeGift);
        assertEquals(View.VISIBLE, activity.mTvCollage.getVisibility());
        assertTrue(activity.mTvCollage.getText().length() > 0);

        TestMedia.layout(activity);
        Bitmap bitmap = TestMedia.screen(activity.getWindow().getDecorView());
        // The path is relative to the test run's working directory; getAbsoluteFile makes the
        // printed path usable from anywhere.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen drawn to " + png);
    }
}
