/*
 * Exercises each collage panel of ImageEditActivity: layout, border, background, ratio, rotate,
 * frame and the photo's cell menu. Each check is made on the grid model, on pixels drawn on
 * screen, or on the saved JPEG. setUp seeds four photos and opens the Collage editor with gallery
 * cells 1 to 3 picked and applied, so every test starts with blue, green and red in the grid and
 * the gallery closed. Private helpers turn view ids into real touches, performClicks and seek-bar
 * drags, then run layout so the work those actions post is done before any assertion. Tests that
 * check the save call TestMedia.save, which empties the save folder first.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.layout;
import static com.jalralin.collagemaker.TestMedia.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.LayoutFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.gradient.GradientItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The collage panels from the home screen (Collage, three photos picked): layout, border and
 * background tabs, ratio, rotate, frame, and the photo's menu, on screen and in the saved image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePanelsTest {
    /**
     * Added first, so yellow is the oldest photo and shows in gallery cell 4, the only one setUp
     * leaves unpicked.
     */
    private String yellow;
    private String red;
    private String green;
    private String blue;
    /**
     * A new editor is opened in every setUp, but the grid model is read through static
     * GraphicsItemUtils calls.
     */
    private ImageEditActivity editor;

    @Before
    public void setUp() throws Exception {
        // A click on a view never attached (an earlier test's page) leaves ButterKnife's debounce off.
        TestMedia.setUp();
        // Set before any activity is built, so every storage-state check made while a test runs
        // sees storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // Added oldest to newest, so the gallery shows blue in cell 1, green in 2, red in 3 and
        // yellow in 4.
        yellow = TestMedia.addPhoto(dir, "yellow", Color.YELLOW, 300, 300);
        red = TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        green = TestMedia.addPhoto(dir, "green", Color.GREEN, 300, 400);
        blue = TestMedia.addPhoto(dir, "blue", Color.BLUE, 400, 400);
        // Picks cells 1 to 3 and presses Apply, so the panels below open on the full-size collage.
        editor = TestMedia.openEditor(R.id.nav_collage, 1, 2, 3);
        // The grid keeps the order the cells were picked in.
        assertEquals(Arrays.asList(blue, green, red), paths());
    }

    // ---- helpers: the editor as the user drives it

    private void click(View parent, int id) {
        // A real touch at the view's centre, sent through its window, so the view must be laid out
        // and showing for the tap to reach it.
        TestMedia.tap(parent.findViewById(id));
        layout(editor);
    }

    /** Scrolls the photo menu to the entry, as a finger does, and taps it. */
    private void menuEntry(int id) {
        // Scrolls the menu's container so that the entry's left edge is at the start of the
        // visible area, bringing its centre into the window before the touch.
        editor.findViewById(R.id.collage_menu_layout).scrollTo(editor.findViewById(id).getLeft(), 0);
        click(editor.getWindow().getDecorView(), id);
    }

    private void tool(int id) {
        // Tool buttons are looked up anywhere in the window, so one helper serves the bottom bar
        // and the panels alike.
        click(editor.getWindow().getDecorView(), id);
    }

    private void clickItem(int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        // The row must already be bound at that position, because findViewHolderForAdapterPosition
        // returns null otherwise. TestMedia.click first waits a second of looper time so click
        // guards accept the click.
        TestMedia.click(list.findViewHolderForAdapterPosition(position).itemView);
        layout(editor);
    }

    /** Drags the seek bar from one end to the other (toEnd: to its maximum). */
    private void slide(int barId, boolean toEnd) {
        SeekBar bar = editor.findViewById(barId);
        // Both points lie 10 px beyond the bar's ends, so the thumb lands on its minimum and
        // maximum whatever the padding.
        float low = -10;
        float high = bar.getWidth() + 10;
        // With toEnd the finger goes down at the low end and moves to the high end; otherwise it
        // goes the other way.
        touch(bar, MotionEvent.ACTION_DOWN, toEnd ? low : high, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, toEnd ? high : low, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, toEnd ? high : low, bar.getHeight() / 2f);
        layout(editor);
    }

    private void tap(int index) {
        View itemView = editor.findViewById(R.id.item_view);
        // The cell rectangle in grid coordinates doubles as the touch point on item_view.
        RectF cell = cell(index);
        TestMedia.tap(itemView, cell.centerX(), cell.centerY());
        layout(editor);
    }

    /** Taps a photo's cell until the photo menu shows (a first tap selects, a tap on it opens). */
    private void openMenu(int index) {
        // Makes at most two taps and stops early if the menu is already up, so an already selected
        // photo is not tapped again.
        for (int i = 0; i < 2 && !editor.findViewById(R.id.collage_menu_layout).isShown(); i++) {
            tap(index);
        }
        assertTrue(editor.findViewById(R.id.collage_menu_layout).isShown());
    }

    private Fragment find(Class<?> panel) {
        return FragmentFactory.findFragment(editor, panel);
    }

    private static GridContainerItem grid() {
        return GraphicsItemUtils.getGridContainerItem();
    }

    private static RectF cell(int index) {
        // The rectangle the item holds, which the tests compare with the template's getCellRect.
        return grid().getItems().get(index).getCell();
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (ImageItem item : grid().getItems()) {
            paths.add(item.getImagePath());
        }
        return paths;
    }

    /** Whether the photo in cell index is flipped left to right (its image's corner on the right). */
    private static boolean flipped(int index) {
        // Maps the image's own top-left corner through the item's matrix; a corner to the right of
        // the cell's centre counts as flipped.
        float[] corner = {0, 0};
        grid().getItems().get(index).getMatrix().mapPoints(corner);
        return corner[0] > cell(index).centerX();
    }

    /** The collage's width over height, checked to be the size shown on screen. */
    private float aspect() {
        View display = editor.findViewById(R.id.display_container);
        // The shown container must match the model's size, so the ratio returned describes the
        // screen as well as the grid.
        assertEquals(grid().getWidth(), display.getWidth());
        assertEquals(grid().getHeight(), display.getHeight());
        return (float) grid().getWidth() / grid().getHeight();
    }

    /** The collage as shown on screen. */
    private Bitmap screen() {
        return TestMedia.screen(editor.findViewById(R.id.display_container));
    }

    /** The degree the rotate bar shows: how far its zero mark is drawn from its centre mark. */
    private static float shownDegree(View bar) {
        // Draws the bar and averages the x of every bottom-row pixel near the accent colour, which
        // gives the zero mark's position.
        Bitmap drawn = TestMedia.screen(bar);
        float sum = 0;
        int n = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            if (TestMedia.near(0xFFFF4081, drawn.getPixel(x, drawn.getHeight() - 1))) {
                sum += x;
                n++;
            }
        }
        // At 0 the centre mark covers the zero mark.
        return n == 0 ? 0 : (drawn.getWidth() / 2f - sum / n) / Math.max(1f, drawn.getWidth() / 60f);
    }

    private static int pixel(Bitmap image, float fx, float fy) {
        // Maps fractions onto pixel indices from 0 to size - 1, so 0.5 on a 601 px image gives
        // 300.
        return image.getPixel((int) (fx * (image.getWidth() - 1)), (int) (fy * (image.getHeight() - 1)));
    }

    // ---- the panels

    @Test
    public void layoutBorderAndBackgroundTabsChangeTheCollageOnScreenAndInTheSave() throws Exception {
        // The layout tool opens the collage panel with its layout tab as a child fragment.
        tool(R.id.tool_layout);
        Fragment collage = find(ImageCollageFragment.class);
        assertNotNull(FragmentFactory.findFragment(collage.getChildFragmentManager(), LayoutFragment.class));
        // Row 1 for three photos is template 301, and the choice is stored as the preference for a
        // count of three.
        clickItem(R.id.templates_recycler_view, 1);
        assertEquals(301, grid().getTemplateId());
        assertEquals(301, AppPreferences.getTemplateId(editor, 3));
        for (int i = 0; i < 3; i++) {
            assertEquals(grid().getCellRect(i), cell(i));
        }
        // Under template 301, cells 0 and 1 share a column with 1 below 0, and cell 2 lies to the
        // right of 0.
        assertEquals(cell(0).left, cell(1).left, 0.5f);
        assertTrue(cell(1).top > cell(0).bottom && cell(2).left > cell(0).right);

        click(collage.getView(), R.id.btn_collage_border);
        // The border bar at its maximum gives a border width of 1, which insets cell 0 by a tenth
        // of the shorter side (72 px on a 720 px square).
        slide(R.id.border_seekbar, true);
        assertEquals(1f, grid().getBorderWidth(), 0.001f);
        assertEquals(Math.min(grid().getWidth(), grid().getHeight()) / 10f, cell(0).left, 0.5f);
        // The space bar at its minimum closes the gap between cells 0 and 1.
        slide(R.id.space_seekbar, false);
        assertEquals(cell(0).bottom, cell(1).top, 0.5f);

        click(collage.getView(), R.id.btn_collage_background);
        // The sample sits 1% in from the corner, inside the wide border, where only the background
        // colour shows.
        clickItem(R.id.bg_color_list, 5);
        assertTrue(TestMedia.near(0xFF9C27B0, pixel(screen(), 0.01f, 0.01f)));
        // The pattern is tiled from the top-left corner, so screen pixels (0, 0) and (12, 2) equal
        // the tile's own pixels.
        clickItem(R.id.bg_pattern_list, 0);
        Bitmap tile = BitmapFactory.decodeFile(
                GradientItemManager.getItems(GradientItemManager.GROUP_PATTERN).get(0).getSource().getPath());
        Bitmap shown = screen();
        assertTrue(TestMedia.near(tile.getPixel(0, 0), shown.getPixel(0, 0)));
        assertTrue(TestMedia.near(tile.getPixel(12, 2), shown.getPixel(12, 2)));
        // Gradient row 5 runs from top to bottom, so its two ends are sampled at 1% and 99% of the
        // height.
        clickItem(R.id.bg_gradient_list, 5);
        assertTrue(TestMedia.near(0xFF30CFD0, pixel(screen(), 0.01f, 0.01f)));
        assertTrue(TestMedia.near(0xFF330867, pixel(screen(), 0.01f, 0.99f)));

        // Back closes the collage panel before the save.
        editor.onBackPressed();
        layout(editor);
        assertNull(find(ImageCollageFragment.class));
        Bitmap saved = TestMedia.save(editor);
        // The saved image keeps the gradient and the cells: green (item 1, lower left under
        // template 301) and red (item 2, right column).
        assertTrue(TestMedia.near(0xFF30CFD0, pixel(saved, 0.01f, 0.01f)));
        assertTrue(TestMedia.near(0xFF330867, pixel(saved, 0.01f, 0.99f)));
        assertTrue(TestMedia.near(Color.GREEN, pixel(saved, 0.3f, 0.75f)));
        assertTrue(TestMedia.near(Color.RED, pixel(saved, 0.75f, 0.5f)));
    }

    @Test
    public void ratioReshapesTheCollageCancelRestoresItAndApplyKeepsItInTheSave() throws Exception {
        // The width before any ratio change, for the check after Cancel.
        int size = grid().getWidth();
        tool(R.id.tool_ratio);
        // Ratio row 4 is 4:3, and the shown collage reshapes before Apply is pressed.
        clickItem(R.id.ratio_recycler_view, 4);
        assertEquals(4f / 3, aspect(), 0.02f);
        // Cancel restores the stored ratio of 1 and the original square size.
        click(find(ImageRatioFragment.class).getView(), R.id.btn_cancel);
        assertNull(find(ImageRatioFragment.class));
        assertEquals(1f, GraphicsItemUtils.getRatio(editor, GraphicsItemUtils.getRatioKey()), 0.001f);
        assertEquals(1f, aspect(), 0.01f);
        assertEquals(size, grid().getWidth());

        tool(R.id.tool_ratio);
        // Row 6 is 3:2, which Apply keeps in the saved image as well.
        clickItem(R.id.ratio_recycler_view, 6);
        click(find(ImageRatioFragment.class).getView(), R.id.btn_apply);
        assertNull(find(ImageRatioFragment.class));
        assertEquals(1.5f, aspect(), 0.02f);
        Bitmap saved = TestMedia.save(editor);
        assertEquals(1.5f, (float) saved.getWidth() / saved.getHeight(), 0.01f);
    }

    /** Legacy graphics: the native host never ends the ratio panel's closing reveal. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void layoutsRatioButtonOpensTheRatioPanelAndAnIrregularTemplateTakesTheSquare() throws Exception {
        // The layout panel has its own ratio button, and the ratio panel it opens is marked as
        // opened from the layout panel.
        tool(R.id.tool_layout);
        tool(R.id.btn_layout_ratio);
        Fragment ratio = find(ImageRatioFragment.class);
        assertTrue(ratio.getArguments().getBoolean("FROM_LAYOUT"));
        clickItem(R.id.ratio_recycler_view, 6);
        click(ratio.getView(), R.id.btn_apply);
        // A second of looper time lets the panel's closing reveal end before the test checks that
        // the panel is gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(find(ImageRatioFragment.class));
        assertEquals(1.5f, aspect(), 0.02f);

        // Row 2 is template 310; choosing it resets the stored ratio to 1 and squares the collage
        // again.
        clickItem(R.id.templates_recycler_view, 2);
        assertEquals(310, grid().getTemplateId());
        assertEquals(1f, GraphicsItemUtils.getRatio(editor, GraphicsItemUtils.getRatioKey()), 0.001f);
        assertEquals(1f, aspect(), 0.01f);
        // With that template, both ratio buttons show the square-only toast and open no panel.
        tool(R.id.btn_layout_ratio);
        assertNull(find(ImageRatioFragment.class));
        assertEquals(editor.getString(R.string.layout_square_only_tip), ShadowToast.getTextOfLatestToast());
        click(find(ImageCollageFragment.class).getView(), R.id.btn_collage_border);
        // Under this template the border tab leaves the border controls hidden.
        assertFalse(editor.findViewById(R.id.border_layout).isShown());
        editor.onBackPressed();
        layout(editor);
        // Clears the toast, so the next check must see a new toast from the ratio tool.
        ShadowToast.reset();
        tool(R.id.tool_ratio);
        assertNull(find(ImageRatioFragment.class));
        assertEquals(editor.getString(R.string.layout_square_only_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotatePanelTurnsZoomsNudgesAndResetsTheSelectedPhoto() throws Exception {
        ImageItem photo = grid().getItems().get(1);
        // Photo 1 (green) is selected before the panel opens, so the panel acts on it.
        tap(1);
        tool(R.id.tool_rotate);
        View panel = find(ImageRotateFragment.class).getView();
        // Each button steps the photo: a quarter turn, a 5% zoom and a nudge to the right.
        click(panel, R.id.btn_rotate_90);
        assertEquals(90f, photo.getRotation(), 0.1f);
        click(panel, R.id.btn_zoom_in);
        assertEquals(1.05f, photo.getScale(), 0.01f);
        float left = photo.getMappedBounds().left;
        click(panel, R.id.btn_nudge_right);
        assertTrue(photo.getMappedBounds().left > left);

        View bar = panel.findViewById(R.id.rotate_scale_bar);
        // Dragging the scale bar 30 px to the left turns the photo past 90 degrees, and the bar
        // shows the extra degrees.
        touch(bar, MotionEvent.ACTION_DOWN, 300, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 270, 10);
        assertTrue(photo.getRotation() > 90.5f);
        assertEquals(photo.getRotation() - 90f, shownDegree(bar), 0.3f);
        // The bar shows the selected photo's degrees: 0 for unturned photo 0, and photo 1's extra
        // degrees again once it is selected.
        tap(0);
        assertEquals(0f, shownDegree(bar), 0f);
        tap(1);
        assertEquals(photo.getRotation() - 90f, shownDegree(bar), 0.3f);

        // Reset clears rotation and zoom, and the bar returns to 0.
        click(panel, R.id.btn_reset);
        assertEquals(0f, photo.getRotation(), 0.01f);
        assertEquals(1f, photo.getScale(), 0.001f);
        assertEquals(0f, shownDegree(bar), 0f);
        // A photo turned by 30 degrees shows 30 again when it is selected anew.
        float perDegree = Math.max(1f, bar.getWidth() / 60f);
        // With a 600 px bar (10 px a degree) the finger goes down at 310 and moves to 10, a 300 px
        // drag, which is 30 degrees.
        touch(bar, MotionEvent.ACTION_DOWN, 30 * perDegree + 10, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(30f, photo.getRotation(), 0.1f);
        tap(0);
        tap(1);
        assertEquals(30f, shownDegree(bar), 0.3f);
        // Apply closes the panel and keeps the rotation.
        click(panel, R.id.btn_apply);
        assertNull(find(ImageRotateFragment.class));
    }

    @Test
    public void framePanelFramesTheCollageCancelTakesItOffApplyKeepsItInTheSave() throws Exception {
        tool(R.id.tool_frame);
        View panel = find(ImageFrameFragment.class).getView();
        ViewGroup frames = panel.findViewById(R.id.frame_list_layout);
        // The frame list shows 15 frames.
        assertEquals(15, frames.getChildCount());
        TestMedia.click(frames.getChildAt(2));
        layout(editor);
        assertEquals(2, grid().getFrameIndex());
        // Frame 2 paints the collage's corner black.
        assertTrue(TestMedia.near(Color.BLACK, pixel(screen(), 0.05f, 0.05f)));
        // The frame bar at its minimum gives a scale of 0.5, which pushes cell 0 past a quarter of
        // the width.
        slide(R.id.frame_seek_bar, false);
        assertEquals(0.5f, grid().getFrameScale(), 0.001f);
        assertTrue(cell(0).left > grid().getWidth() / 4f);
        // Cancel removes the frame and leaves the corner white.
        click(panel, R.id.btn_cancel);
        assertNull(find(ImageFrameFragment.class));
        assertEquals(0, grid().getFrameIndex());
        assertTrue(TestMedia.near(Color.WHITE, pixel(screen(), 0.005f, 0.005f)));

        tool(R.id.tool_frame);
        panel = find(ImageFrameFragment.class).getView();
        // The frame is chosen again and applied; the saved image shows it with blue still in cell
        // 0.
        TestMedia.click(((ViewGroup) panel.findViewById(R.id.frame_list_layout)).getChildAt(2));
        click(panel, R.id.btn_apply);
        assertNull(find(ImageFrameFragment.class));
        assertEquals(2, grid().getFrameIndex());
        Bitmap saved = TestMedia.save(editor);
        assertTrue(TestMedia.near(Color.BLACK, pixel(saved, 0.05f, 0.05f)));
        assertTrue(TestMedia.near(Color.BLUE, pixel(saved, 0.3f, 0.3f)));
    }

    @Test
    public void cellMenuFlipsTurnsAndFitsThePhotoInsideItsCell() throws Exception {
        // Red and its cell are captured before any change, and the later checks use this
        // rectangle.
        ImageItem photo = grid().getItems().get(2);
        RectF cell = cell(2);
        openMenu(2);
        menuEntry(R.id.flip_h_layout);
        // Choosing a menu entry hides the menu.
        assertFalse(editor.findViewById(R.id.collage_menu_layout).isShown());
        // A horizontal flip moves the image's origin to the right of the cell's centre while it
        // stays above it.
        float[] corner = {0, 0};
        photo.getMatrix().mapPoints(corner);
        assertTrue(corner[0] > cell.centerX() && corner[1] < cell.centerY());
        openMenu(2);
        // The vertical flip then moves the origin below the centre too.
        menuEntry(R.id.flip_v_layout);
        corner = new float[] {0, 0};
        photo.getMatrix().mapPoints(corner);
        assertTrue(corner[0] > cell.centerX() && corner[1] > cell.centerY());

        float before = photo.getRotation();
        openMenu(2);
        menuEntry(R.id.rotate_layout);
        // The turn is brought into 0 to 360: before 350 and after 80 gives -270, then 90.
        assertEquals(90f, ((photo.getRotation() - before) % 360 + 360) % 360, 0.1f);
        RectF turned = photo.getMappedBounds();
        // Half a pixel of slack allows for float rounding when checking that the turned photo
        // still covers its cell.
        turned.inset(-0.5f, -0.5f);
        assertTrue(turned.contains(cell));

        openMenu(2);
        // Inside shrinks the photo to fit within its cell, centred across.
        menuEntry(R.id.inside_layout);
        RectF bounds = photo.getMappedBounds();
        assertTrue(photo.getScale() < 1f);
        assertTrue(bounds.width() <= cell.width() + 0.5f && bounds.height() <= cell.height() + 0.5f);
        assertEquals(cell.centerX(), bounds.centerX(), 0.5f);
        openMenu(2);
        // A second press on Inside brings the photo back to full scale.
        menuEntry(R.id.inside_layout);
        assertEquals(1f, photo.getScale(), 0.001f);
    }

    @Test
    public void cellMenuSwapsReplacesAndDeletesAndTheRestTakeTheTemplateOfTheirCount() throws Exception {
        // Photo 2 is flipped first, to show that its edits stay with it through the swap and the
        // replace.
        openMenu(2);
        menuEntry(R.id.flip_h_layout);
        assertTrue(flipped(2));
        openMenu(0);
        // Swap mode shows its hint until a drop is made.
        menuEntry(R.id.swap_layout);
        assertTrue(editor.findViewById(R.id.swap_toast_view).isShown());
        View itemView = editor.findViewById(R.id.item_view);
        RectF from = cell(0);
        RectF to = cell(1);
        // Dragging from cell 0 to cell 1 shows the overlap view, and lifting the finger swaps the
        // two photos.
        touch(itemView, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        touch(itemView, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
        assertTrue(editor.findViewById(R.id.swap_overlap_view).isShown());
        touch(itemView, MotionEvent.ACTION_UP, to.centerX(), to.centerY());
        layout(editor);
        assertFalse(editor.findViewById(R.id.swap_toast_view).isShown());
        // Blue and green trade places, and the editor's selected paths follow the grid.
        assertEquals(Arrays.asList(green, blue, red), paths());
        assertEquals(paths(), editor.getSelectedPaths());
        assertTrue(flipped(2));

        openMenu(0);
        menuEntry(R.id.gallery_layout);
        // The gallery replaces cell 0 with yellow (cell 4) and keeps the template and photo 2's
        // flip.
        TestMedia.pick(editor, 4);
        assertEquals(Arrays.asList(yellow, blue, red), paths());
        assertEquals(300, grid().getTemplateId());
        assertTrue(flipped(2));
        click(find(ImageGalleryFragment.class).getView(), R.id.btn_apply);

        // Stores template 201 for two photos, so the template applied after a delete can be
        // checked.
        AppPreferences.setTemplateId(editor, 2, 201);
        openMenu(2);
        // Deleting photo 2 leaves two photos, laid out under template 201 with cell 0 above cell
        // 1.
        menuEntry(R.id.delete_layout);
        assertEquals(Arrays.asList(yellow, blue), paths());
        assertEquals(paths(), editor.getSelectedPaths());
        assertEquals(201, grid().getTemplateId());
        assertEquals(grid().getCellRect(1), cell(1));
        assertTrue(cell(0).bottom < cell(1).top);
        Bitmap saved = TestMedia.save(editor);
        // The save shows yellow in the top half and blue in the bottom half.
        assertTrue(TestMedia.near(Color.YELLOW, pixel(saved, 0.5f, 0.25f)));
        assertTrue(TestMedia.near(Color.BLUE, pixel(saved, 0.5f, 0.75f)));
    }
}
