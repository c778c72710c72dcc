/*
 * Keeps two static LRU caches, one for decoded bitmaps and one for drawables, each holding up to
 * 40 entries keyed by the resource id as a decimal string (2130837504 becomes "2130837504"). The
 * private constructor creates both when the holder class first loads, so the caches exist only
 * after getInstance() has first run. loadBitmap and loadDrawable fill the caches on a miss, and
 * clear empties both.
 */
package com.selrelia.android.common.utils;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LruCache;

public class BitmapDrawableCacheUtils {

	static LruCache<String, Bitmap> sBitmapCache = null;
	static LruCache<String, Drawable> sDrawableCache = null;

	private BitmapDrawableCacheUtils() {
		sBitmapCache = new LruCache<String, Bitmap>(40);
		sDrawableCache = new LruCache<String, Drawable>(40);
	}

	private static class BitmapDrawableCacheUtilsInstance {
		public static BitmapDrawableCacheUtils mBitmapDrawableCacheUtils = new BitmapDrawableCacheUtils();
	}

	@TargetApi(12)
	public static BitmapDrawableCacheUtils getInstance() {
		return BitmapDrawableCacheUtilsInstance.mBitmapDrawableCacheUtils;
	}

	@TargetApi(12)
	public Bitmap loadBitmap(Resources res, int resourceId) {
		String key = ""+resourceId;
		Bitmap bmp = sBitmapCache.get(key);
		// On a miss the decoded bitmap is stored. If decoding throws, or returns null and
		// LruCache.put rejects the null with an exception, the catch swallows it: nothing is
		// cached and null is returned.
		if (bmp == null) {
			try {
				bmp = (BitmapFactory.decodeResource(res, resourceId));
				sBitmapCache.put(key, bmp);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	@TargetApi(12)
	public Drawable loadDrawable(Resources res, int resourceId) {
		String key = ""+resourceId;
		Drawable drawable = sDrawableCache.get(key);
		if ( drawable == null) {
			try {
				drawable = res.getDrawable(resourceId);
				sDrawableCache.put(key, drawable);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		// Each caller gets its own instance from the cached one's state, so bounds and callbacks
		// set on one view's drawable leave the others alone.
		if (drawable != null && drawable.getConstantState() != null) {
			return drawable.getConstantState().newDrawable(res);
		}
		return drawable;
	}

	public void clear() {
		if (Build.VERSION.SDK_INT >= 12) {
			sBitmapCache.evictAll();
		}
		
		if (Build.VERSION.SDK_INT >= 12) {
			sDrawableCache.evictAll();
		}
	}
}
