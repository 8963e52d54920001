package com.evrotia.browser.extension.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.TextView;
import com.evrotia.browser.extension.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogAndImageCacheTest {
	@Test public void shownDialogAnimatesItsImageAndShowsTheMessage() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CustomProgressDialog d = CustomProgressDialog.createDialog(a).setMessage("Loading");
		d.show();
		d.onWindowFocusChanged(true); // as the window manager does
		AnimationDrawable anim = (AnimationDrawable) d.findViewById(R.id.loadingImageView).getBackground();
		assertTrue(anim.isRunning());
		assertEquals("Loading", ((TextView) d.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		assertTrue(d.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
	}

	static Bitmap mb(int m) {
		return Bitmap.createBitmap(512, 512 * m, Bitmap.Config.ARGB_8888);
	}

	@Test public void evictedBitmapStaysReachableUntilRemoved() {
		RssImageCache c = RssImageCache.getInstance(); // 5 MB
		c.clear();
		Bitmap a = mb(3), b = mb(3);
		c.set("a", a);
		c.set("b", b);
		assertTrue(c.softCache.containsKey("a"));
		assertSame(a, c.get("a"));
		assertSame(b, c.get("b"));
		c.remove("a");
		assertNull(c.get("a"));
	}

	@Test public void onlyLeastRecentEvictionsGoSoftAndClearEmptiesAll() {
		RssImageCache c = RssImageCache.getInstance(); // 5 MB
		c.clear();
		Bitmap k = mb(1);
		c.set("k", mb(1));
		c.set("k", k); // replaced, not evicted
		c.set("x", mb(2));
		c.get("k");
		c.set("y", mb(3)); // evicts x, the least recent
		assertEquals("[x]", c.softCache.keySet().toString());
		Bitmap x = c.get("x");
		c.recycle("x");
		assertTrue(x.isRecycled());
		assertNull(c.get("x"));
		assertSame(k, c.get("k"));
		c.clear();
		assertNull(c.get("k"));
		assertNull(c.get("y"));
	}
}
