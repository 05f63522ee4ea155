/*
 * Robolectric tests that drive the filter screen through its real views and check the result by
 * reading pixels. Each test adds photos to the media store through TestMedia and opens an editor.
 * It taps a photo to reach FreeFilterFragment, picks entries by scrolling the recycler lists, and
 * moves seek bars by calling their listeners. Pixels come from renderings of the item view. The
 * helper at() maps a point through the matrix of the photo field, so photo must point at the right
 * item before any pixel is read. Colour checks compare channel sums, spreads and margins rather
 * than exact values. Tests that clear the StoreManager singleton clear it again at their end.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.click;
import static com.jalralin.collagemaker.TestMedia.layout;
import static com.jalralin.collagemaker.TestMedia.save;
import static com.jalralin.collagemaker.TestMedia.screen;
import static com.jalralin.collagemaker.TestMedia.startedBy;
import static com.jalralin.collagemaker.TestMedia.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The filter screen from the home screen (presets, intensity, Original, adjustments,
 * compare, the free editor, a locked preset).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    /**
     * Position in the effect list of the preset that these tests expect to turn the photo grey;
     * choose() scrolls the list until it is bound.
     */
    private static final int MONO = 4;
    /** The preset of the store's locked filter pack; the free pack's comes before it. */
    private static final int FILM = 9;
    /**
     * The left half of twoTonePhoto: channel sum 200+120+60 = 380 and spread 200-60 = 140, so
     * checks have room for a change of brightness or saturation in either direction.
     */
    private static final int LIGHT = Color.rgb(200, 120, 60);
    /**
     * The right half: channel sum 160 and spread 30, well darker than LIGHT, so checks at x 300
     * can tell the two halves apart.
     */
    private static final int DARK = Color.rgb(40, 50, 70);
    /**
     * Cache-dir DCIM folder where each test's photos are written.
     */
    private File dir;
    /**
     * Item whose matrix at() maps through; openFilter sets it, and a test may reassign it to read
     * another photo's pixels from the same rendering.
     */
    private GraphicsItem photo;

    @Before
    public void setUp() {
        // A click that an earlier test left unfinished keeps ButterKnife's debounce off.
        TestMedia.setUp();
        // External storage is reported as mounted at the start of each test, before any photo is
        // written or any save runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
    }

    /** Taps the photo until the cell menu shows, then its Filter entry. */
    private FreeFilterFragment openFilter(ImageEditActivity editor, ImageItem item) {
        // Set first so that every later at() call in the test maps through this item's matrix.
        photo = item;
        RectF cell = item.getCell();
        // Taps the cell centre at most twice and stops as soon as the collage menu is visible, so
        // a first tap that leaves the menu hidden gets one retry.
        for (int i = 0; i < 2 && editor.findViewById(R.id.collage_menu_layout).getVisibility() != View.VISIBLE; i++) {
            tap(editor.findViewById(R.id.item_view), cell.centerX(), cell.centerY());
        }
        click(editor.findViewById(R.id.filter_layout));
        // The layout after the click runs before the fragment is looked up and its view is used by
        // the caller.
        layout(editor);
        return (FreeFilterFragment) FragmentFactory.findFragment(editor, FreeFilterFragment.class);
    }

    private static void tab(Activity activity, View tabLayout, int index) {
        // The first child of the tab layout holds the tab views, so index picks a tab by position;
        // in these tests index 1 shows the adjustment list (filter_list) and index 0 shows the
        // presets.
        click(((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index));
        layout(activity);
    }

    /** Scrolls the list as a finger does until the item shows, then taps it. */
    private static void choose(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Up to 20 scrolls of 60 px: leftward while the wanted position lies before the first
        // visible child, rightward otherwise. For example, position 9 with child 0 first scrolls
        // right until holder 9 is bound; if it never is, the next line fails with a
        // NullPointerException.
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollBy(position < list.getChildAdapterPosition(list.getChildAt(0)) ? -60 : 60, 0);
        }
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Moves the bar's thumb to value as the user does; release ends the drag (re-render). */
    private static void drag(View bar, int value, boolean release) {
        // The SeekBarWithTextView wraps this inner SeekBar, and the listener the screen registered
        // is read from its shadow.
        SeekBar seek = bar.findViewById(R.id.sb_boarder_padding);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        ((SeekBarWithTextView) bar).setValue(value);
        listener.onStartTrackingTouch(seek);
        // Reports the progress the bar holds after setValue, not the raw value, with fromUser
        // true, as a finger drag would report it.
        listener.onProgressChanged(seek, seek.getProgress(), true);
        if (release) {
            // Only here does the drag end; drag(bar, v, false) would leave the render that the
            // stop triggers undone.
            listener.onStopTrackingTouch(seek);
        }
    }

    /** The colour shown at the photo's point (x, y), in the photo's own pixels. */
    private int at(Bitmap screen, float x, float y) {
        float[] point = {x, y};
        // Maps the photo-space point into view pixels; the cast below truncates. For example,
        // (200, 150) is the centre of a 400x300 photo, wherever the photo sits on screen.
        photo.getMatrix().mapPoints(point);
        return screen.getPixel((int) point[0], (int) point[1]);
    }

    private static int lum(int c) {
        // Channel sum, 0 to 765; LIGHT gives 380 and DARK gives 160.
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    private static int spread(int c) {
        // Largest channel minus smallest: 0 for any grey, 255 for pure red, 140 for LIGHT.
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    private static boolean grey(int c) {
        // Near-neutral and also dark in red: pure red fails on spread (255), and white fails
        // because its red is 255 even though its spread is 0.
        return spread(c) < 12 && Color.red(c) < 120;
    }

    /** A 400x300 photo in the media store: LIGHT on the left half, DARK on the right. */
    private void twoTonePhoto() throws Exception {
        // addPhoto registers the path in the media store; the two-tone JPEG then overwrites that
        // file.
        String path = TestMedia.addPhoto(dir, "two", LIGHT, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(LIGHT);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits drawColor to x 200 to 399, so only the right half turns DARK.
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(DARK);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 keeps the JPEG colours close to LIGHT and DARK at the points the tests
            // sample.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void presetShowsOnTheSelectedPhotoAndInTheSavedImage() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        TestMedia.addPhoto(dir, "blue", Color.BLUE, 300, 400);
        // Item 0 is the blue photo and item 1 the red one; only item 1 gets filtered.
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_collage, 1, 2);
        ImageItem blue = GraphicsItemUtils.getGridContainerItem().getItems().get(0);
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getGridContainerItem().getItems().get(1));
        choose(filter.getView(), R.id.effect_list, MONO);
        Bitmap shown = screen(editor.findViewById(R.id.item_view));
        // The centre of the 400x300 red photo reads grey after the MONO preset.
        assertTrue(grey(at(shown, 200, 150)));
        // Switching photo moves at() onto the blue item's matrix; (150, 200) is the centre of its
        // 300x400 image, and it must still be blue, so the preset reached only the selected photo.
        photo = blue;
        assertTrue(TestMedia.near(Color.BLUE, at(shown, 150, 200)));

        Bitmap saved = applyAndSave(editor, filter);
        // In the saved image the left quarter is still blue and the right quarter is grey,
        // matching items 0 and 1 on screen.
        assertTrue(TestMedia.near(Color.BLUE, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2)));
        assertTrue(grey(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2)));
    }

    /** The filter screen's Apply, then the editor's Save: the saved image. */
    private static Bitmap applyAndSave(ImageEditActivity editor, FreeFilterFragment filter) throws Exception {
        click(filter.getView().findViewById(R.id.btn_apply));
        // Apply must close the fragment before the editor's Save, so the save renders the applied
        // state.
        assertNull(FragmentFactory.findFragment(editor, FreeFilterFragment.class));
        return save(editor);
    }

    /** With no store server the packs' locks are unknown: a pack's preset never reaches the save. */
    @Test
    public void offlinePackPresetDoesNotReachTheSavedImage() throws Exception {
        // Clearing the singleton makes the next getInstance create a new StoreManager; the port is
        // written before that first call.
        ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
        // commit writes synchronously, so the port is stored before the editor opens.
        AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt(StoreManager.KEY_PORT, 9).commit();
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_edit, 1);
        // With no store server the store lists no items, which is the condition this test depends
        // on.
        assertTrue(StoreManager.getInstance().getAllItems().isEmpty());
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getSelectedImageItem());
        choose(filter.getView(), R.id.effect_list, FILM);
        Bitmap saved = applyAndSave(editor, filter);
        // The centre is still pure red, so the FILM preset did not reach the saved image.
        assertTrue(TestMedia.near(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        // Drops this instance so the next test creates its own.
        ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
    }

    @Test
    public void intensityBlendsThePresetAndOriginalUndoesEverything() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_edit, 1);
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getSelectedImageItem());
        View root = filter.getView();
        View itemView = editor.findViewById(R.id.item_view);
        choose(root, R.id.effect_list, MONO);
        // The second tap on the already chosen preset is what brings up the opacity panel asserted
        // next.
        choose(root, R.id.effect_list, MONO);
        View opacity = root.findViewById(R.id.opacity_panel);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // Intensity 0 shows the photo as if no preset were applied: plain red.
        drag(opacity.findViewById(R.id.seek_bar), 0, true);
        assertTrue(TestMedia.near(Color.RED, at(screen(itemView), 200, 150)));
        drag(opacity.findViewById(R.id.seek_bar), 50, true);
        int half = at(screen(itemView), 200, 150);
        // Intensity 50 is a blend: red between 120 and 200 and green above 10, where pure red has
        // green 0 and a fully grey result has a low red.
        assertTrue(Color.red(half) > 120 && Color.red(half) < 200 && Color.green(half) > 10);

        click(opacity.findViewById(R.id.circle_view));
        // Tab 1 is the adjustment list; its first entry is set to 50 so that Original has two
        // changes to undo.
        tab(editor, root.findViewById(R.id.tab_layout), 1);
        choose(root, R.id.filter_list, 0);
        drag(root.findViewById(R.id.filter_seek_bar), 50, true);
        tab(editor, root.findViewById(R.id.tab_layout), 0);
        // Original sits at position 0 of the effect list; choosing it must bring back plain red
        // and mark that entry selected.
        choose(root, R.id.effect_list, 0);
        assertTrue(TestMedia.near(Color.RED, at(screen(itemView), 200, 150)));
        assertTrue(((RecyclerView) root.findViewById(R.id.effect_list)).findViewHolderForAdapterPosition(0)
                .itemView.isSelected());
    }

    /** Whether a change moved the photo the way its adjustment is named. */
    private interface Move {
        /**
         * before is the base rendering taken before any change; after is the rendering with the
         * adjustment applied.
         */
        boolean check(Bitmap before, Bitmap after);
    }

    @Test
    public void adjustmentsMoveThePhotoTheWayNamedAndCompareShowsTheOriginal() throws Exception {
        twoTonePhoto();
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_edit, 1);
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getSelectedImageItem());
        View root = filter.getView();
        View itemView = editor.findViewById(R.id.item_view);
        View bar = root.findViewById(R.id.filter_seek_bar);
        // Every check and every neutral check below compares against this rendering, taken before
        // any adjustment.
        Bitmap base = screen(itemView);
        tab(editor, root.findViewById(R.id.tab_layout), 1);
        // Each row holds an adjustment position, a bar value and a check. Most checks read (100,
        // 150), the centre of the LIGHT half; row 6 reads the DARK half, row 9 compares a corner
        // at (20, 20) with the centre, and row 8 reads x 200.5, just past the split at 200.
        // Position 7 is absent because it opens a second panel, tested after the loop.
        Object[][] moves = {
            {0, 50, (Move) (b, a) -> lum(at(a, 100, 150)) > lum(at(b, 100, 150)) + 30},
            {1, 50, (Move) (b, a) -> spread(at(a, 100, 150)) > spread(at(b, 100, 150)) + 20},
            {2, 50, (Move) (b, a) -> Color.red(at(a, 100, 150)) > Color.red(at(b, 100, 150)) + 10
                    && Color.blue(at(a, 100, 150)) < Color.blue(at(b, 100, 150)) - 5},
            {3, -50, (Move) (b, a) -> spread(at(a, 100, 150)) < 12},
            {4, 100, (Move) (b, a) -> Color.blue(at(a, 100, 150)) > Color.blue(at(b, 100, 150)) + 10
                    && spread(at(a, 100, 150)) < spread(at(b, 100, 150)) - 20},
            {5, 50, (Move) (b, a) -> lum(at(a, 100, 150)) > lum(at(b, 100, 150)) + 20},
            {6, 50, (Move) (b, a) -> lum(at(a, 300, 150)) > lum(at(b, 300, 150)) + 30},
            {8, 50, (Move) (b, a) -> lum(at(a, 200.5f, 150)) < lum(at(b, 200.5f, 150)) - 30},
            {9, 100, (Move) (b, a) -> lum(at(a, 20, 20)) < lum(at(b, 20, 20)) - 60
                    && Math.abs(lum(at(a, 100, 150)) - lum(at(b, 100, 150))) < 40},
            {10, 100, (Move) (b, a) -> lum(at(a, 100, 150)) > lum(at(b, 100, 150)) + 40},
            {11, 100, (Move) (b, a) -> {
                // Sums the absolute change in channel sum over 20 samples (x = 60, 64, …, 136);
                // the threshold of 200 needs an average change of more than 10 per sample.
                int noise = 0;
                for (int x = 60; x < 140; x += 4) {
                    noise += Math.abs(lum(at(a, x, 150)) - lum(at(b, x, 150)));
                }
                return noise > 200;
            }},
        };
        for (Object[] move : moves) {
            choose(root, R.id.filter_list, (Integer) move[0]);
            drag(bar, (Integer) move[1], true);
            assertTrue("adjust " + move[0], ((Move) move[2]).check(base, screen(itemView)));
            // Returning the bar to 0 must restore the base pixel, so each row is tested alone and
            // the next row starts from neutral.
            drag(bar, 0, true);
            assertTrue("neutral " + move[0], TestMedia.near(at(base, 100, 150), at(screen(itemView), 100, 150)));
        }

        // Position 7 shows a second panel with a row of colours and its own seek bar.
        choose(root, R.id.filter_list, 7);
        View tint = root.findViewById(R.id.edit_second_panel);
        assertEquals(View.VISIBLE, tint.getVisibility());
        ViewGroup colors = tint.findViewById(R.id.setting_container);
        // Colour 1 at strength 100 must raise blue in the LIGHT half by more than 10.
        click(colors.getChildAt(1));
        drag(tint.findViewById(R.id.second_seek_bar), 100, true);
        assertTrue(Color.blue(at(screen(itemView), 100, 150)) > Color.blue(at(base, 100, 150)) + 10);
        // After switching the second panel's tab to 1, colour 6 at 100 must raise blue in the DARK
        // half by more than 20.
        tab(editor, tint.findViewById(R.id.second_tab_layout), 1);
        click(colors.getChildAt(6));
        drag(tint.findViewById(R.id.second_seek_bar), 100, true);
        assertTrue(Color.blue(at(screen(itemView), 300, 150)) > Color.blue(at(base, 300, 150)) + 20);

        View compare = editor.findViewById(R.id.edit_compare_button);
        assertEquals(View.VISIBLE, compare.getVisibility());
        Bitmap tinted = screen(itemView);
        // Clears the flag so that the assertion after ACTION_DOWN sees only the invalidation the
        // compare touch causes.
        shadowOf(itemView).clearWasInvalidated();
        long now = SystemClock.uptimeMillis();
        // While compare is held, middle_layout is hidden and the DARK half shows its base colour
        // again, without the tint.
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(shadowOf(itemView).wasInvalidated());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.middle_layout).getVisibility());
        assertTrue(TestMedia.near(at(base, 300, 150), at(screen(itemView), 300, 150)));
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // Release restores exactly the tinted pixel; exact equality, not near.
        assertEquals(at(tinted, 300, 150), at(screen(itemView), 300, 150));
    }

    @Test
    public void compareHeldWhileTheFingerMovesKeepsShowingTheOriginal() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_edit, 1);
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getSelectedImageItem());
        choose(filter.getView(), R.id.effect_list, MONO);
        View itemView = editor.findViewById(R.id.item_view);
        View compare = editor.findViewById(R.id.edit_compare_button);
        TestMedia.touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
        // A finger move while compare is held must not end the compare: the photo stays red until
        // ACTION_UP, after which it is grey again.
        TestMedia.touch(compare, MotionEvent.ACTION_MOVE, 7, 6);
        assertTrue(TestMedia.near(Color.RED, at(screen(itemView), 200, 150)));
        TestMedia.touch(compare, MotionEvent.ACTION_UP, 7, 6);
        assertTrue(grey(at(screen(itemView), 200, 150)));
    }

    @Test
    public void freeEditorFiltersTheSelectedPhotoOnScreenAndInTheSavedImage() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.pinboard_entry));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker returns a single Uri through setData, so the free board gets one photo.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ImageFreeActivity free = Robolectric.buildActivity(ImageFreeActivity.class,
                startedBy(main, ImageFreeActivity.class)).setup().visible().get();
        layout(free);
        // Pixels are read only after loading ends and a second layout has run.
        TestMedia.waitFor(() -> !free.isLoading());
        layout(free);
        FreeItem item = FreeItemManager.getInstance().getItems().get(0);
        // FreeItem is assignable to photo, so at() maps through the free item's matrix.
        photo = item;
        View board = free.findViewById(R.id.free_item_view);
        RectF bounds = item.getMappedBounds();
        // Tapping the centre of the item's mapped bounds selects it before Filter is opened.
        tap(board, bounds.centerX(), bounds.centerY());
        click(free.findViewById(R.id.filter_layout));
        layout(free);
        Fragment filter = FragmentFactory.findFragment(free, FreeFilterFragment.class);
        assertNotNull(filter);
        choose(filter.getView(), R.id.effect_list, MONO);
        assertTrue(grey(at(screen(board), 200, 150)));

        Bitmap saved = save(free);
        // With one photo on the board, the centre of the saved image is the filtered photo, so it
        // reads grey.
        assertTrue(grey(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    @Test
    public void lockedPresetShowsThePricedProPanelAndStaysLocked() throws Exception {
        // Local store server for this test, stopped in the finally block below.
        HttpServer server = TestMedia.serveStore(() -> false, () -> null);
        // Cleared so that the StoreManager this test uses is created after the server is up.
        ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
        try {
            TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
            ImageEditActivity editor = TestMedia.openEditor(R.id.nav_edit, 1);
            // Waits until the store lists the filter_film pack, so its lock state is known before
            // the preset is chosen.
            TestMedia.waitFor(() -> StoreManager.getInstance().getAllItems().stream()
                    .anyMatch(item -> "filter_film".equals(item.packageName)));
            View root = openFilter(editor, GraphicsItemUtils.getSelectedImageItem()).getView();
            choose(root, R.id.effect_list, FILM);
            View panel = root.findViewById(R.id.pro_panel);
            assertEquals(View.VISIBLE, panel.getVisibility());
            // The pro panel shows the pack's price as served.
            assertEquals("$1.99", ((TextView) panel.findViewById(R.id.hint_tv)).getText().toString());
            click(panel.findViewById(R.id.btn_action));
            // Clicking the action button leaves the pack locked.
            assertTrue(BillingUtils.isLocked(editor, "filter_film"));
            // The preset just before FILM is in the free pack, so choosing it hides the pro panel.
            choose(root, R.id.effect_list, FILM - 1);
            assertNotEquals(View.VISIBLE, panel.getVisibility());
            choose(root, R.id.effect_list, FILM);
            // The pro page's carousel never settles: its page is checked without running the looper.
            assertTrue(panel.findViewById(R.id.pro_layout).isEnabled());
            panel.findViewById(R.id.pro_layout).performClick();
            // Commits the pending fragment transaction at once, without running the looper, so
            // SubscribeProFragment can be found.
            editor.getSupportFragmentManager().executePendingTransactions();
            assertNotNull(FragmentFactory.findFragment(editor, SubscribeProFragment.class));
        } finally {
            // Runs even when an assertion fails: the server stops and the singleton is cleared for
            // the next test.
            server.stop(0);
            ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
        }
    }
}
