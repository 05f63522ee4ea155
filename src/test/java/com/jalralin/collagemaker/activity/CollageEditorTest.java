/*
 * Drives the collage editor through Robolectric, starting from the home screen, over TestMedia's
 * media store. That store holds a red landscape photo and a blue portrait photo. Each test starts
 * MainActivity, takes the intent it started and builds ImageEditActivity from it. The test then
 * checks the grid model from GraphicsItemUtils, and with native graphics it can also check real
 * pixels decoded from the saved JPEG. The save test follows the intents from the result page to
 * share, back and home, and the last test follows the camera's capture result into the editor.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.click;
import static com.jalralin.collagemaker.TestMedia.layout;
import static com.jalralin.collagemaker.TestMedia.openEditor;
import static com.jalralin.collagemaker.TestMedia.pick;
import static com.jalralin.collagemaker.TestMedia.startedBy;
import static com.jalralin.collagemaker.TestMedia.touch;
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
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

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

import java.io.File;
import java.util.ArrayList;

/** The collage editor from the home screen: pick, touch, save, share, back and home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {
    /**
     * Absolute paths returned by addPhoto, compared against each item's getImagePath.
     */
    private String red;
    private String blue;

    @Before
    public void setUp() throws Exception {
        // Must run before any photo is added: it empties the provider rows, so the ids and dates
        // below start again at 1 and 2.
        TestMedia.setUp();
        // Set before any activity is built, so every storage-state check made while a test runs
        // sees storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder's name becomes the bucket column of the rows added below.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // Added first, so red gets id and date 1 and is the older photo.
        red = TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        // The provider lists rows newest first, so the gallery shows blue in cell 1 and red in
        // cell 2 (cell 0 is the camera).
        blue = TestMedia.addPhoto(dir, "blue", Color.BLUE, 300, 400);
    }

    @Test
    public void collagePicksPhotosIntoCellsAndDragMovesTheSelectedOne() throws Exception {
        // No cells are passed, so openEditor leaves the gallery open and the picks happen here.
        ImageEditActivity editor = openEditor(R.id.nav_collage);
        // Picks blue, then red; the grid keeps pick order, so item 0 is blue.
        pick(editor, 1, 2);
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        assertEquals(2, grid.size());
        assertEquals(blue, grid.getItems().get(0).getImagePath());
        assertEquals(red, grid.getItems().get(1).getImagePath());
        for (int i = 0; i < 2; i++) {
            // Each item must sit in exactly the template's cell for its index.
            assertEquals(grid.getCellRect(i), grid.getItems().get(i).getCell());
        }

        // Apply closes the gallery; the layout that follows lets the preview take the freed space.
        click(FragmentFactory.findFragment(editor, ImageGalleryFragment.class).getView().findViewById(R.id.btn_apply));
        layout(editor);
        View itemView = editor.findViewById(R.id.item_view);
        // With the gallery closed the collage takes the whole preview again.
        assertTrue(grid.getWidth() > editor.findViewById(R.id.edit_preview_layout).getWidth() * 2 / 3);
        // The cell rectangle is used directly as touch coordinates on item_view.
        RectF cell = grid.getItems().get(1).getCell();
        TestMedia.tap(itemView, cell.centerX(), cell.centerY());
        // A single tap on red's cell is enough to make red the selected item.
        ImageItem selected = grid.getSelectedItem();
        assertEquals(red, selected.getImagePath());
        // The left edge of red's mapped bounds before the drag; any move of the photo changes it.
        float before = selected.getMappedBounds().left;
        touch(itemView, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY());
        touch(itemView, MotionEvent.ACTION_MOVE, cell.centerX(), cell.centerY());
        // The finger moves 20 px to the right before it is lifted.
        touch(itemView, MotionEvent.ACTION_MOVE, cell.centerX() + 20, cell.centerY());
        touch(itemView, MotionEvent.ACTION_UP, cell.centerX() + 20, cell.centerY());
        // Only a change of more than 0.01 px is required; the test does not pin the distance.
        assertNotEquals(before, selected.getMappedBounds().left, 0.01f);
    }

    @Test
    public void saveWritesThePhotosThenShareBackAndHome() throws Exception {
        // Passing cells 1 and 2 makes openEditor also press the gallery's Apply.
        ImageEditActivity editor = openEditor(R.id.nav_collage, 1, 2);
        click(editor.findViewById(R.id.btn_save));
        // The intent is kept so that a second result page can be built from it later.
        Intent toResult = startedBy(editor, ImageResultActivity.class);
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class, toResult).setup().visible().get();
        File folder = new File(AppPreferences.getSaveFolder(result));
        // The save finishes on a worker thread; waitFor keeps idling the main looper until the
        // file exists and the preview is shown.
        TestMedia.waitFor(() -> folder.listFiles().length > 0 && result.mPreviewLayout.getVisibility() == View.VISIBLE);
        File saved = folder.listFiles()[0];
        // Saved collages are named with this prefix.
        assertTrue(saved.getName().startsWith("PhotoCollage_"));
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // Blue, picked first, fills the left half and red the right; near allows JPEG colour drift
        // of up to 23 per channel.
        assertTrue(TestMedia.near(Color.BLUE, image.getPixel(image.getWidth() / 4, image.getHeight() / 2)));
        assertTrue(TestMedia.near(Color.RED, image.getPixel(image.getWidth() * 3 / 4, image.getHeight() / 2)));

        // The share list needs a layout pass before child 0 exists to be clicked.
        layout(result);
        click(result.mShareRecyclerView.getChildAt(0));
        Intent share = shadowOf(result).getNextStartedActivity();
        // The share may be wrapped in a chooser, so the inner intent is taken out before its
        // fields are checked.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream must be the content Uri that IntentUtils builds for the saved file, not a
        // plain file path.
        assertEquals(IntentUtils.getContentUri(result, saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back reopens the editor with the from-result flag set and both photo paths.
        click(result.findViewById(R.id.btn_back));
        Intent back = startedBy(result, ImageEditActivity.class);
        assertTrue(back.getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
        assertEquals(2, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());

        // A fresh result page is built from the same intent because the first page has already
        // started the editor.
        ImageResultActivity again = Robolectric.buildActivity(ImageResultActivity.class, toResult)
                .setup().visible().get();
        TestMedia.waitFor(() -> again.mPreviewLayout.getVisibility() == View.VISIBLE);
        click(again.findViewById(R.id.result_home));
        startedBy(again, MainActivity.class);
    }

    @Test
    public void editOpensASinglePhotoAndCameraOpensItsPhoto() throws Exception {
        // Cells 1 and 2 (blue, then red) are tapped, but the Edit entry keeps a single photo, and
        // red, the last one tapped, ends up selected.
        openEditor(R.id.nav_edit, 1, 2);
        assertTrue(GraphicsItemUtils.isSingleMode());
        assertEquals(red, GraphicsItemUtils.getSelectedImageItem().getImagePath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.nav_camera));
        // The camera is started for a result, and its intent carries the output Uri for the shot.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Resolves the shot's file in the save folder by the last segment of the output Uri.
        File shot = new File(AppPreferences.getSaveFolder(main), output.getLastPathSegment());
        // Writes a 200 x 200 green JPEG at that name and lists it in the media store. The
        // extension is removed first because addPhoto adds ".jpg" back.
        String written = TestMedia.addPhoto(shot.getParentFile(), shot.getName().replace(".jpg", ""), Color.GREEN, 200, 200);
        // Returning RESULT_OK to the home screen makes it start the editor with the written path
        // first in its list.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent toEditor = startedBy(main, ImageEditActivity.class);
        ArrayList<String> paths = toEditor.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        assertEquals(written, paths.get(0));
        ImageEditActivity cameraEditor = Robolectric.buildActivity(ImageEditActivity.class, toEditor).setup().visible().get();
        layout(cameraEditor);
        // The editor loads the photo on a worker thread, so the test waits for exactly one grid
        // item and for loading to end.
        TestMedia.waitFor(() -> GraphicsItemUtils.getGridImageItemSize() == 1
                && !GraphicsItemGroup.getInstance(cameraEditor).isLoading());
        assertEquals(written, GraphicsItemUtils.getSelectedImageItem().getImagePath());
    }
}
