package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertNotEquals;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import org.robolectric.util.ReflectionHelpers;
import com.jalralin.collagemaker.store.StoreManager;
import com.sun.net.httpserver.HttpServer;
import static com.jalralin.collagemaker.TestMedia.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.filter.FilterRenderer;
import com.jalralin.collagemaker.filter.bean.FilterInfo;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.store.billing.BillingUtils;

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

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * The filter screen's jobs from the home screen (presets, intensity, Original, adjustments,
 * compare, the free editor, a locked preset), then the bars' and the renderer's rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    private static final int MONO = 4;
    /** The preset of the store's locked filter pack; the free pack's comes before it. */
    private static final int FILM = 9;
    private static final int LIGHT = Color.rgb(200, 120, 60);
    private static final int DARK = Color.rgb(40, 50, 70);
    private File dir;
    private GraphicsItem photo;

    @Before
    public void setUp() {
        // A click that an earlier test left unfinished keeps ButterKnife's debounce off.
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
    }

    private static Intent startedBy(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        layout(activity);
        layout(activity);
        return activity;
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

    /** Home -> the entry -> the gallery's cells tapped (newest photo first) -> the gallery closed. */
    private static ImageEditActivity openEditor(int entryId, int... cells) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(entryId).performClick();
        ImageEditActivity editor = start(ImageEditActivity.class, startedBy(main, ImageEditActivity.class));
        for (int cell : cells) {
            findGrid(editor.findViewById(R.id.gallery_group_view)).getChildAt(cell).performClick();
            ShadowLooper.idleMainLooper();
            TestMedia.waitFor(() -> !GraphicsItemGroup.getInstance(editor).isLoading());
            layout(editor);
        }
        Fragment gallery = FragmentFactory.findFragment(editor, ImageGalleryFragment.class);
        if (gallery != null) {
            gallery.getView().findViewById(R.id.btn_apply).performClick();
            ShadowLooper.idleMainLooper();
            layout(editor);
        }
        return editor;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the photo until the cell menu shows, then its Filter entry. */
    private FreeFilterFragment openFilter(ImageEditActivity editor, ImageItem item) {
        photo = item;
        RectF cell = item.getCell();
        for (int i = 0; i < 2 && editor.findViewById(R.id.collage_menu_layout).getVisibility() != View.VISIBLE; i++) {
            tap(editor.findViewById(R.id.item_view), cell.centerX(), cell.centerY());
        }
        editor.findViewById(R.id.filter_layout).performClick();
        ShadowLooper.idleMainLooper();
        layout(editor);
        return (FreeFilterFragment) FragmentFactory.findFragment(editor, FreeFilterFragment.class);
    }

    private static void tab(Activity activity, View tabLayout, int index) {
        ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index).performClick();
        layout(activity);
    }

    /** Scrolls the list as a finger does until the item shows, then taps it. */
    private static void click(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollBy(position < list.getChildAdapterPosition(list.getChildAt(0)) ? -60 : 60, 0);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Moves the bar's thumb to value as the user does; release ends the drag (re-render). */
    private static void drag(View bar, int value, boolean release) {
        SeekBar seek = bar.findViewById(R.id.sb_boarder_padding);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        ((SeekBarWithTextView) bar).setValue(value);
        listener.onStartTrackingTouch(seek);
        listener.onProgressChanged(seek, seek.getProgress(), true);
        if (release) {
            listener.onStopTrackingTouch(seek);
        }
    }

    private static Bitmap screen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour shown at the photo's point (x, y), in the photo's own pixels. */
    private int at(Bitmap screen, float x, float y) {
        float[] point = {x, y};
        photo.getMatrix().mapPoints(point);
        return screen.getPixel((int) point[0], (int) point[1]);
    }

    private static int lum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    private static int spread(int c) {
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    private static boolean grey(int c) {
        return spread(c) < 12 && Color.red(c) < 120;
    }

    /** A 400x300 photo in the media store: LIGHT on the left half, DARK on the right. */
    private void twoTonePhoto() throws Exception {
        String path = TestMedia.addPhoto(dir, "two", LIGHT, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(LIGHT);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(DARK);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void presetShowsOnTheSelectedPhotoAndInTheSavedImage() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        TestMedia.addPhoto(dir, "blue", Color.BLUE, 300, 400);
        ImageEditActivity editor = openEditor(R.id.nav_collage, 1, 2);
        ImageItem blue = GraphicsItemUtils.getGridContainerItem().getItems().get(0);
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getGridContainerItem().getItems().get(1));
        click(filter.getView(), R.id.effect_list, MONO);
        Bitmap shown = screen(editor.findViewById(R.id.item_view));
        assertTrue(grey(at(shown, 200, 150)));
        photo = blue;
        assertTrue(TestMedia.near(Color.BLUE, at(shown, 150, 200)));

        Bitmap saved = applyAndSave(editor, filter);
        assertTrue(TestMedia.near(Color.BLUE, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2)));
        assertTrue(grey(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2)));
    }

    /** The filter screen's Apply, then the editor's Save: the saved image. */
    private static Bitmap applyAndSave(ImageEditActivity editor, FreeFilterFragment filter) throws Exception {
        filter.getView().findViewById(R.id.btn_apply).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(FragmentFactory.findFragment(editor, FreeFilterFragment.class));
        editor.findViewById(R.id.btn_save).performClick();
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class,
                startedBy(editor, ImageResultActivity.class)).setup().visible().get();
        File folder = new File(AppPreferences.getSaveFolder(result));
        TestMedia.waitFor(() -> folder.listFiles().length > 0 && result.mPreviewLayout.getVisibility() == View.VISIBLE);
        return BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
    }

    /** With no store server the packs' locks are unknown: a pack's preset never reaches the save. */
    @Test
    public void offlinePackPresetDoesNotReachTheSavedImage() throws Exception {
        ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
        AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("StorePort", 9).commit();
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        ImageEditActivity editor = openEditor(R.id.nav_edit, 1);
        assertTrue(StoreManager.getInstance().getAllItems().isEmpty());
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getSelectedImageItem());
        click(filter.getView(), R.id.effect_list, FILM);
        Bitmap saved = applyAndSave(editor, filter);
        assertTrue(TestMedia.near(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
    }

    @Test
    public void intensityBlendsThePresetAndOriginalUndoesEverything() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        ImageEditActivity editor = openEditor(R.id.nav_edit, 1);
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getSelectedImageItem());
        View root = filter.getView();
        View itemView = editor.findViewById(R.id.item_view);
        click(root, R.id.effect_list, MONO);
        click(root, R.id.effect_list, MONO);
        View opacity = root.findViewById(R.id.opacity_panel);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        drag(opacity.findViewById(R.id.seek_bar), 0, true);
        assertTrue(TestMedia.near(Color.RED, at(screen(itemView), 200, 150)));
        drag(opacity.findViewById(R.id.seek_bar), 50, true);
        int half = at(screen(itemView), 200, 150);
        assertTrue(Color.red(half) > 120 && Color.red(half) < 200 && Color.green(half) > 10);

        opacity.findViewById(R.id.circle_view).performClick();
        tab(editor, root.findViewById(R.id.tab_layout), 1);
        click(root, R.id.filter_list, 0);
        drag(root.findViewById(R.id.filter_seek_bar), 50, true);
        tab(editor, root.findViewById(R.id.tab_layout), 0);
        click(root, R.id.effect_list, 0);
        assertTrue(TestMedia.near(Color.RED, at(screen(itemView), 200, 150)));
        assertTrue(((RecyclerView) root.findViewById(R.id.effect_list)).findViewHolderForAdapterPosition(0)
                .itemView.isSelected());
    }

    /** Whether a change moved the photo the way its adjustment is named. */
    private interface Move {
        boolean check(Bitmap before, Bitmap after);
    }

    @Test
    public void adjustmentsMoveThePhotoTheWayNamedAndCompareShowsTheOriginal() throws Exception {
        twoTonePhoto();
        ImageEditActivity editor = openEditor(R.id.nav_edit, 1);
        FreeFilterFragment filter = openFilter(editor, GraphicsItemUtils.getSelectedImageItem());
        View root = filter.getView();
        View itemView = editor.findViewById(R.id.item_view);
        View bar = root.findViewById(R.id.filter_seek_bar);
        Bitmap base = screen(itemView);
        tab(editor, root.findViewById(R.id.tab_layout), 1);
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
                int noise = 0;
                for (int x = 60; x < 140; x += 4) {
                    noise += Math.abs(lum(at(a, x, 150)) - lum(at(b, x, 150)));
                }
                return noise > 200;
            }},
        };
        for (Object[] move : moves) {
            click(root, R.id.filter_list, (Integer) move[0]);
            drag(bar, (Integer) move[1], true);
            assertTrue("adjust " + move[0], ((Move) move[2]).check(base, screen(itemView)));
            drag(bar, 0, true);
            assertTrue("neutral " + move[0], TestMedia.near(at(base, 100, 150), at(screen(itemView), 100, 150)));
        }

        click(root, R.id.filter_list, 7);
        View tint = root.findViewById(R.id.edit_second_panel);
        assertEquals(View.VISIBLE, tint.getVisibility());
        ViewGroup colors = tint.findViewById(R.id.setting_container);
        colors.getChildAt(1).performClick();
        drag(tint.findViewById(R.id.second_seek_bar), 100, true);
        assertTrue(Color.blue(at(screen(itemView), 100, 150)) > Color.blue(at(base, 100, 150)) + 10);
        tab(editor, tint.findViewById(R.id.second_tab_layout), 1);
        colors.getChildAt(6).performClick();
        drag(tint.findViewById(R.id.second_seek_bar), 100, true);
        assertTrue(Color.blue(at(screen(itemView), 300, 150)) > Color.blue(at(base, 300, 150)) + 20);

        View compare = editor.findViewById(R.id.edit_compare_button);
        assertEquals(View.VISIBLE, compare.getVisibility());
        Bitmap tinted = screen(itemView);
        shadowOf(itemView).clearWasInvalidated();
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(shadowOf(itemView).wasInvalidated());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.middle_layout).getVisibility());
        assertTrue(TestMedia.near(at(base, 300, 150), at(screen(itemView), 300, 150)));
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(at(tinted, 300, 150), at(screen(itemView), 300, 150));
    }

    @Test
    public void freeEditorFiltersTheSelectedPhotoOnScreenAndInTheSavedImage() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.pinboard_entry).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ImageFreeActivity free = start(ImageFreeActivity.class, startedBy(main, ImageFreeActivity.class));
        TestMedia.waitFor(() -> !free.isLoading());
        layout(free);
        FreeItem item = FreeItemManager.getInstance().getItems().get(0);
        photo = item;
        View board = free.findViewById(R.id.free_item_view);
        RectF bounds = item.getMappedBounds();
        tap(board, bounds.centerX(), bounds.centerY());
        free.findViewById(R.id.filter_layout).performClick();
        ShadowLooper.idleMainLooper();
        layout(free);
        Fragment filter = FragmentFactory.findFragment(free, FreeFilterFragment.class);
        assertNotNull(filter);
        click(filter.getView(), R.id.effect_list, MONO);
        assertTrue(grey(at(screen(board), 200, 150)));

        free.findViewById(R.id.btn_free_save).performClick();
        FreeResultActivity result = Robolectric.buildActivity(FreeResultActivity.class,
                startedBy(free, FreeResultActivity.class)).setup().visible().get();
        File folder = new File(AppPreferences.getSaveFolder(result));
        TestMedia.waitFor(() -> folder.listFiles().length > 0 && result.mPreviewLayout.getVisibility() == View.VISIBLE);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        assertTrue(grey(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    @Test
    public void lockedPresetShowsThePricedProPanelAndStaysLocked() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(new File("stubs/store", exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("StorePort", server.getAddress().getPort()).commit();
        ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
        try {
            TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
            ImageEditActivity editor = openEditor(R.id.nav_edit, 1);
            TestMedia.waitFor(() -> StoreManager.getInstance().getAllItems().stream()
                    .anyMatch(item -> "filter_film".equals(item.packageName)));
            View root = openFilter(editor, GraphicsItemUtils.getSelectedImageItem()).getView();
            click(root, R.id.effect_list, FILM);
            View panel = root.findViewById(R.id.pro_panel);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals("$1.99", ((TextView) panel.findViewById(R.id.hint_tv)).getText().toString());
            panel.findViewById(R.id.btn_action).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(BillingUtils.isLocked(editor, "filter_film"));
            click(root, R.id.effect_list, FILM - 1);
            assertNotEquals(View.VISIBLE, panel.getVisibility());
            click(root, R.id.effect_list, FILM);
            // The pro page's carousel never settles: its page is checked without running the looper.
            panel.findViewById(R.id.pro_layout).performClick();
            editor.getSupportFragmentManager().executePendingTransactions();
            assertNotNull(FragmentFactory.findFragment(editor, SubscribeProFragment.class));
        } finally {
            server.stop(0);
            ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
        }
    }

    @Test
    public void barsComeBackAtTheValueSet() throws Exception {
        TestMedia.addPhoto(dir, "red", Color.RED, 40, 30);
        ImageEditActivity editor = openEditor(R.id.nav_edit, 1);
        View root = openFilter(editor, GraphicsItemUtils.getSelectedImageItem()).getView();
        tab(editor, root.findViewById(R.id.tab_layout), 1);
        SeekBarWithTextView bar = root.findViewById(R.id.filter_seek_bar);
        int[][] ranges = {{0, -50, 50}, {1, -50, 50}, {2, -50, 50}, {3, -50, 50}, {4, 0, 100}, {5, -50, 50},
            {6, -50, 50}, {8, -50, 50}, {9, 0, 100}, {10, 0, 100}, {11, 0, 100}};
        for (int[] range : ranges) {
            click(root, R.id.filter_list, range[0]);
            for (int value = range[1]; value <= range[2]; value++) {
                drag(bar, value, false);
                click(root, R.id.filter_list, range[0]);
                assertEquals("position " + range[0], value, bar.getValue());
            }
        }
        click(root, R.id.filter_list, 7);
        root.findViewById(R.id.setting_container).findViewWithTag(1).performClick();
        SeekBarWithTextView level = root.findViewById(R.id.second_seek_bar);
        for (int value = 0; value <= 100; value++) {
            drag(level, value, false);
            click(root, R.id.filter_list, 7);
            assertEquals("tint level", value, level.getValue());
        }
        click(root, R.id.effect_list, MONO);
        SeekBarWithTextView opacity = root.findViewById(R.id.opacity_panel).findViewById(R.id.seek_bar);
        for (int value = 0; value <= 100; value++) {
            drag(opacity, value, false);
            click(root, R.id.effect_list, MONO);
            assertEquals("intensity", value, opacity.getValue());
        }
    }

    @Test
    public void rendererLeavesNeutralSettingsAloneAndBlendsByIntensity() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FilterInfo mono = new FilterInfo("Mono", null, 0, 1, 0, 0);
        assertNull(FilterRenderer.render(red, null, new c_2()));
        c_2 adjust = new c_2();
        adjust.r(0f);
        assertNull(FilterRenderer.render(red, mono, adjust));
        adjust.l(1f);
        adjust.m(1f);
        assertNull(FilterRenderer.render(red, mono, adjust));
        int full = FilterRenderer.render(red, mono, new c_2()).getPixel(1, 1);
        adjust.r(0.5f);
        int half = FilterRenderer.render(red, mono, adjust).getPixel(1, 1);
        assertEquals((255 + Color.red(full)) / 2f, Color.red(half), 1.5f);
        assertEquals(Color.green(full) / 2f, Color.green(half), 1.5f);
        assertFalse(adjust.u());
    }
}
