/*
 * Exercises, from MainActivity under Robolectric, the pro page, the celebration after a purchase,
 * the settings list, the welcome offer and rate dialog on the result page, sharing, and the gift
 * page. Billing state is read through BillingUtils and filled by a BillingManager connection that
 * reads BillingClient's test purchases. setUp and tearDown clear those purchases and read again,
 * so each test starts unpaid. Helpers advance the main looper in 100 ms steps rather than idling
 * it. Result-page tests build the save intent once through camera and editor, then open fresh
 * result pages from that intent to count shows of the offer and the dialog.
 */
package com.jalralin.collagemaker.activity;

import static com.jalralin.collagemaker.TestMedia.click;
import static com.jalralin.collagemaker.TestMedia.layout;
import static com.jalralin.collagemaker.TestMedia.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.TestMedia;
import com.jalralin.collagemaker.activity.adapter.SettingsAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFrament;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SettingsFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.WelcomeSubFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.store.billing.BillingManager;
import com.jalralin.collagemaker.store.billing.BillingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The pro page, the welcome offer, the settings ("More") screen and the gift page, from home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProSettingsTest {

    @Before
    public void setUp() {
        // Runs before and after each test, so purchases added by one test cannot make the next one
        // start as pro.
        syncBilling();
    }

    @After
    public void tearDown() {
        syncBilling();
    }

    /** Drops the test purchases, so BillingUtils owns nothing again. */
    private static void syncBilling() {
        BillingClient.clearTestPurchases();
        // Clearing alone would leave BillingUtils with what it last read; a new read makes it own
        // nothing again.
        readPurchases();
    }

    /** Lets a billing connection read the owned purchases into BillingUtils. */
    private static void readPurchases() {
        // The manager is built with a null second argument, and one step lets its connection run
        // before it is released.
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), null);
        step();
        manager.release();
    }

    private static void buy(String sku) throws Exception {
        // The SKU is put into the JSON as both productId and purchaseToken, so each SKU gives one
        // distinct purchase. The SKU is inserted unescaped.
        BillingClient.addTestPurchase(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + sku + "\"}", ""));
    }

    /** Advances the clock a little (the pro page's carousel never stops, so idle() would not end). */
    private static void step() {
        // Runs the main-looper tasks that fall due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Home, with the entry clicked and the screen laid out. */
    private static MainActivity homeClick(int entryId) {
        // visible() attaches the window, so clicks and layout act on shown views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(entryId).performClick();
        // Stepping before and after layout lets the click's fragment work commit and then any
        // posted work run.
        step();
        layout(main);
        step();
        return main;
    }

    private static Fragment find(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        return FragmentFactory.findFragment(activity, type);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the settings row with this code. */
    private static void tapRow(MainActivity main, ListView list, int code) {
        int position = row(list, code);
        // The child index is used as the adapter position. This holds only while the list is
        // scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
        step();
        layout(main);
    }

    private static int row(ListView list, int code) {
        // Scans every adapter position for the code. A code with no row fails the test with an
        // AssertionError.
        for (int i = 0; i < list.getCount(); i++) {
            if (((SettingsAdapter) list.getAdapter()).getCodeAt(i) == code) {
                return i;
            }
        }
        throw new AssertionError("no row " + code);
    }

    private static String subtitle(ListView list, int code) {
        return text(list.getChildAt(row(list, code)), R.id.setting_subtitle);
    }

    @Test
    public void proPageShowsItsPriceCarouselAndDetailsAndBuyLeavesTheUserUnpaid() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = homeClick(R.id.btn_pro);
        SubscribeProFragment pro = (SubscribeProFragment) find(main, SubscribeProFragment.class);
        View page = pro.getView();
        // The price $7.99 must be formatted into the free-trial string.
        assertEquals(main.getString(R.string.text_free_trial_7_days, "$7.99"), text(page, R.id.tv_tip));
        RecyclerView carousel = page.findViewById(R.id.recycler_view);
        int start = carousel.computeHorizontalScrollOffset();
        // Ten steps are one second of looper time, and the carousel must have scrolled right
        // within it.
        for (int i = 0; i < 10; i++) {
            step();
        }
        assertTrue(carousel.getChildCount() > 0 && carousel.computeHorizontalScrollOffset() > start);

        View details = page.findViewById(R.id.pro_details);
        page.findViewById(R.id.tv_details).performClick();
        step();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(text(page, R.id.tv_pro_detail).contains("$7.99"));
        page.findViewById(R.id.pro_details_back_btn).performClick();
        step();
        assertEquals(View.GONE, details.getVisibility());
        // With the details opened again, a back press closes only the details and leaves the pro
        // page shown.
        page.findViewById(R.id.tv_details).performClick();
        step();
        main.onBackPressed();
        step();
        assertEquals(View.GONE, details.getVisibility());
        assertTrue(pro.isVisible());

        // With no test purchase, subscribing leaves the user unpaid and the page open, with no
        // celebration.
        page.findViewById(R.id.btn_subscribe).performClick();
        step();
        step();
        assertFalse(BillingUtils.isPro(main));
        assertTrue(pro.isVisible());
        assertNull(find(main, ProCelebrateFrament.class));
        main.onBackPressed();
        step();
        assertNull(find(main, SubscribeProFragment.class));
    }

    @Test
    public void onlyATestPurchaseClosesTheProPageIntoTheCelebrationOnce() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The purchase is added before home starts. Opening the pro page then shows the
        // celebration instead, and its needed flag is already cleared.
        buy(BillingUtils.SKU_PRO_YEARLY);
        MainActivity main = homeClick(R.id.btn_pro);
        assertTrue(BillingUtils.isPro(main));
        assertNull(find(main, SubscribeProFragment.class));
        Fragment party = find(main, ProCelebrateFrament.class);
        assertTrue(party.isVisible());
        assertFalse(AppPreferences.isProCelebrateNeeded(main));
        click(party.getView().findViewById(R.id.pro_celebrate_close));
        step();
        assertNull(find(main, ProCelebrateFrament.class));

        click(main.findViewById(R.id.nav_more));
        step();
        layout(main);
        ListView list = main.findViewById(R.id.settings_list);
        // For a pro user, the settings list starts with the pro-member header row.
        assertEquals(main.getString(R.string.setting_pro_member), text(list.getChildAt(0), R.id.setting_header_title));
    }

    @Test
    public void moreRowsToggleAutoSavePickALanguageSendFeedbackAndShowTheVersion() {
        MainActivity main = homeClick(R.id.nav_more);
        assertTrue(find(main, SettingsFragment.class).isVisible());
        ListView list = main.findViewById(R.id.settings_list);
        // Code 11 is the auto-save row: each tap flips the preference and its subtitle.
        assertEquals(main.getString(R.string.setting_auto_save_off), subtitle(list, 11));
        tapRow(main, list, 11);
        assertTrue(AppPreferences.isAutoSaveEnabled(main));
        assertEquals(main.getString(R.string.setting_auto_save_on), subtitle(list, 11));
        tapRow(main, list, 11);
        assertFalse(AppPreferences.isAutoSaveEnabled(main));
        assertEquals(main.getString(R.string.setting_auto_save_off), subtitle(list, 11));
        // Code 8 is the version row.
        assertEquals("Version 1.0", subtitle(list, 8));

        tapRow(main, list, 1);
        // Choosing item 1 of the language dialog closes it and sets Deutsch. A newly built
        // activity then reads language code "de".
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
        step();
        layout(main);
        assertFalse(dialog.isShowing());
        assertEquals("Deutsch", subtitle(list, 1));
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("de", DimenUtils.getLanguageCode(next));

        // Code 2 is feedback: it starts a SENDTO mail intent to the feedback address.
        tapRow(main, list, 2);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:collagemaker@example.com", mail.getDataString());
        click(main.findViewById(R.id.settings_back));
        step();
        assertNull(find(main, SettingsFragment.class));
    }

    @Test
    public void consumePurchasesUsesUpInAppPurchasesButKeepsTheSubscription() throws Exception {
        // Both purchases are read before home starts. Row 9 consumes the in-app remove-ads
        // purchase but leaves the yearly subscription owned.
        buy(BillingUtils.SKU_REMOVE_ADS);
        buy(BillingUtils.SKU_PRO_YEARLY);
        readPurchases();
        MainActivity main = homeClick(R.id.nav_more);
        assertTrue(BillingUtils.isAdRemoved(main));
        tapRow(main, main.findViewById(R.id.settings_list), 9);
        step();
        assertFalse(BillingUtils.isAdRemoved(main));
        assertTrue(BillingUtils.isPro(main));
    }

    /** Home -> camera -> editor -> Save: the intent of the result page. */
    private static Intent resultPageIntent() throws Exception {
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = homeClick(R.id.nav_camera);
        // The camera intent must carry a content URI with a write grant.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The URI's last segment names the file in the save folder. The test writes a green
        // 200x200 photo there before returning RESULT_OK.
        File shot = new File(AppPreferences.getSaveFolder(main), output.getLastPathSegment());
        TestMedia.addPhoto(shot.getParentFile(), shot.getName().replace(".jpg", ""), Color.GREEN, 200, 200);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class,
                startedBy(main, ImageEditActivity.class)).setup().visible().get();
        layout(editor);
        // Saving waits until exactly one grid item exists and loading has finished.
        TestMedia.waitFor(() -> GraphicsItemUtils.getGridImageItemSize() == 1
                && !GraphicsItemGroup.getInstance(editor).isLoading());
        click(editor.findViewById(R.id.btn_save));
        // Returns the intent the editor started without running it, so tests can open several
        // result pages from it.
        return startedBy(editor, ImageResultActivity.class);
    }

    /** Opens a result page, waits for its save; returns its welcome offer or null. */
    private static WelcomeSubFragment resultPage(Intent intent, ImageResultActivity[] page) throws Exception {
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class, intent).setup().get();
        // The preview shows once the save is done, and the offer is only checked after that.
        TestMedia.waitFor(() -> result.mPreviewLayout.getVisibility() == View.VISIBLE);
        // The one-element array hands the built activity back alongside the returned fragment.
        page[0] = result;
        Fragment offer = find(result, WelcomeSubFragment.class);
        // An offer, if present, must already be visible.
        assertTrue(offer == null || offer.isVisible());
        return (WelcomeSubFragment) offer;
    }

    @Test
    public void welcomeOfferOnTheResultPageStaysAfterBuyAndSkipEndsIt() throws Exception {
        Intent toResult = resultPageIntent();
        ImageResultActivity[] page = new ImageResultActivity[1];
        WelcomeSubFragment offer = resultPage(toResult, page);
        assertNotNull(offer);
        // Buying with no test purchase leaves the user unpaid and the offer open.
        click(offer.getView().findViewById(R.id.btn_pro_buy));
        step();
        assertFalse(BillingUtils.isPro(page[0]));
        assertTrue(offer.isVisible());
        click(offer.getView().findViewById(R.id.btn_pro_skip));
        step();
        assertNull(find(page[0], WelcomeSubFragment.class));
        // After a skip, a new result page from the same intent shows no offer.
        assertNull(resultPage(toResult, page));
    }

    @Test
    public void welcomeOfferSkipsProUsersAndClosesForGoodAfterItsFourthShow() throws Exception {
        Intent toResult = resultPageIntent();
        ImageResultActivity[] page = new ImageResultActivity[1];
        // A pro user gets no offer, and syncBilling then makes the user unpaid again.
        buy(BillingUtils.SKU_PRO_YEARLY);
        readPurchases();
        assertNull(resultPage(toResult, page));
        syncBilling();
        // Closing the offer on four pages in a row still lets it come back each time, but the
        // fifth page shows none.
        for (int shown = 1; shown <= 4; shown++) {
            WelcomeSubFragment offer = resultPage(toResult, page);
            assertNotNull("show " + shown, offer);
            click(offer.getView().findViewById(R.id.main_close_pro_tip));
            step();
            assertNull(find(page[0], WelcomeSubFragment.class));
        }
        assertNull(resultPage(toResult, page));
    }

    @Test
    public void cameraShareAndPreviewHandOtherAppsReadableContentUris() throws Exception {
        ImageResultActivity[] page = new ImageResultActivity[1];
        resultPage(resultPageIntent(), page);
        layout(page[0]);
        // Child 3 of the share list starts a share whose stream must be a content URI with a read
        // grant that decodes as an image through the page's resolver.
        click(page[0].mShareRecyclerView.getChildAt(3));
        Intent share = shadowOf(page[0]).getNextStartedActivity();
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(BitmapFactory.decodeStream(page[0].getContentResolver().openInputStream(uri)));
        click(page[0].findViewById(R.id.image_preview));
        // Tapping the preview must open the same URI.
        assertEquals(uri, shadowOf(page[0]).getNextStartedActivity().getData());
    }

    @Test
    public void shareAndFeedbackToAMissingAppShowAMessageAndThePageStays() throws Exception {
        ImageResultActivity[] page = new ImageResultActivity[1];
        resultPage(resultPageIntent(), page);
        layout(page[0]);
        // checkActivities(true) makes starting an activity with no matching handler throw, so the
        // page must catch it and show app_not_found.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(page[0].mShareRecyclerView.getChildAt(3));
        assertEquals(page[0].getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(page[0].isFinishing());
        // The toast is reset so the next check sees only the settings row's message.
        ShadowToast.reset();
        MainActivity main = homeClick(R.id.nav_more);
        tapRow(main, main.findViewById(R.id.settings_list), 2);
        assertEquals(main.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(find(main, SettingsFragment.class).isVisible());
    }

    @Test
    public void rateDialogShowsOncePerSavedPageUntilRateOpensTheStoreAndMoreRowsShareIt() throws Exception {
        String store = "market://details?id=com.jalralin.collagemaker";
        Intent toResult = resultPageIntent();
        ImageResultActivity[] page = new ImageResultActivity[1];
        resultPage(toResult, page);
        // The first result page shows a rate dialog, and Later dismisses it. The next page shows a
        // new dialog, where Rate opens the store and records the rating.
        AlertDialog later = (AlertDialog) ShadowDialog.getLatestDialog();
        click(later.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(later.isShowing());
        resultPage(toResult, page);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(later, rate);
        click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent open = shadowOf(page[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(store, open.getDataString());
        assertTrue(AppPreferences.hasRated(page[0]));
        resultPage(toResult, page);
        // Once rated, a new page shows no new dialog, so the latest one is still the rate dialog.
        assertSame(rate, ShadowDialog.getLatestDialog());

        MainActivity main = homeClick(R.id.nav_more);
        // Row 3 opens the store link, and row 4 sends it as plain text.
        tapRow(main, main.findViewById(R.id.settings_list), 3);
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        tapRow(main, main.findViewById(R.id.settings_list), 4);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void giftOpensTheAdPageAndBackClosesIt() {
        MainActivity main = homeClick(R.id.home_gift);
        // The gift click starts FunnyAdActivity, which is built here from the intent home started.
        ActivityController<FunnyAdActivity> controller = Robolectric.buildActivity(FunnyAdActivity.class,
                startedBy(main, FunnyAdActivity.class)).setup();
        FunnyAdActivity ad = controller.get();
        assertNotNull(ad.findViewById(R.id.funny_ad_container));
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ad.isFinishing());
        // The activity is taken through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }
}
