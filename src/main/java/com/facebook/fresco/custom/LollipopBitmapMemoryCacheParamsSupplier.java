package com.facebook.fresco.custom;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Sizes Fresco's decoded-bitmap memory cache from the app's memory class. From Lollipop on, bitmaps
 * live on the Java heap, so the cache takes a quarter of the heap there and an eighth before.
 */
public class LollipopBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    private final ActivityManager activityManager;

    public LollipopBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        int maxCacheSize = getMaxCacheSize();
        return new MemoryCacheParams(maxCacheSize, MAX_CACHE_ENTRIES, maxCacheSize,
                MAX_EVICTION_QUEUE_ENTRIES, MAX_CACHE_ENTRY_SIZE);
    }

    private int getMaxCacheSize() {
        int maxMemory = (int) Math.min(activityManager.getMemoryClass() * 1024L * 1024L, Integer.MAX_VALUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return maxMemory / 4;
        }
        return maxMemory / 8;
    }
}
