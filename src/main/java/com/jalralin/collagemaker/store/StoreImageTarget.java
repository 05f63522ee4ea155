/*
 * A Glide target for one preview image that shows a loading view while the request runs, a retry
 * view when it fails, and neither once the image is ready. A click on the retry view restarts the
 * same request if the network is available and the optional gate allows it. When a load of an http
 * URL starts, it checks whether a matching file exists in the app's disk cache folder, naming the
 * file from a SHA-256 hash of the URL signature; the hasher is one static instance that keeps
 * computed keys in an LRU map.
 */
package com.jalralin.collagemaker.store;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.GenericRequest;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.utils.ToastUtils;
import com.zjsoft.baseadlib.utils.NetworkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * StoreImageTarget. Shows a loading view while the image loads and a retry view when loading fails.
 */
public final class StoreImageTarget extends GlideDrawableImageViewTarget implements View.OnClickListener {
    /**
     * Set when a load starts for an http image that is not yet on disk.
     */
    private long startTime;
    private String imageUrl;

    private View loadingView;
    private View retryView;

    /**
     * Asked before a retry restarts the request; a null gate, as set by the constructor, lets
     * every retry through.
     */
    private DownloadGate gate;

    /**
     * Set to true when an uncached http load starts and never reset.
     */
    private boolean needsDownload = false;

    public StoreImageTarget(ImageView imageView, View loadingView, View retryView, String imageUrl) {
        super(imageView);
        this.loadingView = loadingView;
        this.retryView = retryView;
        // Retry clicks go to onClick below.
        retryView.setOnClickListener(this);
        gate = null;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);

        boolean isCached = false;
        // Only http URLs loaded through a GenericRequest are checked; any other load leaves
        // needsDownload and startTime unchanged.
        if (imageUrl != null &&
                getRequest() instanceof GenericRequest && imageUrl.startsWith("http")) {
            if (imageUrl != null) {
                File cacheDir = CollageMakerApplication.getInstance().getCacheDir();
                if (cacheDir != null) {
                    File diskCacheDir = new File(cacheDir, "image_manager_disk_cache");
                    if (diskCacheDir.isDirectory()) {
                        // Created on the first check and shared by every target, so its key map
                        // persists across images.
                        if (keyHasher == null) {
                            keyHasher = new CacheKeyHasher();
                        }
                        // The cache file name is the hashed URL signature followed by ".0"; if
                        // that file exists, the image counts as cached.
                        final String key = keyHasher.computeKey(new StringSignature(imageUrl)) + ".0";
                        File cachedFile = new File(diskCacheDir, key);
                        isCached = cachedFile.exists();
                    }
                }
            }

            if (!isCached) {
                needsDownload = true;
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Computes the disk cache key of an image, used to check whether it is already cached.
     */
    private static final class CacheKeyHasher {
        /**
         * Keeps up to 1000 computed keys. The lock guards only the get and the put, so two threads
         * may hash the same key at once and store the same value.
         */
        private final LruCache<Key, String> cache = new LruCache<>(1000);

        public String computeKey(Key key) {
            String safeKey;
            synchronized (cache) {
                safeKey = cache.get(key);
            }
            if (safeKey == null) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    // The key writes its own bytes into the digest, and the hex form of the
                    // SHA-256 result becomes the file name; if hashing throws, the trace is
                    // printed and the key stays null.
                    key.updateDiskCacheKey(messageDigest);

                    safeKey = Util.sha256BytesToHex(messageDigest.digest());

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                synchronized (cache) {
                    cache.put(key, safeKey);
                }
            }
            return safeKey;
        }
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
        retryView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private static CacheKeyHasher keyHasher = null;

    @Override
    public final void onResourceReady(GlideDrawable outResource,
            GlideAnimation<? super GlideDrawable> transition) {
        super.onResourceReady(outResource, transition);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Offline, a toast is shown and the request is not restarted.
        if (!NetworkUtils.isNetworkAvailable(CollageMakerApplication.getInstance())) {
            ToastUtils.show(CollageMakerApplication.getInstance().getString(2131689816), Toast.LENGTH_SHORT);
            return;
        }
        if (gate == null || gate.allowDownload()) {
            // Restarting calls onLoadStarted again, which brings back the loading view and hides
            // the retry view.
            getRequest().begin();
        }
    }

    public interface DownloadGate {
        boolean allowDownload();
    }
}
