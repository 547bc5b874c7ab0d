/*
 * Gives Volley's ImageLoader an in-memory cache keyed by URL. It evicts least-recently-used
 * bitmaps once their summed byte size passes an eighth of the VM's maximum heap.
 */
package com.selsanor.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader的内存缓存: an LruCache of bitmaps sized in bytes, an eighth of the VM's memory.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The size counts bytes, not entries. For example, a 100×100 ARGB_8888 bitmap
                // counts 400 × 100 = 40,000 toward the limit.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
