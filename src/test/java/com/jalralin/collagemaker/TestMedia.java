package com.jalralin.collagemaker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: the device's media store (a provider registered in Robolectric listing the photo
 * files a test writes) and waiting for the app's worker threads.
 */
public final class TestMedia {
    private TestMedia() {
    }

    /** Lists the photos added by the test, newest first, with the columns asked for. */
    public static class MediaProvider extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{"_id", "_data", "bucket_display_name", "date_added"};
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = uri.getLastPathSegment();
            for (int i = ROWS.size() - 1; i >= 0; i--) {
                Object[] row = ROWS.get(i);
                if (id.matches("\\d+") && !id.equals(String.valueOf(row[0]))) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    values[c] = "_id".equals(columns[c]) ? row[0] : "_data".equals(columns[c]) ? row[1]
                            : "bucket_display_name".equals(columns[c]) ? row[2] : "date_added".equals(columns[c]) ? row[3] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers the media store and clears it. Also turns ButterKnife's click debounce back on: a
     * test that ends before its frame leaves it off, which drops every later click.
     */
    public static void setUp() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        MediaProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a photo of one colour as a JPEG file in dir and lists it in the media store. */
    public static String addPhoto(File dir, String name, int color, int width, int height) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MediaProvider.ROWS.add(new Object[]{(long) MediaProvider.ROWS.size() + 1, file.getAbsolutePath(),
                dir.getName(), (long) MediaProvider.ROWS.size() + 1});
        return file.getAbsolutePath();
    }

    /** Lists a file that the test wrote (e.g. a font) in the media store. */
    public static void addFile(File file) {
        MediaProvider.ROWS.add(new Object[]{(long) MediaProvider.ROWS.size() + 1, file.getAbsolutePath(),
                file.getParentFile().getName(), (long) MediaProvider.ROWS.size() + 1});
    }

    /** Runs the main looper until condition holds, while worker threads finish; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lays the activity's window out at 720 x 1280 and runs what that posts. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view's centre as a finger does: a touch down and up through its window. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Whether two colours are alike (JPEG shifts them a little). */
    public static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }
}
