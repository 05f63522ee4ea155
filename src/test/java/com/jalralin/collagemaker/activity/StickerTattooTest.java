/*
 * Drives the collage editor under Robolectric with native graphics to check stickers and tattoos
 * end to end: each test opens the editor on the photos added in setUp, opens the sticker or tattoo
 * tool through its button, taps pictures in the pickers, drags on the item view and then checks
 * ItemManager's item list, pixels drawn on screen and pixels in the saved image. The static
 * helpers keep no state of their own; they reach open panels through FragmentFactory and items
 * through ItemManager and GraphicsItemUtils, which carry the editor's state from one call to the
 * next. Positions are compared in item-view pixels, or as shares of the grid container's size
 * where an open panel resizes the collage.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.at;
import static com.jalralin.collagemaker.TestMedia.click;
import static com.jalralin.collagemaker.TestMedia.drag;
import static com.jalralin.collagemaker.TestMedia.layout;
import static com.jalralin.collagemaker.TestMedia.pixel;
import static com.jalralin.collagemaker.TestMedia.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.BodyAbsStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.GeneralStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.model.stickermodel.StickerModelUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TattooItem;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Stickers and tattoos in the collage editor, from the home screen through the editor's tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTattooTest {
    /**
     * The colour the tests expect at emoji_01's middle, both on screen and in the saved image; it
     * is compared with TestMedia.near, so small rendering differences still pass.
     */
    private static final int AMBER = Color.rgb(255, 193, 7);

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // External storage is reported as mounted, and two photos of different shapes go into a
        // DCIM folder under the cache: a red 400x300 one and a blue 300x400 one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        TestMedia.addPhoto(dir, "blue", Color.BLUE, 300, 400);
    }

    /**
     * Looks a panel up by its class and casts it, so a test gets null once that panel has closed;
     * several tests check exactly that.
     */
    private static <T extends Fragment> T fragment(ImageEditActivity editor, Class<T> type) {
        return type.cast(FragmentFactory.findFragment(editor, type));
    }

    /**
     * Opens one of the editor's tools by its button id, laying the editor out twice after the
     * click before any view is read.
     */
    private static void tool(ImageEditActivity editor, int toolId) {
        click(editor.findViewById(toolId));
        layout(editor);
        layout(editor);
    }

    /** The item view as drawn on screen. */
    private static Bitmap screen(ImageEditActivity editor) {
        // Lays the editor out first so the capture shows the latest item positions.
        layout(editor);
        return TestMedia.screen(editor.findViewById(R.id.item_view));
    }

    private static int savedPixel(Bitmap saved, float[] point) {
        // The saved bitmap can be larger or smaller than the collage on screen, so the on-screen
        // point is scaled by the width ratio and rounded; for example, a 1200-wide save of a
        // 600-wide grid gives scale 2, and the point (100.4, 50.6) reads pixel (201, 101).
        float scale = (float) saved.getWidth() / GraphicsItemUtils.getGridContainerItem().getWidth();
        return saved.getPixel(Math.round(point[0] * scale), Math.round(point[1] * scale));
    }

    /** The item's centre and width as shares of the collage's size (panels resize the collage). */
    private static float[] place(ImageEditActivity editor, GraphicsItem item) {
        // Drawing the screen first places the item at the collage's current size before it is
        // measured.
        screen(editor);
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        float[] centre = at(item, 0.5f, 0.5f);
        // Dividing by the grid's size makes the result independent of the collage's size, e.g. x
        // 150 in a 600-wide grid is 0.25; the third value is the item's drawn width over the grid
        // width.
        return new float[] {centre[0] / grid.getWidth(), centre[1] / grid.getHeight(),
                item.getMatrixScale() * item.getWidth() / grid.getWidth()};
    }

    private static List<GraphicsItem> items() {
        return ItemManager.getInstance().getItems();
    }

    /** The grid of a built-in tattoo page once its config is in. */
    private static RecyclerView tattooPage(ImageEditActivity editor, Class<? extends Fragment> page) throws Exception {
        // Searches the tattoo picker's child fragments for the first one of the given class; the
        // pager's pages are children of that picker.
        TattooFragment picker = fragment(editor, TattooFragment.class);
        for (Fragment child : picker.getChildFragmentManager().getFragments()) {
            if (page.isInstance(child)) {
                RecyclerView grid = (RecyclerView) child.getView();
                // The grid's adapter is set only after the page's config has loaded, so the test
                // waits for it before reading cells.
                TestMedia.waitFor(() -> grid.getAdapter() != null);
                layout(editor);
                return grid;
            }
        }
        // No child of that class means the picker has not built that page.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Taps the middle of the given cell of a tattoo page and checks the tap adds exactly one item
     * at the end of the list, and that it becomes the current item; the cell index must be one of
     * the grid's laid-out children.
     */
    private static TattooItem tapTattoo(ImageEditActivity editor, Class<? extends Fragment> page, int cell) throws Exception {
        RecyclerView grid = tattooPage(editor, page);
        View child = grid.getChildAt(cell);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        int before = items().size();
        tap(grid, x, y);
        assertEquals(before + 1, items().size());
        TattooItem tattoo = (TattooItem) items().get(before);
        assertSame(tattoo, ItemManager.getInstance().getCurrentItem());
        return tattoo;
    }

    private static SeekBar seekBar(ImageEditActivity editor) {
        // Looks up the tattoo editor's seek bar inside the R.id.n_ view of its panel, so it fails
        // while that panel is closed.
        return fragment(editor, ImageTattooFragment.class).getView().findViewById(R.id.n_)
                .findViewById(R.id.sb_boarder_padding);
    }

    /** The tattoo editor's seek bar dragged to the fraction of its length; its new value. */
    private static int seek(ImageEditActivity editor, float fraction) {
        SeekBar bar = seekBar(editor);
        float y = bar.getHeight() / 2f;
        // The target x lies within the bar's track, between its two paddings; with width 300 and
        // paddings of 16, fraction 0.7 gives 16 + 268 * 0.7 = 203.6.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        // The drag starts one pixel into the track, so it begins near the bar's low end whatever
        // its previous value.
        drag(bar, bar.getPaddingLeft() + 1, y, x, y);
        return bar.getProgress();
    }

    /**
     * Clicks a view in the tattoo editor panel by id and lays the editor out so the next reads see
     * the result.
     */
    private static void tattooEditorView(ImageEditActivity editor, int id) {
        click(fragment(editor, ImageTattooFragment.class).getView().findViewById(id));
        layout(editor);
    }

    @Test
    public void emojiTapAddsASelectedStickerThatMovesScalesTurnsIsDeletedAndIsSaved() throws Exception {
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_collage, 1, 2);
        tool(editor, R.id.tool_sticker);
        TestMedia.tapEmoji(editor, "emoji_01.png");
        assertEquals(1, items().size());
        StickerItem sticker = (StickerItem) items().get(0);
        assertTrue(sticker.isSelected());
        // A fresh sticker is selected and drawn in the expected colour.
        assertTrue(TestMedia.near(AMBER, pixel(screen(editor), at(sticker, 0.5f, 0.5f))));

        View itemView = editor.findViewById(R.id.item_view);
        float[] centre = at(sticker, 0.5f, 0.5f);
        // A plain drag on the sticker's body moves it by the same offset, here 30 left and 10
        // down.
        drag(itemView, centre[0], centre[1], centre[0] - 30, centre[1] + 10);
        assertEquals(centre[0] - 30, at(sticker, 0.5f, 0.5f)[0], 0.5f);
        assertEquals(centre[1] + 10, at(sticker, 0.5f, 0.5f)[1], 0.5f);
        // The bottom-right handle: dragged to 1.5 times as far from the centre, a quarter turn on.
        centre = at(sticker, 0.5f, 0.5f);
        float[] corner = at(sticker, 1, 1);
        float scale = sticker.getMatrixScale();
        float rotation = sticker.getRotation();
        // The corner's offset from the centre (dx, dy) is turned into (-dy, dx) and stretched by
        // 1.5; an offset of (40, 30), 50 long, becomes (-45, 60), 75 long, which is why scale must
        // grow 1.5 times and rotation by 90 degrees.
        drag(itemView, corner[0], corner[1], centre[0] - (corner[1] - centre[1]) * 1.5f,
                centre[1] + (corner[0] - centre[0]) * 1.5f);
        assertEquals(scale * 1.5f, sticker.getMatrixScale(), 0.01f);
        assertEquals(rotation + 90, sticker.getRotation(), 0.5f);

        // A second emoji is selected in its place; its top-left handle deletes it.
        TestMedia.tapEmoji(editor, "emoji_02.png");
        assertEquals(2, items().size());
        assertFalse(sticker.isSelected());
        float[] delete = at(items().get(1), 0, 0);
        // The tap lands on the new sticker's top-left handle, leaving only the first sticker.
        tap(itemView, delete[0], delete[1]);
        assertEquals(Arrays.asList(sticker), items());
        // While the picker is open the photos stay put: a tap on one selects none.
        RectF photo = GraphicsItemUtils.getGridContainerItem().getCellRect(0);
        // The tap point lies in the first cell an eighth of its height below its top.
        tap(itemView, photo.centerX(), photo.top + photo.height() / 8);
        assertNull(GraphicsItemUtils.getGridContainerItem().getSelectedItem());

        // Apply closes the sticker picker and the collage becomes editable again.
        click(fragment(editor, StickerFragment.class).getView().findViewById(R.id.btn_apply));
        assertNull(fragment(editor, StickerFragment.class));
        assertTrue(GraphicsItemUtils.isEditable());
        Bitmap saved = TestMedia.save(editor);
        // The sticker's position on screen is scaled to the saved image before its colour is read.
        assertTrue(TestMedia.near(AMBER, savedPixel(saved, at(sticker, 0.5f, 0.5f))));
    }

    @Test
    public void recentStickersOutliveThePickerNewestFirstWithoutEmoji() throws Exception {
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_collage, 1);
        tool(editor, R.id.tool_sticker);
        // What a tap on a downloaded pack's sticker records (store packs come with the store).
        Uri first = Uri.parse("file:///packs/a/1.png");
        Uri second = Uri.parse("file:///packs/a/2.png");
        StickerModelUtils.recordSticker(first);
        StickerModelUtils.recordSticker(second);
        // Recording the first URI again must not make it appear twice.
        StickerModelUtils.recordSticker(first);
        // An emoji is tapped too, to show emoji taps stay out of the recent list.
        TestMedia.tapEmoji(editor, "emoji_01.png");
        click(fragment(editor, StickerFragment.class).getView().findViewById(R.id.btn_apply));

        tool(editor, R.id.tool_sticker);
        // The list is read after the picker is closed and opened again: the first URI, recorded
        // last, comes first and appears once, and the emoji is absent.
        assertEquals(Arrays.asList(first.toString(), second.toString()), StickerModelUtils.getRecentStickers());
    }

    @Test
    public void tattooPagesLoadTheBuiltInConfigsATapAddsATattooOkKeepsItCancelDropsANewOne() throws Exception {
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_collage, 1);
        tool(editor, R.id.tool_tattoo);
        ViewPager pager = fragment(editor, TattooFragment.class).getView().findViewById(R.id.viewPager);
        // Two pages, each expected to list four built-in tattoos once their configs are loaded.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(4, tattooPage(editor, BodyAbsStickerPanel.class).getAdapter().getItemCount());
        assertEquals(4, tattooPage(editor, GeneralStickerPanel.class).getAdapter().getItemCount());
        assertTrue(editor.findViewById(R.id.fl_container).isShown());

        // A body tattoo multiplies the blue photo under it: darker blue.
        TattooItem tattoo = tapTattoo(editor, BodyAbsStickerPanel.class, 1);
        int shown = pixel(screen(editor), at(tattoo, 0.5f, 0.5f));
        // Over the blue photo the body tattoo yields a darker blue with little red, the bound
        // being blue under 80 and red under 24.
        assertTrue(Color.blue(shown) < 80 && Color.red(shown) < 24);

        // The editor's OK keeps the tattoo and closes the picker together with its container.
        click(editor.findViewById(R.id.btn_ok));
        assertNull(fragment(editor, TattooFragment.class));
        assertFalse(editor.findViewById(R.id.fl_container).isShown());
        assertEquals(Arrays.asList(tattoo), items());

        // A general tattoo is laid on as it is (no multiply): red.
        tool(editor, R.id.tool_tattoo);
        TattooItem red = tapTattoo(editor, GeneralStickerPanel.class, 2);
        assertTrue(TestMedia.near(Color.rgb(183, 28, 28), pixel(screen(editor), at(red, 0.5f, 0.5f))));
        // Cancel removes only the tattoo added in this picker session; the earlier one stays.
        click(editor.findViewById(R.id.btn_cancel));
        assertNull(fragment(editor, TattooFragment.class));
        assertEquals(Arrays.asList(tattoo), items());

        // The picker's own Apply with no tattoo selected only closes the picker.
        tool(editor, R.id.tool_tattoo);
        click(fragment(editor, TattooFragment.class).getView().findViewById(R.id.btn_apply));
        assertNull(fragment(editor, TattooFragment.class));
        assertNull(fragment(editor, ImageTattooFragment.class));
    }

    @Test
    public void tattooEditorFadesErasesUndoesRedoesAndAppliesIntoTheSavedImage() throws Exception {
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_collage, 1);
        tool(editor, R.id.tool_tattoo);
        TattooItem tattoo = tapTattoo(editor, BodyAbsStickerPanel.class, 1);
        click(fragment(editor, TattooFragment.class).getView().findViewById(R.id.btn_apply));
        layout(editor);
        assertNull(fragment(editor, TattooFragment.class));
        assertNotNull(fragment(editor, ImageTattooFragment.class));
        assertTrue(editor.findViewById(R.id.fl_container).isShown());

        // The centre pixel at full opacity, the baseline for the fading checks.
        int full = pixel(screen(editor), at(tattoo, 0.5f, 0.5f));
        int value = seek(editor, 0.7f);
        // The bar counts transparency: opacity is (100 - progress) / 100, so a progress of 70
        // gives 0.3.
        assertEquals((100 - value) / 100f, tattoo.getOpacity(), 0.001f);
        assertTrue(value > 50);
        int faded = pixel(screen(editor), at(tattoo, 0.5f, 0.5f));
        // Faded, the tattoo lets the blue photo through: over 60 more blue than at full strength,
        // yet still short of 230.
        assertTrue(Color.blue(faded) > Color.blue(full) + 60 && Color.blue(faded) < 230);

        tattooEditorView(editor, R.id.cn);
        assertTrue(editor.findViewById(R.id.ge).isShown());
        seek(editor, 0);
        // With the R.id.cn view clicked the same bar sets the eraser size, and at its start that
        // size is 15.
        assertEquals(15f, tattoo.getEraserSize(), 0.001f);
        assertFalse(editor.findViewById(R.id.nb).isShown());
        float[] left = at(tattoo, 0.25f, 0.5f);
        float[] right = at(tattoo, 0.75f, 0.5f);
        Matrix before = new Matrix(tattoo.getMatrix());
        drag(editor.findViewById(R.id.item_view), left[0], left[1], right[0], right[1]);
        // The drag across the tattoo must leave its matrix unchanged, so it neither moves nor
        // scales it.
        assertEquals(before, tattoo.getMatrix());
        Bitmap erased = screen(editor);
        // The stroke crossed the tattoo's middle, which now shows the photo's blue, while a point
        // a fifth of the way down keeps the exact faded colour.
        assertTrue(TestMedia.near(Color.BLUE, pixel(erased, at(tattoo, 0.5f, 0.5f))));
        assertEquals(faded, pixel(erased, at(tattoo, 0.5f, 0.2f)));

        // After the gd click the centre pixel equals the faded colour again, and after the gc
        // click it is near blue once more.
        click(editor.findViewById(R.id.gd));
        assertEquals(faded, pixel(screen(editor), at(tattoo, 0.5f, 0.5f)));
        click(editor.findViewById(R.id.gc));
        assertTrue(TestMedia.near(Color.BLUE, pixel(screen(editor), at(tattoo, 0.5f, 0.5f))));
        // Back in opacity mode the bar shows the tattoo's opacity again.
        tattooEditorView(editor, R.id.co);
        assertEquals(value, seekBar(editor).getProgress());
        assertFalse(editor.findViewById(R.id.ge).isShown());

        click(editor.findViewById(R.id.btn_ok));
        layout(editor);
        assertNull(fragment(editor, ImageTattooFragment.class));
        assertFalse(editor.findViewById(R.id.fl_container).isShown());
        // Leaving through OK switches the tattoo's eraser off.
        assertFalse(tattoo.isEraserEnabled());
        Bitmap saved = TestMedia.save(editor);
        // The saved image keeps both the erased middle and the faded rest.
        assertTrue(TestMedia.near(Color.BLUE, savedPixel(saved, at(tattoo, 0.5f, 0.5f))));
        assertTrue(TestMedia.near(faded, savedPixel(saved, at(tattoo, 0.5f, 0.2f))));
    }

    @Test
    public void tattooEditorCancelRestoresTheAppliedTattooAndDoubleBackDropsANewOne() throws Exception {
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_collage, 1);
        tool(editor, R.id.tool_tattoo);
        TattooItem applied = tapTattoo(editor, BodyAbsStickerPanel.class, 1);
        click(editor.findViewById(R.id.btn_ok));
        // Stored as shares because the tattoo panels resize the collage, so raw pixels would not
        // match later.
        float[] original = place(editor, applied);

        // Again: the applied tattoo is picked on the collage, moved, and edited.
        tool(editor, R.id.tool_tattoo);
        View itemView = editor.findViewById(R.id.item_view);
        float[] centre = at(applied, 0.5f, 0.5f);
        // A drag on the applied tattoo with the picker open selects it and moves it 20 pixels
        // right.
        drag(itemView, centre[0], centre[1], centre[0] + 20, centre[1]);
        assertTrue(applied.isSelected());
        assertEquals(centre[0] + 20, at(applied, 0.5f, 0.5f)[0], 0.5f);
        click(fragment(editor, TattooFragment.class).getView().findViewById(R.id.btn_apply));
        layout(editor);
        seek(editor, 0.7f);
        // The bar moved to 0.7 gives a progress above 50, so opacity falls below 0.5.
        assertTrue(applied.getOpacity() < 0.5f);
        // Add another: the picker over the editor; the new tattoo takes the selected one's place.
        tattooEditorView(editor, R.id.cj);
        layout(editor);
        TattooItem added = tapTattoo(editor, GeneralStickerPanel.class, 2);
        // The new tattoo is placed with the same matrix as the selected one.
        assertEquals(applied.getMatrix(), added.getMatrix());
        click(fragment(editor, TattooFragment.class).getView().findViewById(R.id.btn_apply));
        assertNotNull(fragment(editor, ImageTattooFragment.class));

        // Cancel removes the tattoo added in this session and restores the applied one's opacity
        // and its place from before the session's drag.
        click(editor.findViewById(R.id.btn_cancel));
        assertNull(fragment(editor, ImageTattooFragment.class));
        assertEquals(Arrays.asList(applied), items());
        assertEquals(1f, applied.getOpacity(), 0.001f);
        // Compared as shares, within 0.01, since the collage size differs with the panel closed.
        assertArrayEquals(original, place(editor, applied), 0.01f);

        // Back once warns, twice within 3 s cancels.
        tool(editor, R.id.tool_tattoo);
        tapTattoo(editor, GeneralStickerPanel.class, 2);
        click(fragment(editor, TattooFragment.class).getView().findViewById(R.id.btn_apply));
        editor.onBackPressed();
        // The first back press shows the R.string.dm toast and removes nothing.
        assertEquals(editor.getString(R.string.dm), ShadowToast.getTextOfLatestToast());
        assertEquals(2, items().size());
        assertNotNull(fragment(editor, ImageTattooFragment.class));
        // One second passes, within the three seconds, so the next back press counts as the
        // second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        editor.onBackPressed();
        // The main looper is run so the panel's removal takes effect before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(fragment(editor, ImageTattooFragment.class));
        assertEquals(Arrays.asList(applied), items());
    }
}
