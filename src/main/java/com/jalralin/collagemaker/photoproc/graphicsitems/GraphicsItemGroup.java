/*
 * Keeps one shared instance that rebuilds the collage and saves it. createCollage reads the
 * template's cells from a cached asset and decodes each photo on a worker thread, reusing the
 * items of unchanged cells. On the main thread it then builds a grid container, copies the old
 * grid's style, sets its size and installs it in ItemManager, telling the listener captured at the
 * call. startSave takes the current grid and a copy of the overlay list, renders them on a worker
 * into a bitmap whose longer side is SAVE_SIZE, and writes a JPEG. The result code is posted to
 * the main thread unless cancel() was called.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.activity.BaseResultActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Builds the collage from photo files (decoding them off the main thread and reporting to its
 * listener) and saves it to an image file at output size.
 */
public class GraphicsItemGroup {
    /**
     * Result codes passed to SaveResultListener; only SAVE_OK follows a finished write.
     */
    public static final int SAVE_OK = 0;
    public static final int SAVE_NO_SDCARD = 256;
    public static final int SAVE_NO_SPACE = 257;
    public static final int SAVE_FAILED = 258;
    public static final int SAVE_OUT_OF_MEMORY = 261;
    /** The longer side of a saved collage, in pixels. */
    static final int SAVE_SIZE = 1600;

    /** Hears a collage rebuild: its start with the photo count, progress, and end. */
    public interface GraphicsItemGroupListener {
        /**
         * Called first, on the calling thread, with the number of photo paths asked for.
         */
        void onSelectionCountChanged(int count);

        void onCollageProgress(int progress);

        /**
         * Called after the new grid is installed in ItemManager.
         */
        void onCollageCreated();

        void setToolsMenuVisible(boolean visible);
    }

    public interface SaveProgressListener {
        void onSaveProgress(int progress);
    }

    public interface SaveResultListener {
        void onSaveResult(int result, String path);
    }

    /**
     * Created by the first getInstance call and shared by every caller after it.
     */
    private static GraphicsItemGroup instance;
    /**
     * One rect shared by all callers: setDisplayRect copies values into it, and getDisplayRect
     * returns that same object, so changing the returned rect changes it everywhere.
     */
    private static final Rect displayRect = new Rect();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GraphicsItemGroupListener listener;
    /**
     * These flags are written and read across the main thread and worker threads.
     */
    private volatile boolean loading;
    private volatile boolean cancelled;
    private String savePath;
    private JSONObject templates;

