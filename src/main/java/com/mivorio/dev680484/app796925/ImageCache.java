package com.mivorio.dev680484.app796925;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The one cache of decoded thumbnails, by asset path. Used on the main thread only.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** The cached drawable; else starts task, which caches and shows it later, and returns null. */
    public BitmapDrawable getDrawable(String url, ThumbnailLoadTask task) {
        BitmapDrawable cached = drawables.get(url);
        if (cached == null) {
            task.executeOnExecutor(ThumbnailLoadTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }

    void put(String url, BitmapDrawable drawable) {
        drawables.put(url, drawable);
    }
}
