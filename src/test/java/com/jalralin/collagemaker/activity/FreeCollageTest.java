/*
 * Robolectric tests of the free (pinboard) collage, from the home screen's picker result to the
 * free editor, the result page and back. setUp adds three photos to the media store: red 400x300,
 * blue 300x400 and green 300x300. Their paths in photos and their colours in COLORS line up by
 * index with the board's items. Positions are read with TestMedia.at(item, fx, fy), where (0.5,
 * 0.5) is the item's centre and 0 or 1 a corner. Colours are read with pixel() on a rendering made
 * by screen(), which lays the editor out first. FreeItemManager and ItemManager hold the board's
 * state across calls, so the tests read and reset them directly.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.at;
import static com.jalralin.collagemaker.TestMedia.click;
import static com.jalralin.collagemaker.TestMedia.layout;
import static com.jalralin.collagemaker.TestMedia.pixel;
import static com.jalralin.collagemaker.TestMedia.startedBy;
import static com.jalralin.collagemaker.TestMedia.tap;
import static com.jalralin.collagemaker.TestMedia.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeRatioFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.freepresenter.FreeRatioPresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemUtils;
import com.jalralin.collagemaker.photoproc.freeitem.SaveManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The free (pinboard) collage from the home screen: pick, touch, ratio, photo menu, save, result page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCollageTest {
    /**
     * Same order as the photos added in setUp and as items(), so COLORS[i] is the colour expected
     * at item i's centre.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN};
    /**
     * Image paths in the order they were added; compared with each item's path and with the paths
     * the result page sends back.
     */
    private final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // Called before the photos are added in each test.
        FreeItemUtils.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        photos.add(TestMedia.addPhoto(dir, "red", Color.RED, 400, 300));
        photos.add(TestMedia.addPhoto(dir, "blue", Color.BLUE, 300, 400));
        photos.add(TestMedia.addPhoto(dir, "green", Color.GREEN, 300, 300));
    }

    private static ImageFreeActivity start(Intent intent) throws Exception {
        // Each start waits for loading to end; the second layout runs after that, so the board
        // reflects the loaded photos.
        ImageFreeActivity editor = Robolectric.buildActivity(ImageFreeActivity.class, intent).setup().visible().get();
        layout(editor);
        TestMedia.waitFor(() -> !editor.isLoading());
        layout(editor);
        return editor;
    }

    /** Home → PinBoard → the picker app returns the three photos' media store Uris → the free editor. */
    private ImageFreeActivity openFree() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.pinboard_entry));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Uris 1 to 3 stand for the three photos in the order setUp added them; the first test
        // checks each item's path against photos.
        ClipData clip = ClipData.newRawUri("photos", Uri.parse("content://media/external/images/media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/2")));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/3")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        return start(startedBy(main, ImageFreeActivity.class));
    }

    private static List<FreeItem> items() {
        return FreeItemManager.getInstance().getItems();
    }

    private static Bitmap screen(ImageFreeActivity editor) {
        // Lays out first, so the rendering includes the latest change to the board.
        layout(editor);
        return TestMedia.screen(editor.getFreeItemView());
    }

    @Test
    public void pinBoardPlacesThePickedPhotosAndTouchSelectsMovesScalesAndTurnsOne() throws Exception {
        ImageFreeActivity editor = openFree();
        View board = editor.getFreeItemView();
        assertEquals(3, items().size());
        Bitmap shown = screen(editor);
        for (int i = 0; i < 3; i++) {
            assertEquals(photos.get(i), items().get(i).getImagePath());
            RectF bounds = items().get(i).getMappedBounds();
            // Each photo's mapped bounds must lie wholly within the board rect, and its centre
            // must show its own colour.
            assertTrue(bounds.toString(), new RectF(editor.getFreeItemView().getBoardRect()).contains(bounds));
            assertTrue(TestMedia.near(COLORS[i], pixel(shown, at(items().get(i), 0.5f, 0.5f))));
        }

        FreeItem blue = items().get(1);
        float[] centre = at(blue, 0.5f, 0.5f);
        tap(board, centre[0], centre[1]);
        // A tap on the blue centre selects that item and shows the free menu.
        assertSame(blue, FreeItemManager.getInstance().getSelectedItem());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.free_menu).getVisibility());

        touch(board, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        // A one-finger drag of (-40, +30) must move the photo's centre by the same amount, within
        // half a pixel.
        touch(board, MotionEvent.ACTION_MOVE, centre[0] - 40, centre[1] + 30);
        touch(board, MotionEvent.ACTION_UP, centre[0] - 40, centre[1] + 30);
        assertEquals(centre[0] - 40, at(blue, 0.5f, 0.5f)[0], 0.5f);
        assertEquals(centre[1] + 30, at(blue, 0.5f, 0.5f)[1], 0.5f);

        // Two fingers 100 px apart across the photo's centre, then 150 px apart at a quarter turn.
        centre = at(blue, 0.5f, 0.5f);
        // Scale before the pinch, so the result can be compared with it.
        float scale = blue.getMatrixScale();
        float x = centre[0];
        float y = centre[1];
        touch(board, MotionEvent.ACTION_DOWN, x - 50, y);
        // The pointer index shifted into the action's index bits marks this ACTION_POINTER_DOWN as
        // the second finger, pointer 1.
        touch(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y);
        touch(board, MotionEvent.ACTION_MOVE, x - 50, y, x + 50, y);
        touch(board, MotionEvent.ACTION_MOVE, x, y - 75, x, y + 75);
        // The finger gap grows from 100 to 150 px, so the scale is 1.5 times the old one; the line
        // between the fingers turns from horizontal to vertical, a 90-degree turn. The midpoint
        // stays at (x, y), so the centre does not move.
        assertEquals(scale * 1.5f, blue.getMatrixScale(), 0.01f);
        assertEquals(90, Math.abs(blue.getRotation()), 0.5f);
        assertEquals(x, at(blue, 0.5f, 0.5f)[0], 0.5f);
        assertEquals(y, at(blue, 0.5f, 0.5f)[1], 0.5f);
    }

    /** Legacy graphics: the native host never ends the ratio panel's closing reveal. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void ratioReshapesTheBoardWithItsPhotosAndCancelRestoresIt() throws Exception {
        ImageFreeActivity editor = openFree();
        Rect full = editor.getFreeItemView().getBoardRect();
        float[] red = at(items().get(0), 0.5f, 0.5f);
        float redScale = items().get(0).getMatrixScale();
        click(editor.findViewById(R.id.free_menu_ratio));
        layout(editor);
        FreeRatioFragment panel = (FreeRatioFragment) FragmentFactory.findFragment(editor, FreeRatioFragment.class);
        RecyclerView ratios = panel.getView().findViewById(R.id.ratio_recycler_view);
        // The second ratio entry yields a board that keeps the full width, becomes square and is
        // centred vertically in the view.
        click(ratios.getChildAt(1));
        layout(editor);
        Rect square = editor.getFreeItemView().getBoardRect();
        assertEquals(full.width(), square.width());
        assertEquals(square.width(), square.height());
        assertEquals(editor.getFreeItemView().getHeight() / 2f, square.exactCenterY(), 1);
        // The photos keep their place on the board: scaled with it about its centre.
        float[] moved = at(items().get(0), 0.5f, 0.5f);
        // Fractions across the board must match: a centre 30% across the full board is 30% across
        // the square one.
        assertEquals((red[0] - full.left) / full.width(), (moved[0] - square.left) / square.width(), 0.01f);
        assertEquals((red[1] - full.top) / full.height(), (moved[1] - square.top) / square.height(), 0.01f);

        click(panel.getView().findViewById(R.id.btn_cancel));
        // Advances the main looper by a second so the panel's delayed closing work runs before the
        // board is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout(editor);
        // Cancel restores the exact board rect and the red photo's place and scale, and removes
        // the panel.
        assertEquals(full, editor.getFreeItemView().getBoardRect());
        assertTrue(FreeItemManager.getInstance().isDefault());
        assertEquals(red[0], at(items().get(0), 0.5f, 0.5f)[0], 0.5f);
        assertEquals(red[1], at(items().get(0), 0.5f, 0.5f)[1], 0.5f);
        assertEquals(redScale, items().get(0).getMatrixScale(), 0.001f);
        assertNull(FragmentFactory.findFragment(editor, FreeRatioFragment.class));
    }

    @Test
    public void photoMenuFlipsTheSelectedPhotoAndStickersGoOnTheBoard() throws Exception {
        // The grid of a collage made earlier is still held; it has no say on the free board.
        ItemManager.getInstance().containerItem = new GridContainerItem(Collections.<ImageItem>emptyList(), null, 0);
        // A 300 by 300 empty grid is held during the test; the sticker below must still centre on
        // the free board.
        ItemManager.getInstance().containerItem.setWidth(300);
        ItemManager.getInstance().containerItem.setHeight(300);
        ImageFreeActivity editor = openFree();
        View board = editor.getFreeItemView();
        FreeItem red = items().get(0);
        // Corners and centre are recorded before any flip, so each flip can be checked against
        // where points were.
        float[] topLeft = at(red, 0, 0);
        float[] topRight = at(red, 1, 0);
        float[] bottomLeft = at(red, 0, 1);
        float[] middle = at(red, 0.5f, 0.5f);
        tap(board, middle[0], middle[1]);
        click(editor.findViewById(R.id.flip_h_layout));
        // After a horizontal flip, the item's point (0, 0) sits where (1, 0) was.
        assertEquals(topRight[0], at(red, 0, 0)[0], 0.5f);
        assertEquals(topRight[1], at(red, 0, 0)[1], 0.5f);
        click(editor.findViewById(R.id.flip_v_layout));
        // After the vertical flip too, (0, 1) takes the old top-right x, (0, 0) the old
        // bottom-left y, and (1, 0) the old top-left x.
        assertEquals(topRight[0], at(red, 0, 1)[0], 0.5f);
        assertEquals(bottomLeft[1], at(red, 0, 0)[1], 0.5f);
        assertEquals(topLeft[0], at(red, 1, 0)[0], 0.5f);

        click(editor.findViewById(R.id.free_menu_sticker));
        layout(editor);
        TestMedia.tapEmoji(editor, "emoji_01.png");
        // Exactly one item after tapping the emoji: the new sticker.
        assertEquals(1, ItemManager.getInstance().getItems().size());
        StickerItem sticker = (StickerItem) ItemManager.getInstance().getItems().get(0);
        Bitmap shown = screen(editor);
        Rect onBoard = editor.getFreeItemView().getBoardRect();
        assertEquals(onBoard.exactCenterX(), at(sticker, 0.5f, 0.5f)[0], 1);
        assertEquals(onBoard.exactCenterY(), at(sticker, 0.5f, 0.5f)[1], 1);
        // The sticker is centred on the board rect, within one pixel, and shows the colour
        // expected at that emoji's centre.
        assertTrue(TestMedia.near(Color.rgb(255, 193, 7), pixel(shown, at(sticker, 0.5f, 0.5f))));
    }

    @Test
    public void saveWritesTheBoardThenShareBackToItsPhotosAndHome() throws Exception {
        ImageFreeActivity editor = openFree();
        // On the way to Save a photo was turned and the board made square (what the ratio panel calls).
        float[] turn = at(items().get(1), 0.5f, 0.5f);
        // A turn of 30 degrees about the blue photo's centre, and then a square board.
        items().get(1).postRotate(30, turn[0], turn[1]);
        new FreeRatioPresenter(editor).setRatio(1f);
        Rect board = editor.getFreeItemView().getBoardRect();
        click(editor.findViewById(R.id.btn_free_save));
        Intent toResult = startedBy(editor, FreeResultActivity.class);
        // The result page receives the board size and a positive save width through the intent
        // extras.
        assertEquals(board.width(), toResult.getIntExtra("LAYOUT_WIDTH", 0));
        assertEquals(board.height(), toResult.getIntExtra("LAYOUT_HEIGHT", 0));
        int saveWidth = toResult.getIntExtra("FREE_SAVE_WIDTH", 0);
        assertTrue(saveWidth > 0);
        FreeResultActivity result = Robolectric.buildActivity(FreeResultActivity.class, toResult).setup().get();
        File folder = new File(AppPreferences.getSaveFolder(result));
        // Waits for both a saved file and the visible preview, so the image is complete before it
        // is decoded.
        TestMedia.waitFor(() -> folder.listFiles() != null && folder.listFiles().length > 0
                && result.mPreviewLayout.getVisibility() == View.VISIBLE);
        File saved = folder.listFiles()[0];
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(saveWidth, image.getWidth());
        // The saved image keeps the board's aspect ratio. scale maps board pixels to saved pixels;
        // for example, a save width of half the board width gives 0.5.
        assertEquals((float) board.height() / board.width(), (float) image.getHeight() / image.getWidth(), 0.01f);
        float scale = (float) saveWidth / board.width();
        for (int i = 0; i < 3; i++) {
            float[] centre = at(items().get(i), 0.5f, 0.5f);
            assertTrue(TestMedia.near(COLORS[i], image.getPixel(Math.round((centre[0] - board.left) * scale),
                    Math.round((centre[1] - board.top) * scale))));
        }
        // A pixel near the origin, away from the photos, is white.
        assertTrue(TestMedia.near(Color.WHITE, image.getPixel(2, 2)));

        layout(result);
        click(result.mShareRecyclerView.getChildAt(0));
        Intent share = shadowOf(result).getNextStartedActivity();
        // The share may be wrapped in a chooser; the inner intent is the one checked.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the content Uri of the saved file.
        assertEquals(IntentUtils.getContentUri(result, saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The blue centre is recorded before leaving, to check it on the editor that the back
        // button reopens.
        float[] blue = at(items().get(1), 0.5f, 0.5f);
        click(result.findViewById(R.id.btn_back));
        Intent back = startedBy(result, ImageFreeActivity.class);
        // The back intent marks that it comes from the result page and carries the paths in their
        // original order.
        assertTrue(back.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertEquals(photos, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        ImageFreeActivity again = start(back);
        assertEquals(3, items().size());
        // The reopened editor rebuilds all three items on the same board rect, with blue still at
        // its old centre.
        assertEquals(board, again.getFreeItemView().getBoardRect());
        assertTrue(TestMedia.near(Color.BLUE, pixel(screen(again), blue)));

        // A second result page built from the same intent; its home button must clear the free
        // items.
        FreeResultActivity other = Robolectric.buildActivity(FreeResultActivity.class, toResult).setup().get();
        TestMedia.waitFor(() -> other.mPreviewLayout.getVisibility() == View.VISIBLE);
        click(other.findViewById(R.id.result_home));
        startedBy(other, MainActivity.class);
        assertTrue(items().isEmpty());
    }

    /** Records what a SaveManager reports. */
    private static final class Listener implements SaveManager.OnSaveListener {
        /**
         * Progress values in the order they were reported.
         */
        final List<Integer> progress = new ArrayList<>();
        /**
         * volatile, so a write from another thread is seen by the waitFor loop.
         */
        volatile boolean finished;

        @Override
        public void onSaveFinished() {
            finished = true;
        }

        @Override
        public void updateSaveProgress(int value) {
            progress.add(value);
        }
    }

    @Test
    public void saveReportsNoStorageOnTheResultPageScalesToTheSaveWidthAndACancelLeavesNoFile() throws Exception {
        ImageFreeActivity editor = openFree();
        Rect board = editor.getFreeItemView().getBoardRect();
        // With storage unmounted, the result page shows the no-sdcard message, keeps home enabled
        // and hides the preview.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(editor.findViewById(R.id.saveFreeIb));
        FreeResultActivity result = Robolectric.buildActivity(FreeResultActivity.class,
                startedBy(editor, FreeResultActivity.class)).setup().get();
        TestMedia.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(result.getString(R.string.save_error_no_sdcard), message.getText().toString());
        assertTrue(result.findViewById(R.id.result_home).isEnabled());
        assertEquals(View.GONE, result.mPreviewLayout.getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Listener ok = new Listener();
        // The constructor takes the height before the width.
        SaveManager saver = new SaveManager(editor, board.height(), board.width(), ok);
        // Half the board width; the saved height must then be half the board height, within one
        // pixel of rounding.
        saver.setSaveWidth(board.width() / 2);
        saver.startSave();
        TestMedia.waitFor(() -> ok.finished);
        assertEquals(SaveManager.RESULT_OK, saver.getResultCode());
        // A finished save reports exactly these steps in this order.
        assertEquals(Arrays.asList(10, 33, 56, 80, 100), ok.progress);
        Bitmap half = BitmapFactory.decodeFile(saver.getSavedPath());
        assertEquals(board.width() / 2, half.getWidth());
        assertEquals(board.height() / 2, half.getHeight(), 1);

        File folder = new File(saver.getSavedPath()).getParentFile();
        Listener cancelled = new Listener();
        SaveManager stopped = new SaveManager(editor, board.height(), board.width(), cancelled);
        int before = folder.listFiles().length;
        stopped.startSave();
        // Cancelling right after startSave; after half a second the folder has no new file and the
        // listener never heard onSaveFinished.
        stopped.cancel();
        Thread.sleep(500);
        assertEquals(before, folder.listFiles().length);
        assertTrue(!cancelled.finished);
    }
}
