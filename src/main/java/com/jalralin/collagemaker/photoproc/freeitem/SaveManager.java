package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves the free (pinboard) board to an image file in the save folder. The board is
 * width x height on screen and is drawn at the save width, on a worker thread; the listener hears
 * the progress and the end from that thread. The result code then reads "0" (saved), "2" (no
 * storage), "3" (not enough space) or "1" (failed).
 */
public class SaveManager {
    public static final String RESULT_OK = "0";
    public static final String RESULT_FAILED = "1";
    public static final String RESULT_NO_SDCARD = "2";
    public static final String RESULT_NO_SPACE = "3";

    /** Hears a save: its progress in percent and its end. Both come from the worker thread. */
    public interface OnSaveListener {
        void onSaveFinished();

        void updateSaveProgress(int progress);
    }

    private final Context context;
    private final int height;
    private final int width;
    private final OnSaveListener listener;
    private int saveWidth;
    private volatile boolean cancelled;
    private volatile String resultCode = RESULT_FAILED;
    private volatile String savedPath;

    public SaveManager(Context context, int height, int width, OnSaveListener listener) {
        this.context = context.getApplicationContext();
        this.height = height;
        this.width = width;
        this.listener = listener;
        this.saveWidth = width;
    }

    public void setSaveWidth(int saveWidth) {
        this.saveWidth = saveWidth;
    }

    /** The outcome of the save: RESULT_OK or one of the failure codes. */
    public String getResultCode() {
        return resultCode;
    }

    /** The saved file's path; null until a save succeeds. */
    public String getSavedPath() {
        return savedPath;
    }

    /** Stops the save; a cancelled save leaves no file and does not report its end. */
    public void cancel() {
        cancelled = true;
    }

    /** Takes the board as it stands now and saves it on a worker thread. */
    public void startSave() {
        cancelled = false;
        FreeItemManager manager = FreeItemManager.getInstance();
        final RectF board = new RectF(manager.getBoardRect());
        if (board.isEmpty()) {
            board.set(0, 0, width, height);
        }
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Matrix> matrices = new ArrayList<>();
        for (FreeItem item : manager.getItems()) {
            bitmaps.add(item.getShownBitmap());
            matrices.add(new Matrix(item.getMatrix()));
        }
        final List<GraphicsItem> overlays = new ArrayList<>(ItemManager.getInstance().getItems());
        final File file = new File(AppPreferences.getSaveFolder(context),
                "PhotoCollage_" + System.currentTimeMillis() + ".jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = save(board, bitmaps, matrices, overlays, file);
                if (cancelled) {
                    file.delete();
                    return;
                }
                if (RESULT_OK.equals(result)) {
                    savedPath = file.getAbsolutePath();
                }
                resultCode = result;
                listener.onSaveFinished();
            }
        }, "FreeSave").start();
    }

    private String save(RectF board, List<Bitmap> bitmaps, List<Matrix> matrices,
                        List<GraphicsItem> overlays, File file) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return RESULT_NO_SDCARD;
        }
        float scale = (float) saveWidth / width;
        int outWidth = saveWidth;
        int outHeight = Math.max(1, Math.round(height * scale));
        File folder = file.getParentFile();
        folder.mkdirs();
        if (folder.getUsableSpace() < (long) outWidth * outHeight) {
            return RESULT_NO_SPACE;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return RESULT_FAILED;
        }
        listener.updateSaveProgress(10);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        canvas.translate(-board.left, -board.top);
        canvas.clipRect(board);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int count = bitmaps.size() + overlays.size();
        for (int i = 0; i < bitmaps.size(); i++) {
            if (cancelled) {
                bitmap.recycle();
                return RESULT_FAILED;
            }
            canvas.drawBitmap(bitmaps.get(i), matrices.get(i), paint);
            listener.updateSaveProgress(10 + 70 * (i + 1) / count);
        }
        for (int i = 0; i < overlays.size(); i++) {
            overlays.get(i).draw(canvas);
            listener.updateSaveProgress(10 + 70 * (bitmaps.size() + i + 1) / count);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return RESULT_FAILED;
        } finally {
            bitmap.recycle();
        }
        listener.updateSaveProgress(100);
        return RESULT_OK;
    }
}
