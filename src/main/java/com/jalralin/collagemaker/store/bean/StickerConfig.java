package com.jalralin.collagemaker.store.bean;

import java.util.List;

/**
 * A built-in tattoo page's config (an asset config.json): the grid's column count, whether its
 * tattoos blend with multiply (JSON "needMultiply") and the images' Uri strings.
 */
public class StickerConfig {
    public boolean needMultiply;
    public int spanCount;
    public List<String> stickerPaths;
}
