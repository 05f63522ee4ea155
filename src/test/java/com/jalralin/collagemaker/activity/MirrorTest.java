/*
 * Drives the editor's mirror tool through TestMedia and checks the result by sampling pixel
 * colours. setUp writes a 400x300 JPEG whose left 200 columns are red and the rest blue into a
 * DCIM folder under the cache, and registers it, so each test opens the editor with that photo.
 * The helpers find the panel fragment and its 2D and 3D child fragments, tap views, test a button
 * for the selected border, and sample three points of the photo's cell on screen or in the saved
 * image. The tests cover the first mode shown, mode and style switches, what survives reopening
 * the panel, and the saved result.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.layout;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror2DFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.Mirror3DFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The mirror from the home screen (the panel, a 2D mode, a 3D style) on a photo whose left
 * half is red and right half blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorTest {
    /**
     * Used as a marker, not a colour: assertColors treats it as "neither red nor blue" instead of
     * comparing with transparent black.
     */
    private static final int NONE = 0;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM"), "halves.jpg");
        file.getParentFile().mkdirs();
        // The photo is filled blue, then clipped to x 0..199 and painted red, so the red and blue
        // halves meet exactly at x = 200.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 200, 300);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy and can shift colours near the red/blue edge; the checks compare with
            // TestMedia.near and sample points away from that edge.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        TestMedia.addFile(file);
    }

    private static Fragment panel(ImageEditActivity editor) {
        // Gives null when the panel is closed; the tests rely on that after closing the panel or
        // tapping the hint.
        return FragmentFactory.findFragment(editor, ImageMirrorFragment.class);
    }

    private static Fragment child(ImageEditActivity editor, Class<?> type) {
        // Children are tagged with their class name, so a child never added gives null, as
        // asserted for the 3D fragment at first. Calling this while the panel is closed throws a
        // NullPointerException.
        return panel(editor).getChildFragmentManager().findFragmentByTag(type.getName());
    }

    /** Taps a view of the mirror panel (past the click throttle) and lets the app settle. */
    private static void tap(ImageEditActivity editor, int id) {
        TestMedia.click(editor.findViewById(id));
        layout(editor);
    }

    /** Whether the mode's button shows the border of the selected one. */
    private static boolean bordered(ImageEditActivity editor, int id) {
        // Pixel (1,1) lies in the button's border area; it must be near 0xFFFF4081 for the button
        // to count as selected.
        return TestMedia.near(0xFFFF4081, TestMedia.screen(editor.findViewById(id)).getPixel(1, 1));
    }

    /** The screen's colours across the photo's middle row, at a quarter and three quarters. */
    private static int[] screen(ImageEditActivity editor) {
        // Scale 1, because the item view is sampled directly in the cell's coordinates.
        return colors(TestMedia.screen(editor.findViewById(R.id.item_view)), 1);
    }

    /** Saves through the result page: the same three points in the saved image. */
    private static int[] save(ImageEditActivity editor) throws Exception {
        Bitmap image = TestMedia.save(editor);
        // Cell coordinates are in grid-container space, and the saved image can be larger or
        // smaller, so they are scaled by the ratio of the widths. A 1080 px wide save of a 540 px
        // container gives s = 2, and every sample point doubles.
        return colors(image, image.getWidth() / (float) GraphicsItemUtils.getGridContainerItem().getWidth());
    }

    /** The image's colours at the points of the photo's cell, scaled by s. */
    private static int[] colors(Bitmap image, float s) {
        RectF cell = GraphicsItemUtils.getSelectedImageItem().getCell();
        // The points are a quarter and three quarters across the middle row, plus a third point 3
        // px left of the vertical centre line and 3 px below the top. For a cell at left 0 with
        // width 400, the first two points are at x = 100 and x = 300.
        return new int[]{image.getPixel((int) ((cell.left + cell.width() / 4) * s), (int) (cell.centerY() * s)),
                image.getPixel((int) ((cell.left + cell.width() * 3 / 4) * s), (int) (cell.centerY() * s)),
                image.getPixel((int) ((cell.centerX() - 3) * s), (int) ((cell.top + 3) * s))};
    }

    private static void assertColors(int[] actual, int... expected) {
        // The loop runs only over the expected values, so a call with two colours leaves the third
        // sampled point unchecked.
        for (int i = 0; i < expected.length; i++) {
            // The failure message names the point index and shows the actual colour in hex.
            assertTrue("point " + i + ": " + Integer.toHexString(actual[i]),
                    expected[i] == NONE ? !TestMedia.near(actual[i], Color.RED) && !TestMedia.near(actual[i], Color.BLUE)
                            : TestMedia.near(actual[i], expected[i]));
        }
    }

    @Test
    public void mirrorPicksOnePhotoAndOpensThePanelWithItsHintOnce() throws Exception {
        // The editor is opened from the home mirror entry with one photo.
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_mirror, 1);
        assertTrue(GraphicsItemUtils.isSingleMode());
        Fragment panel = panel(editor);
        assertTrue(panel.isVisible());
        assertTrue(child(editor, Mirror2DFragment.class).isVisible());
        assertNull(child(editor, Mirror3DFragment.class));
        assertTrue(editor.findViewById(R.id.selected_2d).isShown());
        // Mode 2 (the left half reflected) is the first one shown.
        assertTrue(bordered(editor, R.id.btn_2d_m1));
        assertColors(screen(editor), Color.RED, Color.RED);

        View hint = editor.findViewById(R.id.mirror_anim_circle);
        assertTrue(hint.isShown());
        // Tapping the hint closes the panel. Once it is reopened from the tool button, the hint
        // stays hidden, so it appears only once.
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
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_mirror, 1);
        // After mode 0 the screen keeps red left and blue right. After mode 2 both sampled points
        // are blue.
        tap(editor, R.id.btn_2d_m0);
        assertColors(screen(editor), Color.RED, Color.BLUE);
        tap(editor, R.id.btn_2d_m2);
        assertColors(screen(editor), Color.BLUE, Color.BLUE);

        // Closing and reopening the panel must restore mode 2: its button keeps the border, and
        // the first-shown mode's button loses it.
        tap(editor, R.id.btn_mirror_close);
        tap(editor, R.id.tool_mirror);
        assertTrue(child(editor, Mirror2DFragment.class).isVisible());
        assertTrue(bordered(editor, R.id.btn_2d_m2));
        assertFalse(bordered(editor, R.id.btn_2d_m1));
        assertColors(screen(editor), Color.BLUE, Color.BLUE);
        // The save goes through the result page, and the same cell points are sampled in the saved
        // image.
        assertColors(save(editor), Color.BLUE, Color.BLUE);
    }

    @Test
    public void a3DStyleFoldsTheMirrorReplacesThe2DModeAndIsKept() throws Exception {
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_mirror, 1);
        tap(editor, R.id.btn_2d_m0);
        // Switching to 3D hides the 2D child fragment but leaves it added, so its isVisible can
        // still be queried.
        tap(editor, R.id.btn_mirror_3d);
        assertFalse(child(editor, Mirror2DFragment.class).isVisible());
        tap(editor, R.id.bg_img_2);
        // Style 2: the right half and its reflection, their edges along the mirror line drawn back.
        assertColors(screen(editor), Color.BLUE, Color.BLUE, NONE);

        // Going back to 2D restores mode 0, whose third point, just left of the centre line near
        // the top, is red. Going back to 3D restores style 2.
        tap(editor, R.id.btn_mirror_2d);
        assertColors(screen(editor), Color.RED, Color.BLUE, Color.RED);
        tap(editor, R.id.btn_mirror_3d);
        assertColors(screen(editor), Color.BLUE, Color.BLUE, NONE);

        tap(editor, R.id.btn_mirror_close);
        tap(editor, R.id.tool_mirror);
        // After reopening, the 3D child is the one shown and style 2 keeps the selected border.
        assertTrue(child(editor, Mirror3DFragment.class).isVisible());
        assertTrue(bordered(editor, R.id.bg_img_2));
        assertColors(screen(editor), Color.BLUE, Color.BLUE, NONE);
        assertColors(save(editor), Color.BLUE, Color.BLUE, NONE);
    }
}
