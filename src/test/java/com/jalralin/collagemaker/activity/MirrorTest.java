package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.utils.ClickUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror2DFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror3DFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.presenter.MirrorPresenter2;
import com.jalralin.collagemaker.mvp.presenter.MirrorPresenter3;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The mirror's jobs from the home screen (the panel, a 2D mode, a 3D style) on a photo whose left
 * half is red and right half blue, then the modes' geometry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorTest {
    private static final int NONE = 0;

    @Before
    public void setUp() throws Exception {
        // The click throttle's times outlive a test, while each test's clock starts again.
        Field clicks = ClickUtils.class.getDeclaredField("LAST_CLICKS");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM"), "halves.jpg");
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 200, 300);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        TestMedia.addFile(file);
    }

    private static RecyclerView findGrid(View view) {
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

    /** Home -> Mirror -> the photo -> the gallery closed. */
    private static ImageEditActivity openMirror() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_mirror).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, next).setup().visible().get();
        layout(editor);
        layout(editor);
        findGrid(editor.findViewById(R.id.gallery_group_view)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        TestMedia.waitFor(() -> !GraphicsItemGroup.getInstance(editor).isLoading());
        layout(editor);
        FragmentFactory.findFragment(editor, ImageGalleryFragment.class).getView()
                .findViewById(R.id.btn_apply).performClick();
        ShadowLooper.idleMainLooper();
        layout(editor);
        return editor;
    }

    private static Fragment panel(ImageEditActivity editor) {
        return FragmentFactory.findFragment(editor, ImageMirrorFragment.class);
    }

    private static Fragment child(ImageEditActivity editor, Class<?> type) {
        return panel(editor).getChildFragmentManager().findFragmentByTag(type.getName());
    }

    /** Taps a view of the mirror panel (past the click throttle) and lets the app settle. */
    private static void tap(ImageEditActivity editor, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(editor.findViewById(id).isEnabled());
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layout(editor);
    }

    /** The screen's colours across the photo's middle row, at a quarter and three quarters. */
    private static int[] screen(ImageEditActivity editor) {
        View itemView = editor.findViewById(R.id.item_view);
        Bitmap shot = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(shot));
        RectF cell = GraphicsItemUtils.getSelectedImageItem().getCell();
        return new int[]{shot.getPixel((int) (cell.left + cell.width() / 4), (int) cell.centerY()),
                shot.getPixel((int) (cell.left + cell.width() * 3 / 4), (int) cell.centerY()),
                shot.getPixel((int) (cell.centerX() - 3), (int) cell.top + 3)};
    }

    /** Saves through the result page: the same three points in the saved image. */
    private static int[] save(ImageEditActivity editor) throws Exception {
        editor.findViewById(R.id.btn_save).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class, next).setup().get();
        File folder = new File(AppPreferences.getSaveFolder(result));
        TestMedia.waitFor(() -> folder.listFiles() != null && folder.listFiles().length > 0
                && result.mPreviewLayout.getVisibility() == View.VISIBLE);
        Bitmap image = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        RectF cell = new RectF(GraphicsItemUtils.getSelectedImageItem().getCell());
        float s = image.getWidth() / (float) grid.getWidth();
        return new int[]{image.getPixel((int) ((cell.left + cell.width() / 4) * s), (int) (cell.centerY() * s)),
                image.getPixel((int) ((cell.left + cell.width() * 3 / 4) * s), (int) (cell.centerY() * s)),
                image.getPixel((int) ((cell.centerX() - 3) * s), (int) ((cell.top + 3) * s))};
    }

    private static void assertColors(int[] actual, int... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertTrue("point " + i + ": " + Integer.toHexString(actual[i]),
                    expected[i] == NONE ? !TestMedia.near(actual[i], Color.RED) && !TestMedia.near(actual[i], Color.BLUE)
                            : TestMedia.near(actual[i], expected[i]));
        }
    }

    @Test
    public void mirrorPicksOnePhotoAndOpensThePanelWithItsHintOnce() throws Exception {
        ImageEditActivity editor = openMirror();
        assertTrue(GraphicsItemUtils.isSingleMode());
        Fragment panel = panel(editor);
        assertTrue(panel.isVisible());
        assertTrue(child(editor, Mirror2DFragment.class).isVisible());
        assertNull(child(editor, Mirror3DFragment.class));
        assertTrue(editor.findViewById(R.id.selected_2d).isShown());
        // Mode 2 (the left half reflected) is the first one shown.
        assertTrue(((ImageBorderView) editor.findViewById(R.id.btn_2d_m1)).isBorderVisible());
        assertColors(screen(editor), Color.RED, Color.RED);

        View hint = editor.findViewById(R.id.mirror_anim_circle);
        assertTrue(hint.isShown());
        tap(editor, R.id.mirror_anim_circle);
        assertNull(panel(editor));
        tap(editor, R.id.tool_mirror);
        assertTrue(panel(editor).isVisible());
        assertFalse(editor.findViewById(R.id.mirror_anim_circle).isShown());
        tap(editor, R.id.btn_mirror_close);
        assertNull(panel(editor));
    }

    @Test
    public void a2DModeMirrorsOnScreenIsKeptOnReopenAndIsSaved() throws Exception {
        ImageEditActivity editor = openMirror();
        tap(editor, R.id.btn_2d_m0);
        assertColors(screen(editor), Color.RED, Color.BLUE);
        tap(editor, R.id.btn_2d_m2);
        assertColors(screen(editor), Color.BLUE, Color.BLUE);

        tap(editor, R.id.btn_mirror_close);
        tap(editor, R.id.tool_mirror);
        assertTrue(child(editor, Mirror2DFragment.class).isVisible());
        assertTrue(((ImageBorderView) editor.findViewById(R.id.btn_2d_m2)).isBorderVisible());
        assertFalse(((ImageBorderView) editor.findViewById(R.id.btn_2d_m1)).isBorderVisible());
        assertColors(screen(editor), Color.BLUE, Color.BLUE);
        assertColors(save(editor), Color.BLUE, Color.BLUE);
    }

    @Test
    public void a3DStyleFoldsTheMirrorReplacesThe2DModeAndIsKept() throws Exception {
        ImageEditActivity editor = openMirror();
        tap(editor, R.id.btn_2d_m0);
        tap(editor, R.id.btn_mirror_3d);
        assertFalse(child(editor, Mirror2DFragment.class).isVisible());
        tap(editor, R.id.bg_img_2);
        // Style 2: the right half and its reflection, their edges along the mirror line drawn back.
        assertColors(screen(editor), Color.BLUE, Color.BLUE, NONE);

        tap(editor, R.id.btn_mirror_2d);
        assertColors(screen(editor), Color.RED, Color.BLUE, Color.RED);
        tap(editor, R.id.btn_mirror_3d);
        assertColors(screen(editor), Color.BLUE, Color.BLUE, NONE);

        tap(editor, R.id.btn_mirror_close);
        tap(editor, R.id.tool_mirror);
        assertTrue(child(editor, Mirror3DFragment.class).isVisible());
        assertTrue(((ImageBorderView) editor.findViewById(R.id.bg_img_2)).isBorderVisible());
        assertColors(screen(editor), Color.BLUE, Color.BLUE, NONE);
        assertColors(save(editor), Color.BLUE, Color.BLUE, NONE);
    }

    /** A photo in quarters (red, green / blue, yellow) drawn in a 200px cell at mode (2D) or style (3D). */
    private static Bitmap drawQuarters(int[] layout, float fold) {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.clipRect(i % 2 * 100, i / 2 * 100, i % 2 * 100 + 100, i / 2 * 100 + 100);
            canvas.drawColor(colors[i]);
            canvas.restore();
        }
        ImageItem item = new ImageItem("quarters", photo);
        item.setCell(new RectF(0, 0, 200, 200));
        item.setMirror(layout, fold);
        Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        item.drawImage(new Canvas(out));
        return out;
    }

    private static void assertRow(Bitmap out, int y, int... colors) {
        for (int i = 0; i < colors.length; i++) {
            assertEquals("x=" + (25 + 50 * i) + " y=" + y, colors[i], out.getPixel(25 + 50 * i, y));
        }
    }

    @Test
    public void modesReflectHalvesAndQuartersAndStylesFoldThem() {
        int r = Color.RED;
        int g = Color.GREEN;
        int b = Color.BLUE;
        int y = Color.YELLOW;
        // 4: the top half, reflected downwards
        Bitmap top = drawQuarters(MirrorPresenter2.getMirrorLayout(3), 0f);
        assertRow(top, 50, r, r, g, g);
        assertRow(top, 150, r, r, g, g);
        // 9: the bottom-right quarter in all four
        Bitmap quarter = drawQuarters(MirrorPresenter2.getMirrorLayout(8), 0f);
        assertRow(quarter, 50, y, y, y, y);
        assertRow(quarter, 150, y, y, y, y);
        // 10: the photo's middle in the left half, reflected to the right
        assertRow(drawQuarters(MirrorPresenter2.getMirrorLayout(9), 0f), 50, r, g, g, r);
        // 15: the left half turned half round into the right
        Bitmap turned = drawQuarters(MirrorPresenter2.getMirrorLayout(14), 0f);
        assertRow(turned, 50, r, r, b, b);
        assertRow(turned, 150, b, b, r, r);

        // 3D style 1 draws back the edges along the mirror line, style 5 the outer ones
        int[] in = MirrorPresenter3.getStyle(0);
        Bitmap folded = drawQuarters(MirrorPresenter2.getMirrorLayout(in[0]), in[1] / 100f);
        assertEquals(0, folded.getPixel(97, 3));
        assertTrue(TestMedia.near(r, folded.getPixel(3, 3)) && TestMedia.near(r, folded.getPixel(150, 60)));
        int[] out = MirrorPresenter3.getStyle(4);
        folded = drawQuarters(MirrorPresenter2.getMirrorLayout(out[0]), out[1] / 100f);
        assertTrue(TestMedia.near(r, folded.getPixel(97, 3)));
        assertEquals(0, folded.getPixel(3, 3));
    }
}
