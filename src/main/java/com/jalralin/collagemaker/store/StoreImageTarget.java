package com.jalralin.collagemaker.store;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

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
public final class StoreImageTarget extends com.bumptech.glide.g.b.d implements View.OnClickListener {
    private long startTime;
    private String imageUrl;

    private View loadedView;
    private View failedView;

    private DownloadGate gate;

    /**
     * Set only when a load starts for an http URL that is not in the disk cache.
     */
    private boolean needsDownload = false;

    public StoreImageTarget(ImageView imageView, View ll, View view, String imageUrl) {
        super(imageView);
        loadedView = ll;
        failedView = view;
        failedView.setOnClickListener(this);
        gate = null;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void a(Drawable errorDrawable) {
        super.a(errorDrawable);
        loadedView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);

        boolean isCached = false;
        if (imageUrl != null &&
                a() instanceof com.bumptech.glide.g.b_2 && imageUrl.startsWith("http")) {
            if (imageUrl != null) {
                File cacheDir = CollageMakerApplication.getInstance().getCacheDir();
                if (cacheDir != null) {
                    File path = new File(cacheDir, "image_manager_disk_cache");
                    if (path.isDirectory()) {
                        if (keyHasher == null) {
                            keyHasher = new CacheKeyHasher();
                        }
                        // The cached file's name is the hashed key with ".0" appended, so the
                        // file's existence means the image is already on disk.
                        final String key = keyHasher.computeKey(new com.bumptech.glide.h.c_2(imageUrl)) + ".0";
                        File cover = new File(path, key);
                        isCached = cover.exists();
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
         * Hashes are memoized under a lock, but the hashing itself runs outside it. Two threads
         * may hash the same key; both store the same value. On a digest failure, null is stored
         * and returned.
         */
        private final com.bumptech.glide.i.e<com.bumptech.glide.load.c_2, String> cache = new com.bumptech.glide.i.e<>(1000);

        public String computeKey(com.bumptech.glide.load.c_2 key) {
            String safeKey;
            synchronized (cache) {
                safeKey = cache.b(key);
            }
            if (safeKey == null) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    key.a(messageDigest);

                    safeKey = com.bumptech.glide.i.h.a(messageDigest.digest());

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                synchronized (cache) {
                    cache.b(key, safeKey);
                }
            }
            return safeKey;
        }
    }

    @Override
    public final void a(Exception exception, Drawable errorDrawable) {
        super.a(exception, errorDrawable);
        failedView.setVisibility(View.VISIBLE);
        loadedView.setVisibility(View.GONE);
    }

    /**
     * Shared by all targets and created lazily on first use. Creation is not synchronized.
     */
    private static CacheKeyHasher keyHasher = null;

    @Override
    public final void a(com.bumptech.glide.load.resource.a.b_2 outResource,
            com.bumptech.glide.g.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> transition) {
        super.a(outResource, transition);
        loadedView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(CollageMakerApplication.getInstance())) {
            ToastUtils.show(CollageMakerApplication.getInstance().getString(2131689816), 0);
            return;
        }
        // gate is only ever assigned null in this class, so a tap with network access always
        // retries.
        if (gate == null || gate.allowDownload()) {
            a().b();
        }
    }

    public interface DownloadGate {
        boolean allowDownload();
    }
}