    private GraphicsItemGroup(Context context) {
        // The application context is kept, so the singleton does not hold on to whichever activity
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized GraphicsItemGroup getInstance(Context context) {
        if (instance == null) {
            instance = new GraphicsItemGroup(context);
        }
        return instance;
    }

    /** The pixel rect of the collage on screen. */
    public static Rect getDisplayRect() {
        return displayRect;
    }

    public static void setDisplayRect(Rect rect) {
        displayRect.set(rect);
    }

    public void setListener(GraphicsItemGroupListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The cells of a template, as polygons in 0..1 units, from the templates asset. */
    public PointF[][] getTemplate(int templateId) {
        try {
            // The asset is parsed once, and later calls reuse the parsed object.
            if (templates == null) {
                InputStream in = context.getAssets().open("templates.json");
                // The \A delimiter makes the whole stream one token, so next() returns the full
                // file text.
                templates = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
            }
            JSONArray cells = templates.getJSONArray(String.valueOf(templateId));
            PointF[][] points = new PointF[cells.length()][];
            for (int i = 0; i < cells.length(); i++) {
                JSONArray cell = cells.getJSONArray(i);
                // Each cell is a flat list x0, y0, x1, y1 and so on. An 8-number cell gives 4
                // points, and an odd trailing number is dropped by the integer division.
                points[i] = new PointF[cell.length() / 2];
                for (int j = 0; j < points[i].length; j++) {
                    points[i][j] = new PointF((float) cell.getDouble(2 * j), (float) cell.getDouble(2 * j + 1));
                }
            }
            return points;
        } catch (Exception e) {
            // A missing asset, an unknown id and malformed JSON all surface as this same unchecked
            // exception.
            throw new IllegalArgumentException("No template " + templateId, e);
        }
    }

    /**
     * Rebuilds the collage from the photos, laid out by the template, at the display's size. The
     * photos are decoded on a worker thread; the listener hears the start, the progress and the end
     * on the main thread, and onDone runs when the new collage is in place.
     */
    public void createCollage(final List<String> paths, final int width, final int height,
                              final int templateId, final Runnable onDone) {
        loading = true;
        // The listener is captured now, so every call for this rebuild goes to it even if
        // setListener changes it meanwhile.
        final GraphicsItemGroupListener current = listener;
        if (current != null) {
            current.onSelectionCountChanged(paths.size());
        }
        // The template is read on the calling thread before the worker starts, so an unknown id
        // throws here and not on the worker.
        final PointF[][] template = getTemplate(templateId);
        ItemManager manager = ItemManager.getInstance();
        // old is null unless the current container is a grid; then no item is reused and no style
        // is copied.
        final GridContainerItem old = manager.containerItem instanceof GridContainerItem
                ? (GridContainerItem) manager.containerItem : null;
        // A photo that stays in its cell of the same template keeps its edits (a replace).
        final boolean sameCells = old != null && old.getTemplateId() == templateId && old.size() == paths.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> items = new ArrayList<>();
                int maxSide = Math.max(width, height);
                for (int i = 0; i < paths.size(); i++) {
                    // Reuse is checked cell by cell: an old item is kept only where the same path
                    // sits at the same index.
                    if (sameCells && paths.get(i).equals(old.getItems().get(i).getImagePath())) {
                        items.add(old.getItems().get(i));
                    } else {
                        Bitmap bitmap = StickerItem.decode(Uri.fromFile(new File(paths.get(i))), maxSide);
                        // A photo that fails to decode is skipped, so the grid can get fewer items
                        // than paths, and later photos move up a cell.
                        if (bitmap != null) {
                            items.add(new ImageItem(paths.get(i), bitmap));
                        }
                    }
                    // With 3 photos, the progress posts carry 33, 66 and 100.
                    final int progress = (i + 1) * 100 / paths.size();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (current != null) {
                                current.onCollageProgress(progress);
                            }
                        }
                    });
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs after every progress post, because the handler runs posts in
                        // the order they were made.
                        GridContainerItem grid = new GridContainerItem(items, template, templateId);
                        if (old != null) {
                            grid.setBorderWidth(old.getBorderWidth());
                            grid.setSpaceWidth(old.getSpaceWidth());
                            grid.setBackgroundColor(old.getBackgroundColor());
                            grid.copyStyle(old);
                        }
                        // The size is set after the old style is copied onto the new grid.
                        grid.setSize(width, height);
                        ItemManager.getInstance().containerItem = grid;
                        // loading stays true from the call until the new grid is installed here.
                        loading = false;
                        if (current != null) {
                            // The tools menu shows only when exactly one photo made it into the
                            // grid.
                            current.setToolsMenuVisible(items.size() == 1);
                            current.onCollageCreated();
                        }
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                });
            }
        }).start();
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Renders the collage at output size into an image file in the save folder, on a worker thread.
     * Progress goes to progressListener from the worker; the result (SAVE_* code and the file's
     * path) reaches resultListener on the main thread.
     */
    public void startSave(final SaveProgressListener progressListener, final SaveResultListener resultListener) {
        // The flag is cleared for each save, so a cancel left over from an earlier save does not
        // stop this one.
        cancelled = false;
        final GridContainerItem grid = (GridContainerItem) ItemManager.getInstance().containerItem;
        // The list is copied, so the worker draws the items present now, even if the manager's
        // list changes; the items themselves are the same objects.
        final List<GraphicsItem> overlays = new ArrayList<>(ItemManager.getInstance().getItems());
        String folder = AppPreferences.getSaveFolder(context);
        String prefix = "PhotoCollage_";
        // A result activity replaces the preference folder and the default name prefix.
        if (resultListener instanceof BaseResultActivity) {
            folder = ((BaseResultActivity) resultListener).getSaveDirectory();
            prefix = ((BaseResultActivity) resultListener).getFilePrefix();
        }
        // A set save path wins. Otherwise the name is the prefix plus the current time in
        // milliseconds, then ".jpg".
        final File file = savePath != null ? new File(savePath)
                : new File(folder, prefix + System.currentTimeMillis() + ".jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = save(grid, overlays, file, progressListener);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A save cancelled meanwhile reports nothing, even if the file was already
                        // written.
                        if (!cancelled) {
                            resultListener.onSaveResult(result, file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    private int save(GridContainerItem grid, List<GraphicsItem> overlays, File file, SaveProgressListener progress) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return SAVE_NO_SDCARD;
        }
        // The longer side maps to SAVE_SIZE: an 800x600 grid gives scale 2 and a 1600x1200 image.
        float scale = (float) SAVE_SIZE / Math.max(grid.getWidth(), grid.getHeight());
        int outWidth = Math.round(grid.getWidth() * scale);
        int outHeight = Math.round(grid.getHeight() * scale);
        File folder = file.getParentFile();
        folder.mkdirs();
        // Free bytes are compared with the pixel count, one byte per pixel, as a rough bound for
        // the JPEG.
        if (folder.getUsableSpace() < (long) outWidth * outHeight) {
            return SAVE_NO_SPACE;
        }
        progress.onSaveProgress(10);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // A bitmap too large for memory is reported as a result code and does not crash the
            // worker.
            return SAVE_OUT_OF_MEMORY;
        }
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the grid and overlays draw with their display coordinates and
        // matrices unchanged.
        canvas.scale(scale, scale);
        // The background is drawn first, then the photos, then the overlays in list order, so
        // later items land on top.
        grid.drawBackground(canvas);
        grid.drawImages(canvas);
        for (GraphicsItem item : overlays) {
            item.draw(canvas);
        }
        progress.onSaveProgress(60);
        // Cancel is checked only here, after drawing; a cancelled save never opens the file.
        if (cancelled) {
            return SAVE_FAILED;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return SAVE_FAILED;
        } finally {
            // The bitmap is recycled whether the write succeeded or failed.
            bitmap.recycle();
        }
        progress.onSaveProgress(100);
        return SAVE_OK;
    }
}
