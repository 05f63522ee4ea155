package com.jalralin.collagemaker.model.gradient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.storage.StorePathUtils;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.BgStoreInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The images behind the background fills: list swatches of colours and gradients, and pattern
 * tiles made from their drawables. Each is written once as a PNG to the cache folder and named by
 * its file Uri, which Glide shows in the lists and the collage reads back to tile a pattern.
 */
public final class PatternUtils {
    private static final String TAG = "PatternUtils";
    private static final String FOLDER = "backgrounds";

    private PatternUtils() {
    }

    /** The position of the item whose source is source, or -1. */
    public static int findIndex(Uri source, List<GradientItem> items) {
        if (source == null || items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && source.equals(items.get(i).getSource())) {
                return i;
            }
        }
        return -1;
    }

    /** items followed by the PNG images of the downloaded store background packs, as patterns. */
    public static List<GradientItem> withStorePatterns(Context context, List<GradientItem> items) {
        List<GradientItem> all = new ArrayList<>(items);
        int size = items.isEmpty() ? 0 : items.get(0).getWidth();
        for (BgStoreInfo info : StoreManager.getInstance().getBackgroundList()) {
            File[] files = new File(StorePathUtils.getDownloadPath(context, info.packageName)).listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().endsWith(".png")) {
                    all.add(new GradientItem(null, null, 0, Uri.fromFile(file), size));
                }
            }
        }
        return all;
    }

    /** A size x size swatch of one colour, or of a gradient in that direction. */
    static Uri saveSwatch(Context context, String name, int[] colors, GradientDrawable.Orientation orientation, int size) {
        File file = getFile(context, name);
        if (!file.exists()) {
            GradientDrawable drawable = colors.length > 1 ? new GradientDrawable(orientation, colors) : new GradientDrawable();
            if (colors.length == 1) {
                drawable.setColor(colors[0]);
            }
            write(drawable, size, size, file);
        }
        return Uri.fromFile(file);
    }

    /** A pattern tile: the drawable at its own size over white. */
    static Uri saveTile(Context context, String name, int drawableId) {
        File file = getFile(context, name);
        if (!file.exists()) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            write(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), file);
        }
        return Uri.fromFile(file);
    }

    /** The pattern tile named by source, or null when it cannot be read. */
    public static Bitmap decodeTile(Uri source) {
        return source != null ? BitmapFactory.decodeFile(source.getPath()) : null;
    }

    private static File getFile(Context context, String name) {
        File folder = new File(context.getCacheDir(), FOLDER);
        folder.mkdirs();
        return new File(folder, name + ".png");
    }

    private static void write(Drawable drawable, int width, int height, File file) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.error(TAG, "cannot write " + file, e);
        } finally {
            bitmap.recycle();
        }
    }
}
