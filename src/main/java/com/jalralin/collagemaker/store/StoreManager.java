package com.jalralin.collagemaker.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.storage.StorePathUtils;
import com.jalralin.collagemaker.store.bean.BgStoreInfo;
import com.jalralin.collagemaker.store.bean.ColoredStoreItem;
import com.jalralin.collagemaker.store.bean.FontStoreInfo;
import com.jalralin.collagemaker.store.bean.StickerInfo;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.billing.BillingManager;
import com.jalralin.collagemaker.store.billing.BillingUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The store's back end. It loads the catalog (catalog.json: "stickers", "fonts", "backgrounds", "filters")
 * over HTTP from the store server, downloads an item's package (packs/&lt;packageName&gt;.zip) and
 * unpacks it into the item's StorePathUtils folder, and passes purchases and restores to billing.
 * The server's base URL is the setting {@link #KEY_BASE_URL}; without it, this machine:
 * http://127.0.0.1:&lt;port&gt;/ with the port from the setting {@link #KEY_PORT}. Relative URLs in
 * the catalog are read against the base URL. Listeners are called on the main thread.
 */
public final class StoreManager {
    private static final String TAG = "StoreManager";
    public static final String KEY_BASE_URL = "StoreBaseUrl";
    public static final String KEY_PORT = "StorePort";
    public static final int DEFAULT_PORT = 8765;

    /** Download events of one item, by its key (packageName). */
    public interface StoreChangeListener {
        void onDownloadStarted(String key);

        void onDownloadProgress(String key, int percent);

        void onDownloadFinished(String key);

        void onDownloadFailed(String key);
    }

    /** The end of a catalog load: remote is true when the catalog arrived, false when it failed. */
    public interface DownloadProgressListener {
        void onItemsLoaded(int loader, boolean remote);
    }

    private static StoreManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<StoreChangeListener> storeListeners = new CopyOnWriteArrayList<>();
    private final List<DownloadProgressListener> loadListeners = new CopyOnWriteArrayList<>();
    /** Per key: -1 failed, 0..100 downloading; no entry when no download is known. */
    private final Map<String, Integer> progress = new ConcurrentHashMap<>();
    /** Picker page index -> the pack shown there (see setStickerPanelIndex). */
    private final Map<Integer, StickerInfo> panelPacks = new HashMap<>();
    private List<StickerInfo> stickers = new ArrayList<>();
    private List<FontStoreInfo> fonts = new ArrayList<>();
    private List<BgStoreInfo> backgrounds = new ArrayList<>();
    private List<ColoredStoreItem> filters = new ArrayList<>();
    private volatile boolean loading;
    /** Null until a load has ended, then whether it brought the catalog. */
    private Boolean lastLoadResult;
    private BillingManager billingManager;
    private BillingManager.OnBillingResultListener billingResultListener;

    private StoreManager(Context context) {
        this.context = context;
        retryLoad();
    }

    /** The store; the first call starts loading the catalog. */
    public static synchronized StoreManager getInstance() {
        if (instance == null) {
            instance = new StoreManager(CollageMakerApplication.getInstance());
        }
        return instance;
    }

    /** Made on first use, on the main thread (purchases and restores come from clicks). */
    private BillingManager getBillingManager() {
        if (billingManager == null) {
            billingManager = new BillingManager(context, new BillingManager.OnBillingResultListener() {
                @Override
                public void onBillingResult(String skuType, int resultCode, List<Purchase> purchases) {
                    if (billingResultListener != null) {
                        billingResultListener.onBillingResult(skuType, resultCode, purchases);
                    }
                }
            });
        }
        return billingManager;
    }

    /** The one listener of purchase and restore results; null clears it. */
    public void setBillingResultListener(BillingManager.OnBillingResultListener listener) {
        billingResultListener = listener;
    }

    public void restorePurchases() {
        getBillingManager().restorePurchases();
    }

    public void purchase(Activity activity, String productId) {
        getBillingManager().purchase(activity, productId);
    }

    /** The SKU's price from billing, or defaultPrice when billing reported none. */
    public String getPrice(String productId, String defaultPrice) {
        return BillingUtils.getPrice(context, productId, defaultPrice);
    }

