/*
 * Drives the store end to end under Robolectric against a local stub server from
 * TestMedia.serveStore, entering it both from the editor's sticker panel and from StoreActivity on
 * a chosen tab. Each test starts with mounted storage, one red photo in the cache's DCIM folder,
 * granted write permission, a new server and a cleared StoreManager singleton. The server reads
 * the gate and packsMissing fields through suppliers, so a test can hold a package halfway or make
 * packages fail. Helpers find fragments, rows by package name and a row's action button; tests
 * assert on the texts, files and results these lead to.
 */
package com.jalralin.collagemaker.store;

import static com.jalralin.collagemaker.TestMedia.click;
import static com.jalralin.collagemaker.TestMedia.layout;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CloudStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.storage.StorePathUtils;
import com.jalralin.collagemaker.store.bean.FontStoreInfo;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/** The store against stubs/store served on 127.0.0.1, from the editor and the store screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {
    /**
     * Replaced when a test stops it and serves again; tearDown stops whichever one is current.
     */
    private HttpServer server;
    /** When set, a package's body stops halfway until it opens. */
    private volatile CountDownLatch gate;
    /**
     * While true, package downloads fail, as the failed-download test shows by reaching progress
     * -1. It is volatile, so reads through the supplier on other threads see the test thread's
     * writes.
     */
    private volatile boolean packsMissing;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestMedia.addPhoto(new File(app().getCacheDir(), "DCIM"), "red", Color.RED, 400, 300);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = serve();
        dropStore();
    }

    @After
    public void tearDown() throws Exception {
        // A download held at the gate is released first, so nothing is left waiting on it when the
        // server stops.
        if (gate != null) {
            gate.countDown();
        }
        server.stop(0);
        dropStore();
    }

    /** The store is a process singleton, but each test has a new app (and later tests no server). */
    private static void dropStore() throws Exception {
        ReflectionHelpers.setStaticField(StoreManager.class, "instance", null);
    }

    private HttpServer serve() throws Exception {
        return TestMedia.serveStore(() -> packsMissing, () -> gate);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Searches only the activity's top-level fragments, not child fragments. It returns the first
     * instance of the type, or null, which some tests assert.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Home → Collage → a photo → Apply → Sticker: the sticker panel. */
    private static ImageEditActivity openStickerPanel() throws Exception {
        return openTool(R.id.tool_sticker);
    }

    /** Home → Collage → a photo → Apply → the tool. */
    private static ImageEditActivity openTool(int tool) throws Exception {
        ImageEditActivity editor = TestMedia.openEditor(R.id.nav_collage, 1);
        click(editor.findViewById(tool));
        layout(editor);
        layout(editor);
        return editor;
    }

    /** The sticker panel's store button → the store's pack list in the editor, loaded. */
    private static ProBannerStoreFragment openEditorStore(ImageEditActivity editor) throws Exception {
        click(fragment(editor, StickerFragment.class).getView().findViewById(R.id.more_btn));
        layout(editor);
        ProBannerStoreFragment page = fragment(editor, ProBannerStoreFragment.class);
        // The stub catalog holds three sticker packs; the page counts as loaded once all three are
        // in.
        TestMedia.waitFor(() -> page.items.size() == 3);
        return page;
    }

    private static StoreActivity openStore(int tab) throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, new Intent(app(), StoreActivity.class)
                .putExtra("EXTRA_KEY_STORE_TAB", tab)).setup().visible().get();
        layout(store);
        return store;
    }

    private static List<String> keys(List<StickerStoreInfo> items) {
        List<String> keys = new ArrayList<>();
        for (StickerStoreInfo item : items) {
            keys.add(item.packageName);
        }
        return keys;
    }

    /** The list page's row of the item (two header rows come first), scrolled into view. */
    private static View row(Activity activity, BaseStoreFragment page, String key) {
        // The two header rows shift positions, so the key at index 0 is adapter position 2. A
        // missing key gives -1 + 2 = 1, a header row, not a failure.
        int position = keys(page.items).indexOf(key) + 2;
        page.recyclerView.scrollToPosition(position);
        layout(activity);
        // A view holder exists only for a laid-out row, hence the scroll and layout first.
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's action button: the text that carries the row's item. */
    private static TextView action(View view) {
        // Depth-first with children in order; the first TextView tagged with a store item wins,
        // and null means the row has none.
        if (view instanceof TextView && view.getTag() instanceof StickerStoreInfo) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = action(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void stickerPanelStoreListsPacksARowOpensItsDetailWhoseMoreOpensTheStoreTabs() throws Exception {
        ImageEditActivity editor = openStickerPanel();
        ProBannerStoreFragment page = openEditorStore(editor);
        // The title comes from the stub catalog.
        View row = row(editor, page, "sticker_dots");
        assertEquals("Dots", text(row.findViewById(R.id.item_title)));
        click(row);
        StickerDetailFragment detail = fragment(editor, StickerDetailFragment.class);
        assertEquals("sticker_dots", detail.storeBean.packageName);
        layout(editor);
        // More starts StoreActivity. Robolectric does not launch it, so the test builds the store
        // from the started intent.
        click(detail.getView().findViewById(R.id.btn_more));

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().visible().get();
        layout(store);
        TabLayout tabs = store.findViewById(R.id.tabs_store);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // This order fixes the indexes passed to openStore: 0 Pro, 1 Stickers, 2 Fonts, 3
        // Backgrounds.
        assertEquals(Arrays.asList("Pro", "Stickers", "Fonts", "Backgrounds"), titles);
        assertEquals(1, ((ViewPager) store.findViewById(R.id.vp_store)).getCurrentItem());
        assertTrue(fragment(store, StickerStoreFragment.class).getView().isShown());
    }

    @Test
    public void catalogFillsTheTabsAlsoAPageMadeAfterItLoaded() throws Exception {
        StoreActivity store = openStore(0);
        ProBannerStoreFragment pro = fragment(store, ProBannerStoreFragment.class);
        TestMedia.waitFor(() -> pro.items.size() == 3);
        assertEquals(Arrays.asList("sticker_dots", "sticker_leaves", "sticker_gems"), keys(pro.items));
        // Before its tab is selected the background page does not exist, so it is created after
        // the catalog loaded and must still receive the items.
        assertNull(fragment(store, BackgroundStoreFragment.class));
        ((TabLayout) store.findViewById(R.id.tabs_store)).getTabAt(3).select();
        layout(store);
        BackgroundStoreFragment backgrounds = fragment(store, BackgroundStoreFragment.class);
        assertEquals(Arrays.asList("bg_pastel", "bg_earth", "bg_neon"), keys(backgrounds.items));
        // Three backgrounds plus the two header rows.
        assertEquals(5, backgrounds.recyclerView.getAdapter().getItemCount());
        assertEquals("Earth", text(row(store, backgrounds, "bg_earth").findViewById(R.id.item_title)));
        assertFalse(backgrounds.getView().findViewById(R.id.empty_icon).isShown());
    }

    @Test
    public void offlineShowsRetryAndRetryLoadsOnceTheServerIsUp() throws Exception {
        // Stopped before the store opens, so the first catalog load fails.
        server.stop(0);
        StoreActivity store = openStore(3);
        BackgroundStoreFragment page = fragment(store, BackgroundStoreFragment.class);
        View retry = page.getView().findViewById(R.id.layout_empty);
        TestMedia.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(page.items.isEmpty());

        // A new server is up; the retry button must load from it without reopening the screen.
        server = serve();
        click(page.getView().findViewById(R.id.close_retry));
        TestMedia.waitFor(() -> page.items.size() == 3);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void startedOfflineTheStickerScreenReopenedOnceTheServerIsUpShowsTheStoreAndItsPacks() throws Exception {
        server.stop(0);
        ImageEditActivity editor = openStickerPanel();
        CountDownLatch ended = new CountDownLatch(1);
        // The first download-progress callback marks the store's attempt, made while offline, as
        // over.
        StoreManager.getInstance().addDownloadProgressListener((loader, remote) -> ended.countDown());
        TestMedia.waitFor(() -> ended.getCount() == 0);
        server = serve();
        // Apply closes the panel, and tapping the sticker tool again builds it anew with the
        // server back.
        click(fragment(editor, StickerFragment.class).getView().findViewById(R.id.btn_apply));
        click(editor.findViewById(R.id.tool_sticker));
        layout(editor);
        View panel = fragment(editor, StickerFragment.class).getView();
        // The pager must reach four pages and the store button must show, both only after the
        // catalog arrived.
        TestMedia.waitFor(() -> ((ViewPager) panel.findViewById(R.id.viewPager)).getAdapter().getCount() == 4);
        assertTrue(panel.findViewById(R.id.more_btn).isShown());
    }

    @Test
    public void useOnAFontInTheStoreOpenedByMoreSelectsItInTheEditorsTextTool() throws Exception {
        // The font is downloaded first, so its row in the store offers Use.
        FontStoreInfo font = download(() -> StoreManager.getInstance().getFontList(), "font_mono_oblique");
        ImageEditActivity editor = openStickerPanel();
        click(row(editor, openEditorStore(editor), "sticker_dots"));
        layout(editor);
        click(fragment(editor, StickerDetailFragment.class).getView().findViewById(R.id.btn_more));
        Intent opened = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The started intent is reused with tab 2, the Fonts tab, so the result can be fed back
        // under the same request.
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, opened.putExtra("EXTRA_KEY_STORE_TAB", 2))
                .setup().visible().get();
        layout(store);
        ImportFontsStoreFragment page = fragment(store, ImportFontsStoreFragment.class);
        TestMedia.waitFor(() -> page.items.size() == 3);
        click(action(row(store, page, "font_mono_oblique")));
        // The store's result code and intent are handed to the editor as if the store had
        // returned.
        shadowOf(editor).receiveResult(opened, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        layout(editor);
        // Handling the result closed the sticker panel; done then ends the text edit, whose item
        // must now carry the font's path.
        assertNull(fragment(editor, StickerFragment.class));
        click(editor.findViewById(R.id.bottom_container).findViewById(R.id.btn_done));
        layout(editor);
        assertEquals(StorePathUtils.getDownloadPath(app(), "font_mono_oblique") + File.separator + font.getFileName(),
                GraphicsItemUtils.getSelectedTextItem().getFontPath());
    }

    @Test
    public void downloadUnpacksThePackWithProgressOnTheRowThenUseHandsItToTheStickerPanel() throws Exception {
        ImageEditActivity editor = openStickerPanel();
        ProBannerStoreFragment page = openEditorStore(editor);
        assertEquals("Download", text(action(row(editor, page, "sticker_dots"))));
        // With the gate set, the stub stops a package body halfway, so the download stays in
        // progress.
        gate = new CountDownLatch(1);
        click(action(row(editor, page, "sticker_dots")));
        // A two-digit percentage from 10% to 99%; neither the idle Download nor the finished Use
        // matches.
        TestMedia.waitFor(() -> text(action(row(editor, page, "sticker_dots"))).matches("[1-9][0-9]%"));
        // A purchase refresh rebinds every row; the percentage still takes no tap.
        page.refreshItems();
        layout(editor);
        assertTrue(text(action(row(editor, page, "sticker_dots"))).matches("[1-9][0-9]%"));
        assertFalse(action(row(editor, page, "sticker_dots")).hasOnClickListeners());
        // Released, the body completes and the row turns to Use.
        gate.countDown();
        TestMedia.waitFor(() -> "Use".equals(text(action(row(editor, page, "sticker_dots")))));
        String[] files = new File(StorePathUtils.getDownloadPath(app(), "sticker_dots")).list();
        Arrays.sort(files);
        // Sorted because File.list gives no order; the pack unpacks to its info.json and two
        // images.
        assertArrayEquals(new String[]{"info.json", "sticker_dots_1.png", "sticker_dots_2.png"}, files);

        click(action(row(editor, page, "sticker_dots")));
        assertNull(fragment(editor, ProBannerStoreFragment.class));
        StickerFragment stickers = fragment(editor, StickerFragment.class);
        ViewPager pager = stickers.getView().findViewById(R.id.viewPager);
        // Use leaves the store page and turns the panel's pager to the pack's page.
        assertEquals(StoreManager.getInstance().getPanelPosition("sticker_dots"), pager.getCurrentItem());
        layout(editor);
        // Only the downloaded pack's page can list its two stickers.
        TestMedia.waitFor(() -> stickers.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CloudStickerPanel
                && ((GridView) f.getView().findViewById(R.id.fragment_gridview)).getCount() == 2));
    }

    @Test
    public void detailPageDownloadsAndItsUseReturnsTheItemFromTheStore() throws Exception {
        StoreActivity store = openStore(3);
        BackgroundStoreFragment page = fragment(store, BackgroundStoreFragment.class);
        TestMedia.waitFor(() -> page.items.size() == 3);
        click(row(store, page, "bg_pastel"));
        layout(store);
        // For a background the detail is FooterStoreFragment, and its More button stays hidden.
        View detail = fragment(store, FooterStoreFragment.class).getView();
        assertFalse(detail.findViewById(R.id.btn_more).isShown());
        assertEquals("Download", text(detail.findViewById(R.id.price_text)));
        click(detail.findViewById(R.id.action_download));
        TestMedia.waitFor(() -> "Use".equals(text(detail.findViewById(R.id.price_text))));
        assertTrue(new File(StorePathUtils.getDownloadPath(app(), "bg_pastel"), "bg_pastel_2.png").isFile());
        // The list row behind the detail was updated as well.
        assertEquals("Use", text(action(row(store, page, "bg_pastel"))));

        click(detail.findViewById(R.id.action_use));
        // Use finishes the store with RESULT_OK and the item's name in STORE_AUTOSHOW_NAME.
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals("bg_pastel", shadowOf(store).getResultIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
    }

    @Test
    public void aLockedItemShowsItsPriceAndBuyingLeavesItLocked() throws Exception {
        StoreActivity store = openStore(1);
        StickerStoreFragment page = fragment(store, StickerStoreFragment.class);
        TestMedia.waitFor(() -> page.items.size() == 3);
        TextView buy = action(row(store, page, "sticker_gems"));
        // A locked item shows the stub's price instead of Download.
        assertEquals("$1.99", text(buy));
        click(buy);
        // The buy tap ends with the item still locked and the row still priced.
        assertTrue(BillingUtils.isLocked(app(), "sticker_gems"));
        assertEquals("$1.99", text(action(row(store, page, "sticker_gems"))));

        click(row(store, page, "sticker_gems"));
        layout(store);
        View panel = fragment(store, StickerDetailFragment.class).getView().findViewById(R.id.detail_panel);
        assertTrue(panel.isShown());
        assertEquals("$1.99", text(panel.findViewById(R.id.detail_price_text)));
        click(panel.findViewById(R.id.store_action_button));
        assertTrue(BillingUtils.isLocked(app(), "sticker_gems"));
        assertTrue(panel.isShown());
        // Nothing was downloaded for the locked item.
        assertFalse(new File(StorePathUtils.getDownloadPath(app(), "sticker_gems")).exists());
    }

    @Test
    public void restoreFindsNothingAndClosesItsWaitDialog() throws Exception {
        StoreActivity store = openStore(0);
        click(store.findViewById(R.id.iv_store_restore));
        // The restore's wait dialog is the latest dialog; the test waits until it closes.
        TestMedia.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With nothing to restore, the toast still reads restore_success and neither pro nor ad
        // removal is granted.
        assertEquals(store.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingUtils.isPro(store));
        assertFalse(BillingUtils.isAdRemoved(store));
    }

    @Test
    public void aFailedDownloadEndsAtMinusOneWithNoFolderAndItsRetryDownloads() throws Exception {
        StoreActivity store = openStore(2);
        ImportFontsStoreFragment page = fragment(store, ImportFontsStoreFragment.class);
        TestMedia.waitFor(() -> page.items.size() == 3);
        // From here on the stub fails package downloads.
        packsMissing = true;
        click(action(row(store, page, "font_mono_oblique")));
        // -1 is the progress a failed download leaves. Calling equals on Integer.valueOf(-1) stays
        // false, not a crash, while the progress is still null.
        TestMedia.waitFor(() -> Integer.valueOf(-1).equals(StoreManager.getInstance().getDownloadProgress("font_mono_oblique")));
        TextView retry = action(row(store, page, "font_mono_oblique"));
        // The failed row offers Retry and leaves no folder behind.
        assertEquals("Retry", text(retry));
        assertFalse(new File(StorePathUtils.getDownloadPath(app(), "font_mono_oblique")).exists());

        packsMissing = false;
        // Retry runs the download again, now with packages served.
        click(retry);
        TestMedia.waitFor(() -> "Use".equals(text(action(row(store, page, "font_mono_oblique")))));
        assertTrue(new File(StorePathUtils.getDownloadPath(app(), "font_mono_oblique"), "DejaVuSansMono-Oblique.ttf").isFile());
    }

    /** The system's permission screen denies storage, offering a rationale from then on or not. */
    private static void deny(Activity activity, boolean rationale) {
        // The permission request appears as a started activity with the system's request action.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        // The app sees this rationale flag after the denial. True fits a plain denial; false fits
        // one marked never ask again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale);
        // RESULT_OK with the names and a denied result is the form of the system's answer to a
        // permission request.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        layout(activity);
    }

    @Test
    public void aStorageDenialLeadsToTheSettingsOnlyOnceItIsForGood() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoreActivity store = openStore(3);
        BackgroundStoreFragment page = fragment(store, BackgroundStoreFragment.class);
        TestMedia.waitFor(() -> page.items.size() == 3);
        // Permission was denied up front, so this first download tap goes straight to the system
        // request.
        click(action(row(store, page, "bg_pastel")));
        deny(store, true);
        for (boolean forGood : new boolean[]{false, true}) {
            // Asked again, the storage tip comes first; its Allow asks the system.
            click(action(row(store, page, "bg_pastel")));
            layout(store);
            click(store.findViewById(R.id.storage_access_allow));
            // The first round keeps the rationale; the second drops it, which makes the denial for
            // good.
            deny(store, !forGood);
            Intent next = shadowOf(store).getNextStartedActivity();
            // The settings screen must open after the for-good denial and must not open after the
            // first one.
            assertEquals(forGood, next != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction()));
        }
        // No download ran in any round.
        assertFalse(new File(StorePathUtils.getDownloadPath(app(), "bg_pastel")).exists());
    }

    /** Downloads the item through the store (its catalog loaded first) and waits until it is there. */
    private static <T extends StickerStoreInfo> T download(Supplier<List<T>> items, String key) throws Exception {
        // The catalog loads asynchronously, so the helper waits for the key. The copy into an
        // ArrayList<StickerStoreInfo> is needed because keys takes List<StickerStoreInfo>, and
        // List<T> is not one.
        TestMedia.waitFor(() -> keys(new ArrayList<StickerStoreInfo>(items.get())).contains(key));
        T item = items.get().get(keys(new ArrayList<StickerStoreInfo>(items.get())).indexOf(key));
        StoreManager.getInstance().download(item);
        // Finished means no progress entry remains for the key and the pack counts as downloaded.
        TestMedia.waitFor(() -> StoreManager.getInstance().getDownloadProgress(key) == null
                && StoreManager.isDownloaded(item));
        return item;
    }

    @Test
    public void downloadedBackgroundIsAPatternOnScreenAndInTheSaveAndADownloadedFontAppliesToText() throws Exception {
        download(() -> StoreManager.getInstance().getBackgroundList(), "bg_pastel");
        FontStoreInfo font = download(() -> StoreManager.getInstance().getFontList(), "font_mono_oblique");
        ImageEditActivity editor = openTool(R.id.tool_layout);
        click(editor.findViewById(R.id.btn_collage_background));
        layout(editor);
        RecyclerView patterns = editor.findViewById(R.id.bg_pattern_list);
        File image = new File(StorePathUtils.getDownloadPath(app(), "bg_pastel"), "bg_pastel_1.png");
        // The item at count - 2 is the one the source assert below expects to be the downloaded
        // pastel pattern.
        int builtIn = patterns.getAdapter().getItemCount() - 2;
        patterns.scrollToPosition(builtIn);
        layout(editor);
        click(patterns.findViewHolderForAdapterPosition(builtIn).itemView);
        layout(editor);
        // The image's top-left pixel is the colour that both the screen and the saved collage must
        // nearly match.
        int colour = BitmapFactory.decodeFile(image.getPath()).getPixel(0, 0);
        Bitmap screen = TestMedia.screen(editor.findViewById(R.id.display_container));
        assertEquals(Uri.fromFile(image), GraphicsItemUtils.getGridContainerItem().getBackgroundSource());
        // Pixel (1,1) of the display container is compared with a tolerance through
        // TestMedia.near.
        assertTrue(TestMedia.near(colour, screen.getPixel(1, 1)));
        editor.onBackPressed();
        layout(editor);

        click(editor.findViewById(R.id.tool_text));
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Store");
        // The text item is taken now, before the font panel opens, so its font path can be read
        // afterwards.
        BackgroundItem text = GraphicsItemUtils.getSelectedTextItem();
        click(editor.findViewById(R.id.bottom_container).findViewById(R.id.btn_done));
        View panel = fragment(editor, ImageTextFragment.class).getView();
        click(panel.findViewById(R.id.btn_font));
        RecyclerView fonts = panel.findViewById(R.id.text_font_recyclerView);
        // The downloaded font is the last row of the font list.
        int last = fonts.getAdapter().getItemCount() - 1;
        fonts.scrollToPosition(last);
        layout(editor);
        assertEquals("Mono Oblique", text(fonts.findViewHolderForAdapterPosition(last).itemView));
        TestMedia.tapRow(editor, fonts, last);
        String path = StorePathUtils.getDownloadPath(app(), "font_mono_oblique") + File.separator + font.getFileName();
        assertEquals(path, text.getFontPath());
        click(panel.findViewById(R.id.btn_apply));
        layout(editor);

        // The saved bitmap must carry the pattern too, not only the screen.
        Bitmap saved = TestMedia.save(editor);
        assertTrue(TestMedia.near(colour, saved.getPixel(1, 1)));
    }
}
