/*
 * Checks the collage's geometry and save rules under Robolectric. It covers the cell rects of a
 * two-photo grid, the display rect fitted inside padding, and how a photo covers its cell under
 * pan, zoom and reset. It also checks the save callback's code when no external storage is
 * mounted.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/** The rules the collage rests on: cell rects, the fit of the display, a photo in its cell, save errors. */
@RunWith(RobolectricTestRunner.class)
public class CollageRulesTest {

    private static ImageItem photo(int width, int height) {
        return new ImageItem("/p.jpg", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static GridContainerItem twoSideBySide() {
        GraphicsItemGroup group = GraphicsItemGroup.getInstance(RuntimeEnvironment.getApplication());
        // A 400x300 landscape and a 300x400 portrait photo, laid out by template 200 in a 1000x500
        // grid.
        GridContainerItem grid = new GridContainerItem(Arrays.asList(photo(400, 300), photo(300, 400)),
                group.getTemplate(200), 200);
        grid.setSize(1000, 500);
        return grid;
    }

    @Test
    public void cellsTakeTheBorderAndHalfTheSpacingEachSide() {
        GridContainerItem grid = twoSideBySide();
        // The expected rects imply a 15 border on the outer edges and a 10 spacing split 5 on each
        // side of the midline x=500, so widths run 15..495 and 505..985 and heights run 15..485.
        assertEquals(new RectF(15, 15, 495, 485), grid.getCellRect(0));
        assertEquals(new RectF(505, 15, 985, 485), grid.getCellRect(1));
        grid.setBorderWidth(0);
        grid.setSpaceWidth(0);
        assertEquals(new RectF(0, 0, 500, 500), grid.getItems().get(0).getCell());
    }

    @Test
    public void displayIsTheLargestRectOfTheRatioInsideThePadding() {
        // Padding 50 leaves 900x700. A 1:1 rect there is 700x700, centred at 150..850. At 2:1 the
        // width of 900 rules, giving a height of 450, centred at 175..625.
        assertEquals(new Rect(150, 50, 850, 750), ViewUtils.computeDisplayRect(new Rect(0, 0, 1000, 800), 1f, 50));
        assertEquals(new Rect(50, 175, 950, 625), ViewUtils.computeDisplayRect(new Rect(0, 0, 1000, 800), 2f, 50));
    }

    @Test
    public void aPhotoFillsItsCellAndStaysOverItWhenMovedOrZoomed() {
        ImageItem item = twoSideBySide().getItems().get(0);
        RectF cell = item.getCell();
        RectF bounds = item.getMappedBounds();
        assertTrue(bounds.contains(cell));
        // Cell 0 is 480x470, so covering it with the 400x300 photo needs the larger of 1.2 and
        // 470/300≈1.57. The height then matches the cell.
        assertEquals(cell.height(), bounds.height(), 0.5f);

        // A pan far past any edge must still leave the cell covered.
        item.translate(10000, 10000);
        assertTrue(item.getMappedBounds().contains(cell));
        item.zoom(0.5f);
        // Zoom is clamped: 0.5 stays at scale 1 and 100 stops at 5.
        assertEquals(1f, item.getScale(), 0.001f);
        item.zoom(100f);
        assertEquals(5f, item.getScale(), 0.001f);
        item.reset();
        assertEquals(bounds, item.getMappedBounds());
    }

    @Test
    public void saveWithoutStorageAnswersNoSdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ItemManager.getInstance().reset();
        ItemManager.getInstance().containerItem = twoSideBySide();
        // -1 means no callback yet; the one-slot array lets the lambda store the code.
        final int[] result = {-1};
        GraphicsItemGroup.getInstance(RuntimeEnvironment.getApplication()).startSave(
                progress -> { }, (code, path) -> result[0] = code);
        TestMedia.waitFor(() -> result[0] != -1);
        assertEquals(GraphicsItemGroup.SAVE_NO_SDCARD, result[0]);
    }
}
