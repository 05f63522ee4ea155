/*
 * Exercises the editor's text and doodle tools under Robolectric with native graphics. setUp adds
 * a red and a blue photo and opens the collage editor on both, storing it in the editor field that
 * the instance helpers use; the local click lays the editor out after every click so later reads
 * see the new views. Text tests type into the edit field, switch the text tool's panels and check
 * the BackgroundItem held by ItemManager together with pixels counted on screen and in the saved
 * image; the font-import tests carry FileSelectorActivity's result back into the editor by hand
 * and walk its folder browser. Doodle tests draw strokes on the doodle view, placed as shares of
 * the collage, and check pixels after eraser, undo, redo, apply and cancel.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.fragment.commonfragment.FileBrowserFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircleDrawableView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The text tool (typing, colour, background, snap, fonts, font import) and the doodle tool, from home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDoodleTest {
    /**
     * The colour at row 5 of both the text colour list and the doodle colour list, as the tests
     * expect it.
     */
    private static final int PURPLE = Color.parseColor("#9C27B0");
    /**
     * Opened anew by setUp before each test; every instance helper acts on it.
     */
    private ImageEditActivity editor;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        TestMedia.addPhoto(dir, "red", Color.RED, 400, 300);
        TestMedia.addPhoto(dir, "blue", Color.BLUE, 300, 400);
        // The editor opens with the collage tool on both photos.
        editor = TestMedia.openEditor(R.id.nav_collage, 1, 2);
    }

    // ---- driving the app ----

    private void click(View view) {
        TestMedia.click(view);
        layout(editor);
    }

    /** A tap on the collage (the item view) at the middle of rect. */
    private void tap(RectF rect) {
        // Taps the middle of rect, a rect in item-view coordinates such as one from bounds.
        TestMedia.tap(editor.findViewById(R.id.item_view), rect.centerX(), rect.centerY());
    }

    /** The typing row's Done or Cancel. */
    private void typingRow(int id) {
        // Done and Cancel are looked up inside the bottom container, which holds the typing row.
        click(editor.findViewById(R.id.bottom_container).findViewById(id));
    }

    /** Drags the seek bar from its start to its end (full transparency). */
    private void seekToEnd(SeekBar bar) {
        // Drags from x 0 to the bar's full width, past both paddings, so the bar reaches its
        // maximum.
        TestMedia.drag(bar, 0, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
    }

    private View inText(int id) {
        // Finds a view in the open text tool's panel; it throws if the tool is closed.
        return FragmentFactory.findFragment(editor, ImageTextFragment.class).getView().findViewById(id);
    }

    /** The text tool, on a new text typed in with the keyboard tab, then Done. */
    private BackgroundItem addText(String text) {
        // Setting the field's text goes straight into the selected text item, which is read before
        // Done so the same item is returned.
        click(editor.findViewById(R.id.tool_text));
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        typingRow(R.id.btn_done);
        return item;
    }

    /** Where the item is shown now (drawing places it on the collage at its present size). */
    private RectF bounds(BackgroundItem item) {
        // Drawing the screen first lays the item out at the collage's current size, so the mapped
        // bounds match what is shown.
        screen();
        return item.getMappedBounds();
    }

    private Bitmap screen() {
        return TestMedia.screen(editor.findViewById(R.id.item_view));
    }

    /** Pixels near color inside the display rect, in an image of the collage of any size. */
    private static int count(Bitmap image, RectF rect, int color) {
        // Scales the display rect to the image so the same rect works on the screen capture and on
        // a larger or smaller saved image; with a 1200-wide save of a 600-wide grid, scale is 2
        // and a left edge of 10.3 starts at column (int) 20.6 = 20.
        float scale = (float) image.getWidth() / GraphicsItemUtils.getGridContainerItem().getWidth();
        int n = 0;
        // Loops are clipped to the image, so a rect reaching past its edge counts only pixels
        // inside it; an empty rect counts 0.
        for (int x = Math.max(0, (int) (rect.left * scale)); x < Math.min(image.getWidth(), rect.right * scale); x++) {
            for (int y = Math.max(0, (int) (rect.top * scale)); y < Math.min(image.getHeight(), rect.bottom * scale); y++) {
                n += TestMedia.near(image.getPixel(x, y), color) ? 1 : 0;
            }
        }
        return n;
    }

    /** Whether the image has that colour at (fx, fy), in shares of its size. */
    private static boolean at(Bitmap image, float fx, float fy, int color) {
        // Fractions are truncated to pixels, e.g. fx 0.5 in a 600-wide image reads column 300; fx
        // must stay below 1 to stay inside the image.
        return TestMedia.near(image.getPixel((int) (fx * image.getWidth()), (int) (fy * image.getHeight())), color);
    }

    /**
     * Collects the text of every laid-out row; a textId of 0 means each row is itself a TextView.
     */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = textId != 0 ? row.findViewById(textId) : (TextView) row;
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Waits until the browser lists these names. */
    private static void waitForRows(Activity activity, RecyclerView list, String names) throws Exception {
        // Lays the activity out on each check and compares the list's toString form, such as
        // "[More, Mono.ttf]", so order and exact names both matter.
        TestMedia.waitFor(() -> {
            layout(activity);
            return rowTexts(list, R.id.fileName).toString().equals(names);
        });
    }

    private static File copyFont(String asset, File file) throws Exception {
        // Parent folders are created first so nested targets such as More/Serif.ttf can be
        // written.
        file.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/" + asset);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    // ---- text ----

    @Test
    public void typedTextGoesIntoTheItemAndShowsOnTheCollageAndInTheSavedImage() throws Exception {
        // One line: no alignment row.
        BackgroundItem item = addText("Hello");
        // Since no text has been added before, the new item is the first in ItemManager's list,
        // which is checked at the end.
        View row = editor.findViewById(R.id.content_container);
        assertFalse(row.isShown());
        click(inText(R.id.btn_keyboard));
        EditText field = editor.findViewById(R.id.edit_text);
        assertTrue(editor.findViewById(R.id.bottom_container).isShown());
        assertEquals("Hello", field.getText().toString());
        field.setText("Hello\nWorld");
        assertEquals("Hello\nWorld", item.getText());
        assertEquals(2, item.getLineCount());
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        // A new text is placed at the collage's centre, within half a pixel.
        assertEquals(grid.getWidth() / 2f, bounds(item).centerX(), 0.5f);
        assertEquals(grid.getHeight() / 2f, bounds(item).centerY(), 0.5f);
        View done = editor.findViewById(R.id.bottom_container).findViewById(R.id.btn_done);
        assertTrue(done.isShown());
        click(done);
        // Two lines: the alignment row is offered, and its left button lays the text out left.
        assertTrue(row.isShown());
        click(row.findViewById(R.id.btn_left));
        assertEquals(Layout.Alignment.ALIGN_NORMAL, item.getAlignment());
        assertTrue(row.findViewById(R.id.btn_left).isSelected());

        click(inText(R.id.btn_apply));
        assertNull(FragmentFactory.findFragment(editor, ImageTextFragment.class));
        assertEquals(item, ItemManager.getInstance().getItems().get(0));
        assertEquals("Hello\nWorld", item.getText());
        RectF bounds = bounds(item);
        // More than 100 white pixels inside the text's bounds, both on screen and in the saved
        // image, which is scaled by count.
        assertTrue(count(screen(), bounds, Color.WHITE) > 100);
        assertTrue(count(TestMedia.save(editor), bounds, Color.WHITE) > 100);
    }

    @Test
    public void aTextKeepsItsPlaceAndSizeOnTheCollageWhenTheDisplayResizes() {
        click(editor.findViewById(R.id.tool_text));
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Move");
        BackgroundItem item = GraphicsItemUtils.getSelectedTextItem();
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        RectF bounds = bounds(item);
        // The text is dragged a fifth of the collage width to the right while the keyboard panel
        // is still open.
        TestMedia.drag(editor.findViewById(R.id.item_view), bounds.centerX(), bounds.centerY(),
                bounds.centerX() + grid.getWidth() / 5f, bounds.centerY());
        int width = grid.getWidth();
        float place = bounds(item).centerX() / width;
        float size = bounds(item).width() / width;
        // Without the keyboard's panel the collage takes more room.
        typingRow(R.id.btn_done);
        // The collage must grow by over 5 percent, so the check below would fail if the text kept
        // its pixel position instead of its share.
        assertTrue(grid.getWidth() > width * 1.05f);
        assertEquals(place, bounds(item).centerX() / grid.getWidth(), 0.01f);
        assertEquals(size, bounds(item).width() / grid.getWidth(), 0.01f);
    }

    @Test
    public void cancelPutsAnEditedTextBackAndDropsANewOne() {
        BackgroundItem item = addText("Keep");
        click(inText(R.id.btn_apply));
        // Tapping the applied text selects it, so reopening the tool edits it instead of adding
        // one.
        tap(bounds(item));
        click(editor.findViewById(R.id.tool_text));
        EditText field = editor.findViewById(R.id.edit_text);
        assertEquals("Keep", field.getText().toString());
        field.setText("Changed");
        // Edits reach the item at once, so Cancel must undo them.
        assertEquals("Changed", item.getText());
        // Styled too, then back to the keyboard tab and Cancel: all of it goes back.
        typingRow(R.id.btn_done);
        click(inText(R.id.btn_font_color));
        TestMedia.tapRow(editor, (RecyclerView) inText(R.id.recycler_view), 5);
        assertEquals(PURPLE, item.getTextColor());
        click(inText(R.id.btn_keyboard));
        typingRow(R.id.btn_cancel);
        assertNull(FragmentFactory.findFragment(editor, ImageTextFragment.class));
        assertEquals("Keep", item.getText());
        // White is the colour the item had before this session.
        assertEquals(Color.WHITE, item.getTextColor());

        click(editor.findViewById(R.id.tool_text));
        ((EditText) editor.findViewById(R.id.edit_text)).setText("New");
        // A new text is already an item while typing; Cancel takes it out again.
        assertEquals(2, ItemManager.getInstance().getItems().size());
        typingRow(R.id.btn_cancel);
        assertEquals(1, ItemManager.getInstance().getItems().size());
        assertEquals("Keep", ((BackgroundItem) ItemManager.getInstance().getItems().get(0)).getText());
    }

    @Test
    public void tappingAnotherTextWhileTheToolIsOpenEditsThatOne() {
        BackgroundItem first = addText("One");
        RectF at = bounds(first);
        // The first text is dragged up to a third of its centre height so the second, which
        // appears at the centre, does not cover it.
        TestMedia.drag(editor.findViewById(R.id.item_view), at.centerX(), at.centerY(), at.centerX(), at.centerY() / 3);
        click(inText(R.id.btn_apply));
        BackgroundItem second = addText("Two");
        click(inText(R.id.btn_font_color));
        // With the colour panel open on the second text, a tap on the first makes the tool edit
        // the first.
        tap(bounds(first));
        click(inText(R.id.btn_font_color));
        TestMedia.tapRow(editor, (RecyclerView) inText(R.id.recycler_view), 5);
        assertEquals(PURPLE, first.getTextColor());
        // The colour reaches only the first text, and typing then changes only its text.
        assertEquals(Color.WHITE, second.getTextColor());
        click(inText(R.id.btn_keyboard));
        EditText field = editor.findViewById(R.id.edit_text);
        assertEquals("One", field.getText().toString());
        field.setText("One!");
        assertEquals("One!", first.getText());
        assertEquals("Two", second.getText());
    }

    @Test
    public void closingTheKeyboardClosesTheToolKeepingTheTextButNotAnEmptyOne() {
        // The system keyboard opens and then closes again (what KeyboardHelper reports).
        click(editor.findViewById(R.id.tool_text));
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Typed");
        ImageTextFragment tool = (ImageTextFragment) FragmentFactory.findFragment(editor, ImageTextFragment.class);
        // The height 500 and the true flag stand for the keyboard opening, then 0 and false for it
        // closing.
        tool.onSoftKeyboardStateChanged(500, true);
        tool.onSoftKeyboardStateChanged(0, false);
        // The tool closes on the main looper, so it is run before the check.
        ShadowLooper.idleMainLooper();
        assertNull(FragmentFactory.findFragment(editor, ImageTextFragment.class));
        assertEquals("Typed", ((BackgroundItem) ItemManager.getInstance().getItems().get(0)).getText());

        click(editor.findViewById(R.id.tool_text));
        tool = (ImageTextFragment) FragmentFactory.findFragment(editor, ImageTextFragment.class);
        tool.onSoftKeyboardStateChanged(500, true);
        tool.onSoftKeyboardStateChanged(0, false);
        ShadowLooper.idleMainLooper();
        // The second session typed nothing, so its empty text is dropped and only the first item
        // remains.
        assertEquals(1, ItemManager.getInstance().getItems().size());
    }

    @Test
    public void colourPanelSetsColourOutlineShadowAndOpacity() throws Exception {
        BackgroundItem item = addText("Hi");
        click(inText(R.id.btn_font_color));
        TestMedia.tapRow(editor, (RecyclerView) inText(R.id.recycler_view), 5);
        assertEquals(PURPLE, item.getTextColor());
        click(inText(R.id.switch_outline));
        assertTrue(item.isOutlineEnabled());
        click(inText(R.id.switch_shadow));
        // A click on the shadow switch turns shadow off, so shadow starts on for a new text.
        assertFalse(item.isShadowEnabled());
        RectF bounds = bounds(item);
        Bitmap shown = screen();
        // At least 50 purple pixels show the colour applied, and at least 20 white ones the
        // outline.
        assertTrue(count(shown, bounds, PURPLE) > 50);
        // The outline round dark text is white.
        assertTrue(count(shown, bounds, Color.WHITE) > 20);

        SeekBar opacity = (SeekBar) inText(R.id.opacity_seekbar);
        seekToEnd(opacity);
        // The bar measures transparency: at its end progress is 100, the label reads "0%", and no
        // purple pixel is left.
        assertEquals(100, item.getOpacityProgress());
        assertEquals("0%", ((TextView) inText(R.id.opacity_progress)).getText().toString());
        assertEquals(0, count(screen(), bounds, PURPLE));
        // A new text takes the transparency last chosen.
        click(inText(R.id.btn_apply));
        // The new text starts with the last chosen transparency of 100.
        assertEquals(100, addText("Next").getOpacityProgress());
    }

    @Test
    public void backgroundPanelSetsColourGradientTransparencyAndNone() throws Exception {
        BackgroundItem item = addText("Bg");
        click(inText(R.id.btn_background));
        ViewGroup colours = (ViewGroup) inText(R.id.color_selector_layout);
        // Child 2 of the colour row sets black.
        click(colours.getChildAt(2));
        assertEquals(Color.BLACK, item.getBackgroundColor());
        RectF bounds = bounds(item);
        // The background fills over half the text's bounds, since more than width times height
        // over 2 pixels are black.
        assertTrue(count(screen(), bounds, Color.BLACK) > bounds.width() * bounds.height() / 2);
        click(inText(R.id.btn_apply));
        bounds = bounds(item);
        assertTrue(count(TestMedia.save(editor), bounds, Color.BLACK) > 100);

        // The applied text is tapped, the tool reopened and its typing row closed, to restyle the
        // same item.
        tap(bounds);
        click(editor.findViewById(R.id.tool_text));
        typingRow(R.id.btn_done);
        click(inText(R.id.btn_background));
        ViewGroup gradients = (ViewGroup) inText(R.id.gradient_selector_layout);
        click(gradients.getChildAt(1));
        // The gradient's index comes from the tapped circle view, and picking it replaces the
        // black fill entirely.
        assertEquals(((CircleDrawableView) gradients.getChildAt(1)).getIndex(), item.getGradientIndex());
        assertFalse(item.isDefaultBackground());
        assertEquals(0, count(screen(), bounds(item), Color.BLACK));
        seekToEnd((SeekBar) inText(R.id.opacity_seekbar));
        // Unlike the text opacity, this bar sets the background's transparency, 100 at the end.
        assertEquals(100, item.getTransparency());
        click(((ViewGroup) inText(R.id.color_selector_layout)).getChildAt(0));
        // Child 0 of the colour row turns the background back to its default.
        assertTrue(item.isDefaultBackground());
    }

    @Test
    public void snapSwitchTurnsSnapOffWithItsTipAndNewTextsFollowIt() throws Exception {
        BackgroundItem item = addText("Snap");
        click(inText(R.id.btn_snap));
        View snap = inText(R.id.switch_snap);
        assertTrue(item.isSnapEnabled() && ((Checkable) snap).isChecked());
        float centreX = bounds(item).centerX();
        View itemView = editor.findViewById(R.id.item_view);
        RectF bounds = bounds(item);
        // Snap on: a small drag keeps the text on the collage's centre line.
        TestMedia.drag(itemView, bounds.centerX(), bounds.centerY(), bounds.centerX() + 5, bounds.centerY());
        // With snap on, a 5-pixel drag leaves the centre exactly where it was, within half a
        // pixel.
        assertEquals(centreX, bounds(item).centerX(), 0.5f);

        click(snap);
        assertFalse(item.isSnapEnabled());
        TextView tip = editor.findViewById(R.id.snap_tip);
        assertTrue(tip.isShown());
        assertEquals(editor.getString(R.string.hint_font_snap_off), tip.getText().toString());
        // After one second on the main looper the tip is hidden again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(tip.isShown());
        TestMedia.drag(itemView, bounds.centerX(), bounds.centerY(), bounds.centerX() + 5, bounds.centerY());
        // With snap off the same drag moves the text the full 5 pixels.
        assertEquals(centreX + 5, bounds(item).centerX(), 0.5f);
        click(inText(R.id.btn_apply));
        // Snap off is stored in the preferences as mode 2, and the next new text starts with snap
        // off.
        assertEquals(2, AppPreferences.getTextSnapMode(editor));
        assertFalse(addText("Next").isSnapEnabled());
    }

    @Test
    public void fontPanelAppliesAShippedFont() throws Exception {
        BackgroundItem item = addText("Wide");
        Bitmap before = screen();
        RectF oldBounds = bounds(item);
        click(inText(R.id.btn_font));
        RecyclerView fonts = (RecyclerView) inText(R.id.text_font_recyclerView);
        // The row list is read with textId 0 since font rows are TextViews themselves.
        List<String> names = rowTexts(fonts, 0);
        int mono = names.indexOf("DejaVuSansMono");
        // The shipped font is expected after the first two rows; the list is shown if it is not.
        assertTrue(names.toString(), mono > 1);
        TestMedia.tapRow(editor, fonts, mono);
        // Shipped fonts are stored with the asset prefix and their path inside assets.
        assertEquals(BackgroundItem.ASSET_PREFIX + "fonts/DejaVuSansMono.ttf", item.getFontPath());
        assertNotEquals(Typeface.DEFAULT, item.getTypeface());
        // The monospaced font changes the text's width by more than half a pixel, and the screen
        // with it.
        assertNotEquals(oldBounds.width(), bounds(item).width(), 0.5f);
        assertFalse(before.sameAs(screen()));
        click(inText(R.id.btn_apply));
        assertEquals(BackgroundItem.ASSET_PREFIX + "fonts/DejaVuSansMono.ttf", item.getFontPath());
    }

    @Test
    public void importedFontComesBackAsFontPathAndTheBrowserRemembersItsFolder() throws Exception {
        BackgroundItem item = addText("Font");
        click(inText(R.id.btn_font));
        // Row 0 of the font list starts FileSelectorActivity for a result.
        TestMedia.tapRow(editor, (RecyclerView) inText(R.id.text_font_recyclerView), 0);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FileSelectorActivity.class.getName(), request.intent.getComponent().getClassName());

        File fonts = new File(Environment.getExternalStorageDirectory(), "Fonts");
        // Mono.ttf and a font in a hidden folder are added through TestMedia.addFile; Serif.ttf,
        // in the More subfolder, is not.
        File mono = copyFont("DejaVuSansMono.ttf", new File(fonts, "Mono.ttf"));
        File serif = copyFont("DejaVuSerif.ttf", new File(fonts, "More/Serif.ttf"));
        TestMedia.addFile(mono);
        // The font in the .hidden folder is one the list must leave out.
        TestMedia.addFile(copyFont("DejaVuSerif.ttf", new File(fonts, ".hidden/Hidden.ttf")));
        // The selector is built from the same intent the editor started, so its result can be sent
        // back to the editor.
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, request.intent)
                .setup().visible().get();
        RecyclerView list = selector.findViewById(R.id.font_list);
        TestMedia.waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(selector);
        List<String> names = rowTexts(list, R.id.fileName);
        assertFalse(names.contains("Hidden.ttf"));
        // Choosing Mono finishes the selector with RESULT_OK and the font's absolute path in
        // FONT_PATH.
        TestMedia.click(list.getChildAt(names.indexOf("Mono.ttf")));
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent data = shadowOf(selector).getResultIntent();
        assertEquals(mono.getAbsolutePath(), data.getStringExtra("FONT_PATH"));

        // The result is delivered to the editor by hand, as Robolectric does not pass it between
        // these activities.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        layout(editor);
        assertEquals(mono.getAbsolutePath(), item.getFontPath());
        // The imported font is applied to the item and its name, without extension, joins the font
        // list.
        assertTrue(rowTexts((RecyclerView) inText(R.id.text_font_recyclerView), 0).contains("Mono"));

        // The browser opens in the folder of the last import: folders first, with their counts.
        FileSelectorActivity again = Robolectric.buildActivity(FileSelectorActivity.class, request.intent)
                .setup().visible().get();
        TestMedia.click(again.findViewById(R.id.btn_browse));
        FileBrowserFragment browser = (FileBrowserFragment) FragmentFactory.findFragment(again, FileBrowserFragment.class);
        RecyclerView files = browser.getView().findViewById(R.id.recycleView);
        // Folders come before files, and More's info line reads its font count of one.
        waitForRows(again, files, "[More, Mono.ttf]");
        TestMedia.waitFor(() -> {
            layout(again);
            return rowTexts(files, R.id.fileInfo).get(0).equals(again.getString(R.string.font_count_one, 1));
        });
        // The toolbar subtitle shows the folder's path, here the Fonts folder of the last import.
        assertEquals(fonts.getAbsolutePath(), ((Toolbar) again.findViewById(R.id.toolbar)).getSubtitle().toString());
        TestMedia.click(files.getChildAt(0));
        // Opening More lists only Serif.ttf.
        waitForRows(again, files, "[Serif.ttf]");
        // Back goes up a folder, and at the storage's root leaves the browser.
        again.onBackPressed();
        waitForRows(again, files, "[More, Mono.ttf]");
        // From Fonts a back press goes up to the storage root, whose list holds Fonts.
        again.onBackPressed();
        TestMedia.waitFor(() -> {
            layout(again);
            return rowTexts(files, R.id.fileName).contains("Fonts");
        });
        // At the storage root back closes the browser but leaves the selector open.
        again.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(FragmentFactory.findFragment(again, FileBrowserFragment.class));
        assertFalse(again.isFinishing());
        TestMedia.click(again.findViewById(R.id.btn_browse));
        RecyclerView reopened = FragmentFactory.findFragment(again, FileBrowserFragment.class).getView()
                .findViewById(R.id.recycleView);
        // Reopened, the browser starts in the Fonts folder again.
        waitForRows(again, reopened, "[More, Mono.ttf]");
        TestMedia.click(reopened.getChildAt(0));
        waitForRows(again, reopened, "[Serif.ttf]");
        TestMedia.click(reopened.getChildAt(0));
        assertEquals(serif.getAbsolutePath(), shadowOf(again).getResultIntent().getStringExtra("FONT_PATH"));
        // Picking Serif returns its path and stores its folder, More, under ImportFontDirPath.
        assertEquals(serif.getParent(), AppPreferences.getPreferences(again).getString("ImportFontDirPath", null));
    }

    /** The text tool's font import, then its folder browser, which opens in the last import's folder. */
    private FileSelectorActivity browse(File folder) {
        // Each call adds a text, opens the font panel and starts the import; the last folder is
        // set before the selector is built so browse opens there.
        addText("Font");
        click(inText(R.id.btn_font));
        TestMedia.tapRow(editor, (RecyclerView) inText(R.id.text_font_recyclerView), 0);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        AppPreferences.setLastFontFolder(editor, folder.getAbsolutePath());
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, request).setup().visible().get();
        TestMedia.click(selector.findViewById(R.id.btn_browse));
        return selector;
    }

    @Test
    public void browserOpenedOutsideTheStorageLeavesAtTheFilesystemRoot() throws Exception {
        File start = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Fonts");
        start.mkdirs();
        FileSelectorActivity selector = browse(start);
        Toolbar toolbar = selector.findViewById(R.id.toolbar);
        // Walks from the cache Fonts folder up each parent to the filesystem root, waiting for the
        // subtitle to show each folder before pressing back; getParentFile of the root is null,
        // which ends the loop.
        for (File dir = start; dir != null; dir = dir.getParentFile()) {
            String path = dir.getPath();
            TestMedia.waitFor(() -> path.equals(String.valueOf(toolbar.getSubtitle())));
            selector.onBackPressed();
        }
        // The last press, at the root, closes the browser but leaves the selector running.
        ShadowLooper.idleMainLooper();
        assertNull(FragmentFactory.findFragment(selector, FileBrowserFragment.class));
        assertFalse(selector.isFinishing());
    }

    @Test
    public void browserShowsTheLastOfTwoFoldersOpenedInQuickSuccession() throws Exception {
        File many = new File(Environment.getExternalStorageDirectory(), "Fonts/Many");
        // Folder 0 holds the one real font; folders 1 to 199 each get 200 empty .ttf files, 39,800
        // in all, so counting Many's contents takes a while.
        copyFont("DejaVuSerif.ttf", new File(many, "0/Serif.ttf"));
        for (int i = 1; i < 200; i++) {
            new File(many, String.valueOf(i)).mkdirs();
            for (int j = 0; j < 200; j++) {
                new File(many, i + "/" + j + ".ttf").createNewFile();
            }
        }
        FileSelectorActivity selector = browse(many.getParentFile());
        RecyclerView files = FragmentFactory.findFragment(selector, FileBrowserFragment.class).getView()
                .findViewById(R.id.recycleView);
        // Fonts lists Many with a count of 200 folders.
        TestMedia.waitFor(() -> {
            layout(selector);
            return rowTexts(files, R.id.fileInfo).contains(selector.getString(R.string.folder_count_other, 200));
        });
        // Fonts holds only Many here, so the first row opens it.
        TestMedia.tap(files.getChildAt(0));
        // Many's folders show at once, their fonts still being counted, and the first is opened.
        TestMedia.waitFor(() -> {
            layout(selector);
            return rowTexts(files, R.id.fileName).contains("0");
        });
        TestMedia.tap(files.getChildAt(0));
        // Many's loader, counting still, posts after the first folder's: it must not bring Many back.
        Thread.sleep(1000);
        // The list must still show folder 0's contents, not Many's.
        waitForRows(selector, files, "[Serif.ttf]");
    }

    // ---- doodle ----

    /** A finger stroke on the doodle surface, in shares of the collage. */
    private void stroke(float fx0, float fy0, float fx1, float fy1) {
        // Converts shares to pixels on the collage, e.g. 0.2 and 0.25 on a 600x800 grid give (120,
        // 200).
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        TestMedia.drag(editor.findViewById(R.id.doodle_view), fx0 * grid.getWidth(), fy0 * grid.getHeight(),
                fx1 * grid.getWidth(), fy1 * grid.getHeight());
    }

    private View inDoodle(int id) {
        return FragmentFactory.findFragment(editor, ImageDoodleFragment.class).getView().findViewById(id);
    }

    @Test
    public void doodleDrawsErasesUndoesRedoesAndIsSaved() throws Exception {
        click(editor.findViewById(R.id.tool_doodle));
        assertTrue(editor.findViewById(R.id.doodle_view).isShown());
        click(inDoodle(R.id.btn_color));
        TestMedia.tapRow(editor, (RecyclerView) inDoodle(R.id.color_selector_rv), 5);
        stroke(0.2f, 0.25f, 0.8f, 0.25f);
        // A horizontal purple stroke a quarter of the way down, from 0.2 to 0.8 of the width,
        // shows at both 0.5 and 0.3.
        assertTrue(at(screen(), 0.5f, 0.25f, PURPLE) && at(screen(), 0.3f, 0.25f, PURPLE));

        // From the colours, the width button goes back to the brush; the mode icon takes the eraser.
        click(inDoodle(R.id.paint_width));
        assertTrue(inDoodle(R.id.width_icon_5).isShown());
        click(inDoodle(R.id.doodle_mode_icon));
        assertEquals(editor.getString(R.string.doodle_eraser), ((TextView) inDoodle(R.id.tv_brush)).getText());
        click(inDoodle(R.id.width_icon_5));
        // A vertical eraser stroke through x 0.5 cuts the purple line there but leaves it at 0.3.
        stroke(0.5f, 0.15f, 0.5f, 0.35f);
        assertFalse(at(screen(), 0.5f, 0.25f, PURPLE));
        assertTrue(at(screen(), 0.3f, 0.25f, PURPLE));
        // Undo restores the erased part; redo erases it again.
        click(inDoodle(R.id.btn_undo));
        assertTrue(at(screen(), 0.5f, 0.25f, PURPLE));
        click(inDoodle(R.id.btn_redo));
        assertFalse(at(screen(), 0.5f, 0.25f, PURPLE));

        // Apply closes the tool and hides the doodle view, and the saved image keeps the erased
        // gap.
        click(inDoodle(R.id.btn_apply));
        assertNull(FragmentFactory.findFragment(editor, ImageDoodleFragment.class));
        assertFalse(editor.findViewById(R.id.doodle_view).isShown());
        Bitmap saved = TestMedia.save(editor);
        assertTrue(at(saved, 0.3f, 0.25f, PURPLE));
        assertFalse(at(saved, 0.5f, 0.25f, PURPLE));
    }

    @Test
    public void doodleCancelAndUndoReachBackOnlyToTheSessionsStart() {
        // The colour strokes are expected in when no colour has been picked.
        int red = Color.parseColor("#F44336");
        // A doodle begun and cancelled leaves nothing behind.
        click(editor.findViewById(R.id.tool_doodle));
        stroke(0.2f, 0.25f, 0.8f, 0.25f);
        click(inDoodle(R.id.btn_cancel));
        // A cancelled first session leaves no doodle item.
        assertNull(GraphicsItemUtils.getDoodleItem());

        click(editor.findViewById(R.id.tool_doodle));
        stroke(0.2f, 0.25f, 0.8f, 0.25f);
        click(inDoodle(R.id.btn_apply));
        click(editor.findViewById(R.id.tool_doodle));
        stroke(0.2f, 0.75f, 0.8f, 0.75f);
        // Two undos in the new session remove only its own stroke; the stroke applied earlier
        // stays.
        click(inDoodle(R.id.btn_undo));
        click(inDoodle(R.id.btn_undo));
        assertTrue(at(screen(), 0.5f, 0.25f, red));
        assertFalse(at(screen(), 0.5f, 0.75f, red));
        click(inDoodle(R.id.btn_redo));
        assertTrue(at(screen(), 0.5f, 0.75f, red));
        // Cancel drops the session's redone stroke and keeps the earlier applied one.
        click(inDoodle(R.id.btn_cancel));
        assertFalse(at(screen(), 0.5f, 0.75f, red));
        assertTrue(at(screen(), 0.5f, 0.25f, red));
    }
}
