/*
 * An LruCache of bitmaps that weighs each entry by its pixel bytes and, when an entry is pushed
 * out for space, hands it to the owning RssImageCache's soft-reference map, so that cache's get
 * can still find it until the garbage collector clears it.
 */
package com.evrotia.browser.extension.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache<String, Bitmap> {

	final RssImageCache cache;

	BitmapLruCache(RssImageCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		storeEvicted(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return computeSize(key, value);
	}

	// Evicted bitmaps are kept as soft references in the owning cache
	protected void storeEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		// Only evictions are copied; an explicit remove or a replacing put arrives with evicted
		// false.
		if (evicted) {
			cache.softCache.put(key, new SoftReference<Bitmap>(oldValue));
		}
	}

	protected int computeSize(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
