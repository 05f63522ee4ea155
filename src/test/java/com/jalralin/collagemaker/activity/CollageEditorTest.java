package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.utils.IntentUtils;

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
import java.util.ArrayList;

/** The collage editor's jobs from the home screen: pick, touch, save, share, back and home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {
    private String red;
    private String blue;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        red = TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        blue = TestMedia.addPhoto(dir, "blue", Color.BLUE, 300, 400);
    }

    private static Intent startedBy(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ImageEditActivity openEditor(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(entryId).performClick();
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class,
                startedBy(main, ImageEditActivity.class)).setup().visible().get();
        layout(editor);
        layout(editor);
        return editor;
    }

    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the gallery's photo cells in this order (cell 0 is the camera; newest photo first). */
    private static void pick(ImageEditActivity editor, int... cells) throws Exception {
        for (int cell : cells) {
            RecyclerView grid = findGrid(editor.findViewById(R.id.gallery_group_view));
            grid.getChildAt(cell).performClick();
            ShadowLooper.idleMainLooper();
            TestMedia.waitFor(() -> !GraphicsItemGroup.getInstance(editor).isLoading());
            layout(editor);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void collagePicksPhotosIntoCellsAndDragMovesTheSelectedOne() throws Exception {
        ImageEditActivity editor = openEditor(R.id.nav_collage);
        pick(editor, 1, 2);
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        assertEquals(2, grid.size());
        assertEquals(blue, grid.getItems().get(0).getImagePath());
        assertEquals(red, grid.getItems().get(1).getImagePath());
        for (int i = 0; i < 2; i++) {
            assertEquals(grid.getCellRect(i), grid.getItems().get(i).getCell());
        }

        FragmentFactory.findFragment(editor, ImageGalleryFragment.class).getView()
                .findViewById(R.id.btn_apply).performClick();
        ShadowLooper.idleMainLooper();
        layout(editor);
        View itemView = editor.findViewById(R.id.item_view);
        // With the gallery closed the collage takes the whole preview again.
        assertTrue(grid.getWidth() > editor.findViewById(R.id.edit_preview_layout).getWidth() * 2 / 3);
        RectF cell = grid.getItems().get(1).getCell();
        touch(itemView, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY());
        touch(itemView, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY());
        ImageItem selected = grid.getSelectedItem();
        assertEquals(red, selected.getImagePath());
        float before = selected.getMappedBounds().left;
        touch(itemView, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY());
        touch(itemView, MotionEvent.ACTION_MOVE, cell.centerX(), cell.centerY());
        touch(itemView, MotionEvent.ACTION_MOVE, cell.centerX() + 20, cell.centerY());
        touch(itemView, MotionEvent.ACTION_UP, cell.centerX() + 20, cell.centerY());
        assertNotEquals(before, selected.getMappedBounds().left, 0.01f);
    }

    @Test
    public void saveWritesThePhotosThenShareBackAndHome() throws Exception {
        ImageEditActivity editor = openEditor(R.id.nav_collage);
        pick(editor, 1, 2);
        editor.findViewById(R.id.btn_save).performClick();
        Intent toResult = startedBy(editor, ImageResultActivity.class);
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class, toResult).setup().visible().get();
        File folder = new File(AppPreferences.getSaveFolder(result));
        TestMedia.waitFor(() -> folder.listFiles().length > 0 && result.mPreviewLayout.getVisibility() == View.VISIBLE);
        File saved = folder.listFiles()[0];
        assertTrue(saved.getName().startsWith("PhotoCollage_"));
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertTrue(TestMedia.near(Color.BLUE, image.getPixel(image.getWidth() / 4, image.getHeight() / 2)));
        assertTrue(TestMedia.near(Color.RED, image.getPixel(image.getWidth() * 3 / 4, image.getHeight() / 2)));

        layout(result);
        result.mShareRecyclerView.getChildAt(0).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(IntentUtils.getContentUri(result, saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.btn_back).performClick();
        Intent back = startedBy(result, ImageEditActivity.class);
        assertTrue(back.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertEquals(2, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());

        ImageResultActivity again = Robolectric.buildActivity(ImageResultActivity.class, toResult)
                .setup().visible().get();
        ShadowLooper.idleMainLooper();
        again.findViewById(R.id.result_home).performClick();
        startedBy(again, MainActivity.class);
    }

    @Test
    public void editOpensASinglePhotoAndCameraOpensItsPhoto() throws Exception {
        ImageEditActivity editor = openEditor(R.id.nav_edit);
        pick(editor, 1, 2);
        assertTrue(GraphicsItemUtils.isSingleMode());
        assertEquals(red, GraphicsItemUtils.getSelectedImageItem().getImagePath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.nav_camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(AppPreferences.getSaveFolder(main), output.getLastPathSegment());
        String written = TestMedia.addPhoto(shot.getParentFile(), shot.getName().replace(".jpg", ""), Color.GREEN, 200, 200);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent toEditor = startedBy(main, ImageEditActivity.class);
        ArrayList<String> paths = toEditor.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        assertEquals(written, paths.get(0));
        ImageEditActivity cameraEditor = Robolectric.buildActivity(ImageEditActivity.class, toEditor).setup().visible().get();
        layout(cameraEditor);
        TestMedia.waitFor(() -> GraphicsItemUtils.getGridImageItemSize() == 1
                && !GraphicsItemGroup.getInstance(cameraEditor).isLoading());
        assertEquals(written, GraphicsItemUtils.getSelectedImageItem().getImagePath());
    }
}