    String getBaseUrl() {
        SharedPreferences prefs = AppPreferences.getPreferences(context);
        String url = prefs.getString(KEY_BASE_URL, null);
        return TextUtils.isEmpty(url) ? "http://127.0.0.1:" + prefs.getInt(KEY_PORT, DEFAULT_PORT) + "/" : url;
    }

    /** Whether the catalog is being loaded; a screen that asks starts a load when it is missing. */
    public boolean isLoadingCatalog() {
        loadLocalData();
        return loading;
    }

    /** Loads the catalog again, unless a load is running; the pages hear of it in onItemsLoaded. */
    public void retryLoad() {
        if (loading) {
            return;
        }
        loading = true;
        final String baseUrl = getBaseUrl();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<StickerInfo> newStickers = new ArrayList<>();
                final List<FontStoreInfo> newFonts = new ArrayList<>();
                final List<BgStoreInfo> newBackgrounds = new ArrayList<>();
                final List<ColoredStoreItem> newFilters = new ArrayList<>();
                boolean ok = false;
                try {
                    URL base = new URL(baseUrl);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    fetch(new URL(base, "catalog.json"), out, null);
                    JSONObject catalog = new JSONObject(out.toString("UTF-8"));
                    JSONArray items = catalog.optJSONArray("stickers");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        newStickers.add(StickerInfo.fromJson(resolveUrls(items.getJSONObject(i), base)));
                    }
                    items = catalog.optJSONArray("fonts");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        newFonts.add(FontStoreInfo.fromJson(resolveUrls(items.getJSONObject(i), base)));
                    }
                    items = catalog.optJSONArray("backgrounds");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        newBackgrounds.add(BgStoreInfo.fromJson(resolveUrls(items.getJSONObject(i), base)));
                    }
                    items = catalog.optJSONArray("filters");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        newFilters.add(ColoredStoreItem.fromJson(resolveUrls(items.getJSONObject(i), base)));
                    }
                    ok = true;
                } catch (IOException | JSONException e) {
                    LogUtils.error(TAG, "catalog load failed from " + baseUrl, e);
                }
                final boolean loaded = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) {
                            stickers = newStickers;
                            fonts = newFonts;
                            backgrounds = newBackgrounds;
                            filters = newFilters;
                            for (StickerStoreInfo item : getAllItems()) {
                                if (item.type == 1 || item.type == 2) {
                                    BillingUtils.addLockedItem(item.packageName, item.productId);
                                }
                            }
                            getBillingManager().loadPrices(null);
                        }
                        loading = false;
                        lastLoadResult = loaded;
                        for (DownloadProgressListener listener : loadListeners) {
                            listener.onItemsLoaded(0, loaded);
                        }
                    }
                });
            }
        });
    }

    /** Makes the item's image URLs absolute against the server's base URL. */
    private static JSONObject resolveUrls(JSONObject item, URL base) throws JSONException, IOException {
        List<JSONObject> images = new ArrayList<>();
        images.add(item.getJSONObject("thumb"));
        JSONObject preview = item.getJSONObject("preview");
        if (preview.has("cover")) {
            images.add(preview.getJSONObject("cover"));
        }
        JSONArray previews = preview.optJSONArray("images");
        for (int i = 0; previews != null && i < previews.length(); i++) {
            images.add(previews.getJSONObject(i));
        }
        for (JSONObject image : images) {
            image.put("url", new URL(base, image.getString("url")).toString());
        }
        return item;
    }

    /** Copies the URL's body to out; with a key, reports the percent done for that item. */
    private void fetch(URL url, OutputStream out, String key) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (key != null && length > 0 && done * 100 / length != percent) {
                    percent = (int) (done * 100 / length);
                    postProgress(key, percent);
                }
            }
            in.close();
        } finally {
            connection.disconnect();
        }
    }

    private void postProgress(final String key, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress.put(key, percent);
                for (StoreChangeListener listener : storeListeners) {
                    listener.onDownloadProgress(key, percent);
                }
            }
        });
    }

    /**
     * Downloads the item's package and unpacks it into its folder. Listeners hear started, then
     * progress 0..100, then finished (the progress entry is gone and isDownloaded is true) or
     * failed (progress -1). A call for an item that is already downloading is ignored.
     */
    public void download(StickerStoreInfo item) {
        final String key = item.packageName;
        Integer running = progress.get(key);
        if (running != null && running >= 0) {
            return;
        }
        progress.put(key, 0);
        for (StoreChangeListener listener : storeListeners) {
            listener.onDownloadStarted(key);
        }
        final String baseUrl = getBaseUrl();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(StorePathUtils.getDownloadPath(context, key));
                File zip = new File(folder.getPath() + ".zip");
                boolean ok = false;
                try {
                    folder.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(zip);
                    try {
                        fetch(new URL(new URL(baseUrl), "packs/" + key + ".zip"), out, key);
                    } finally {
                        out.close();
                    }
                    unzip(zip, folder);
                    ok = true;
                } catch (IOException e) {
                    LogUtils.error(TAG, "download failed: " + key, e);
                } finally {
                    zip.delete();
                }
                final boolean downloaded = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloaded) {
                            progress.remove(key);
                        } else {
                            progress.put(key, -1);
                        }
                        for (StoreChangeListener listener : storeListeners) {
                            if (downloaded) {
                                listener.onDownloadFinished(key);
                            } else {
                                listener.onDownloadFailed(key);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Unpacks into a side folder first, so a broken package leaves no item folder behind. */
    private void unzip(File zip, File folder) throws IOException {
        File unpacked = new File(folder.getPath() + ".part");
        FileUtils.deleteFolder(context, unpacked.getPath());
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(unpacked, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
        FileUtils.deleteFolder(context, folder.getPath());
        if (!unpacked.renameTo(folder)) {
            throw new IOException("cannot move " + unpacked + " to " + folder);
        }
    }

    /** Null when no download of the key is known, -1 when it failed, else its percent done. */
    public Integer getDownloadProgress(String key) {
        return key == null ? null : progress.get(key);
    }

    /** Whether the item's package is unpacked in its folder. */
    public static boolean isDownloaded(StickerStoreInfo item) {
        String[] files = new File(StorePathUtils.getDownloadPath(CollageMakerApplication.getInstance(),
                item.packageName)).list();
        return files != null && files.length > 0;
    }

    /**
     * With storage readable again, the catalog is loaded if it is missing; the downloaded state is
     * read from the item folders whenever it is asked for.
     */
    public void loadLocalData() {
        if (lastLoadResult == null || !lastLoadResult) {
            retryLoad();
        }
    }

    public void addListener(StoreChangeListener listener) {
        if (!storeListeners.contains(listener)) {
            storeListeners.add(listener);
        }
    }

    public void removeListener(StoreChangeListener listener) {
        storeListeners.remove(listener);
    }

    /** A listener added after a load has ended hears its result at once. */
    public void addDownloadProgressListener(DownloadProgressListener listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
        if (!loading && lastLoadResult != null) {
            listener.onItemsLoaded(0, lastLoadResult);
        }
    }

    public void removeDownloadProgressListener(DownloadProgressListener listener) {
        loadListeners.remove(listener);
    }

    /** The sticker and tattoo packs in catalog order. */
    public List<StickerInfo> getStickerInfos() {
        return stickers;
    }

    public List<FontStoreInfo> getFontList() {
        return fonts;
    }

    public List<BgStoreInfo> getBackgroundList() {
        return backgrounds;
    }

    /** Every item: stickers, fonts, backgrounds, then filter packs. */
    public List<StickerStoreInfo> getAllItems() {
        List<StickerStoreInfo> items = new ArrayList<>();
        items.addAll(stickers);
        items.addAll(fonts);
        items.addAll(backgrounds);
        items.addAll(filters);
        return items;
    }

    /**
     * Records the picker page that shows the pack. The sticker and tattoo pickers fill the same
     * page lists, one picker at a time, so a page index stands for one pack in either category.
     */
    public void setStickerPanelIndex(StickerInfo info, int index) {
        panelPacks.put(index, info);
    }

    public StickerInfo getStickerInfo(int category, int index) {
        return panelPacks.get(index);
    }

    /** The page of the pack with this key or name; 0 when none has it. */
    public int getPanelPosition(String keyOrName) {
        for (Map.Entry<Integer, StickerInfo> entry : panelPacks.entrySet()) {
            StickerInfo info = entry.getValue();
            if (TextUtils.equals(info.key, keyOrName) || TextUtils.equals(info.name, keyOrName)) {
                return entry.getKey();
            }
        }
        return 0;
    }
}
