/*
 * Caches bitmaps by URL in two tiers: a byte-sized LRU cache and a concurrent map of soft
 * references that the LRU fills with entries it evicts. Lookups try the LRU first and then the
 * soft map, where the garbage collector may already have cleared the bitmap. One instance is
 * created lazily with double-checked locking on a volatile field.
 */
package com.evrotia.browser.extension.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本功能用于缓存图片，采用LRU内存缓存加软引用缓存的方法，key为URL的字符串，value为Bitmap
 * 
 * 
 */
public class RssImageCache {

	private static volatile RssImageCache sInstance = null;

	private LruCache<String, Bitmap> memoryCache = null;

	ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	private RssImageCache(int size) {
		memoryCache = new BitmapLruCache(this, size);
	}

	public static RssImageCache getInstance() {
		if (sInstance == null) {
			synchronized (RssImageCache.class) {
				if (sInstance == null) {
					// The budget is one eighth of the heap, capped at 5 MB: a 64 MB heap gives 8
					// MB, cut to 5 MB, while a 24 MB heap keeps 3 MB.
					int maxCacheSize = 1024 * 1024 * 5;
					int maxMemory = (int) Runtime.getRuntime().maxMemory();
					int cacheSize = maxMemory / 8;
					if (cacheSize > maxCacheSize) {
						cacheSize = maxCacheSize;
					}
					Log.d("RssImageCache", "maxMemory=" + maxMemory + ",cacheSize=" + cacheSize);
					sInstance = new RssImageCache(cacheSize);
				}
			}
		}
		return sInstance;
	}

	/**
	 * 存储图片缓存
	 * 
	 * @param url
	 * @param bitmap
	 *            图片
	 */
	public void set(String url, Bitmap bitmap) {
		if (url != null && bitmap != null && memoryCache != null) {
			memoryCache.put(url, bitmap);
		}
	}

	/**
	 * 根据url获取缓存图片
	 * 
	 * 
	 */
	public Bitmap get(String url) {
		Bitmap data = null;
		if (url == null) {
			return data;
		}

		data = memoryCache.get(url);
		if (data == null) {
			SoftReference<Bitmap> softReference = softCache.get(url);
			if (softReference != null) {
				// A cleared reference yields null, returned as a miss; the stale entry stays in
				// the map.
				data = softReference.get();
			}
		}

		return data;
	}

	/**
	 * Empty the image cache.
	 */
	public void clear() {
		memoryCache.evictAll();
		// Must come after evictAll, which passes each entry to the soft map as evicted.
		softCache.clear();
	}

	/**
	 * Remove an image from the cache.
	 */
	public void remove(String url) {
		if (url != null) {
			memoryCache.remove(url);
			softCache.remove(url);
		}
	}

	/**
	 * 回收图片
	 * 
	 */
	public void recycle(String url) {
		if (!TextUtils.isEmpty(url)) {

			// Recycles the bitmap found first, the LRU entry if present, otherwise the soft one;
			// callers must not draw it afterwards.
			Bitmap bitmap = memoryCache.remove(url);
			if (bitmap == null) {
				SoftReference<Bitmap> softReference = softCache.remove(url);
				if (softReference != null) {
					bitmap = softReference.get();
				}
			}

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

}
