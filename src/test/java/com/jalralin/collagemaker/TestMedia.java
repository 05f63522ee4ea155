package com.jalralin.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;

import com.jalralin.baseutils.utils.ClickUtils;
import com.jalralin.collagemaker.activity.FreeResultActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.ImageResultActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerModelUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.store.StoreManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Test helpers: the device's media store (a provider registered in Robolectric listing the photo
 * files a test writes), waiting for the app's worker threads, the user's taps and touches, the
 * screen, the editors' open and save, and the store's server.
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
     * test that ends before its frame leaves it off, which drops every later click. And forgets the
     * click throttle's times: they outlive a test, while each test's clock starts again.
     */
    public static void setUp() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ClickUtils.class, "LAST_CLICKS")).clear();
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

    /** A touch event on the view with a pointer at each (x, y) pair given. */
    public static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A tap at (x, y) on the view. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the list's row at that adapter position, scrolled into view first. */
    public static void tapRow(Activity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(activity);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
        layout(activity);
    }

    /** A finger drawn across the view from (x0, y0) to (x1, y1). */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a control that a finger could tap and that hears clicks (a switch hears its toggle), a
     * moment after the last click (click guards drop quicker ones).
     */
    public static void click(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.isEnabled());
        assertTrue(view.performClick() || view instanceof Checkable);
        ShadowLooper.idleMainLooper();
    }

    /** The activity that activity started last, checked to be of the class expected. */
    public static Intent startedBy(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The first RecyclerView shown in the view's tree (the gallery's grid). */
    public static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The item's content point (fx, fy in 0..1 of its size) on the view that shows it. */
    public static float[] at(GraphicsItem item, float fx, float fy) {
        float[] point = {item.getWidth() * fx, item.getHeight() * fy};
        item.getMatrix().mapPoints(point);
        return point;
    }

    /** The bitmap's colour at the point. */
    public static int pixel(Bitmap bitmap, float[] point) {
        return bitmap.getPixel(Math.round(point[0]), Math.round(point[1]));
    }

    /** Taps the emoji whose asset is name on the open sticker picker's first page. */
    public static void tapEmoji(FragmentActivity activity, String name) {
        GridView emoji = FragmentFactory.findFragment(activity, StickerFragment.class).getView()
                .findViewById(R.id.fragment_gridview);
        List<BaseStickerModel> models = StickerModelUtils.getStickerModels();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getFilePath(activity).endsWith(name)) {
                emoji.performItemClick(emoji.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no emoji " + name);
    }

    /** The view as drawn on screen. */
    public static Bitmap screen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Home -> the entry -> the gallery's cells tapped -> the gallery's Apply, if it is still open. */
    public static ImageEditActivity openEditor(int entryId, int... cells) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(entryId));
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class,
                startedBy(main, ImageEditActivity.class)).setup().visible().get();
        layout(editor);
        layout(editor);
        pick(editor, cells);
        Fragment gallery = FragmentFactory.findFragment(editor, ImageGalleryFragment.class);
        if (cells.length > 0 && gallery != null) {
            click(gallery.getView().findViewById(R.id.btn_apply));
            layout(editor);
        }
        return editor;
    }

    /** Taps the gallery's cells in this order (cell 0 is the camera, then the newest photo first). */
    public static void pick(ImageEditActivity editor, int... cells) throws Exception {
        for (int cell : cells) {
            click(findGrid(editor.findViewById(R.id.gallery_group_view)).getChildAt(cell));
            waitFor(() -> !GraphicsItemGroup.getInstance(editor).isLoading());
            layout(editor);
        }
    }

    /** The editor's Save, then the result page: the saved image, once the page shows it. */
    public static Bitmap save(Activity editor) throws Exception {
        boolean free = editor instanceof ImageFreeActivity;
        File folder = new File(AppPreferences.getSaveFolder(editor));
        File[] old = folder.listFiles();
        for (File file : old != null ? old : new File[0]) {
            file.delete();
        }
        click(editor.findViewById(free ? R.id.btn_free_save : R.id.btn_save));
        Class<? extends Activity> page = free ? FreeResultActivity.class : ImageResultActivity.class;
        Activity result = Robolectric.buildActivity(page, startedBy(editor, page)).setup().get();
        waitFor(() -> folder.listFiles() != null && folder.listFiles().length > 0
                && result.findViewById(R.id.preview_layout).getVisibility() == View.VISIBLE);
        return BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
    }

    /**
     * Serves stubs/store as static files on an ephemeral port of 127.0.0.1, the store's port setting
     * pointed at it. A package (under /packs/) is missing while missing says so, and with a gate
     * its body stops halfway until the gate opens.
     */
    public static HttpServer serveStore(BooleanSupplier missing, Supplier<CountDownLatch> gate) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/store", path);
            boolean pack = path.startsWith("/packs/");
            if (!file.isFile() || pack && missing.getAsBoolean()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            CountDownLatch wait = pack ? gate.get() : null;
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            int half = wait != null ? body.length / 2 : body.length;
            out.write(body, 0, half);
            out.flush();
            try {
                if (wait != null && wait.await(10, TimeUnit.SECONDS)) {
                    out.write(body, half, body.length - half);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.close();
        });
        server.start();
        AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(StoreManager.KEY_PORT, server.getAddress().getPort()).commit();
        return server;
    }

    /** Whether two colours are alike (JPEG shifts them a little). */
    public static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }
}
