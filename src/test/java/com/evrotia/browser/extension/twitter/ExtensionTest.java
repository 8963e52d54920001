/*
 * Drives the Twitter add-on the way the browser does. It creates the class named by the first
 * ExtensionInfo through reflection with a Context and the package name, then gives it a
 * StandInBrowser whose tab shows a chosen page. The tests check the add-on's reported details and
 * that its receiver is registered by onAdd and dropped by onRemove. They also check the add-on bar
 * button, which either starts the login activity or shows a toast. Finally, broadcasts to the
 * receiver open the share screen for the current tab or show a toast with the add-on's icon.
 */
package com.evrotia.browser.extension.twitter;

import android.app.Application;
import android.content.*;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.evrotia.browser.extension.*;
import com.evrotia.browser.extension.twitter.view.*;
import com.evrotia.browser.standin.StandInBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowApplication.Wrapper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
	/**
	 * Prefix for every action, the category and the extra key used in the broadcasts.
	 */
	private static final String T = "com.evrotia.browser.twitter";
	private final Application app = RuntimeEnvironment.getApplication();

	// the add-on as the browser creates it, with a stand-in browser whose tab shows the given page
	private Extension open(boolean webView, String title) throws Exception {
		// Reflection with a (Context, String) constructor matches how the browser instantiates the
		// class named in ExtensionInfo.
		Extension e = (Extension) Class.forName(MainActivity.getAllExtensionInfo()[0].className)
				.getConstructor(Context.class, String.class).newInstance(app, app.getPackageName());
		e.setBrowserCallback(new StandInBrowser(app, webView, title, "https://example.com/p"));
		return e;
	}

	private String click(boolean webView, String title) throws Exception {
		Extension e = open(webView, title);
		e.onClick(app, e.mBrowserCallback.getCurrentTab());
		return ShadowToast.getTextOfLatestToast();
	}

	private void broadcast(String action, String text) {
		// The extra key equals the action, so each broadcast carries its text under its own action
		// name.
		app.sendBroadcast(new Intent(T + action).addCategory(T).putExtra(T + action, text));
		shadowOf(getMainLooper()).idle();
	}

	private Wrapper registered() {
		// Returns the TwitterReceiver among the application's registered receivers, or null when
		// there is none.
		for (Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof TwitterReceiver) return w;
		}
		return null;
	}

	@Test
	public void browserFindsAndCreatesTheAddon() throws Exception {
		ExtensionInfo info = MainActivity.getAllExtensionInfo()[0];
		assertEquals(Extension.class.getName(), info.className);
		assertEquals(Arrays.asList(IBaseExtension.TYPE_NAME, IAddonBarExtention.TYPE_NAME), Arrays.asList(info.types));
		Extension e = open(true, "t");
		assertEquals("Twitter", e.getTitle());
		assertEquals("Share this page on Twitter", e.getSummary());
		assertEquals(app.getString(R.string.extension_description_twitter), e.getDescription());
		assertEquals(R.drawable.extension_icon_twitter, shadowOf(e.getIcon()).getCreatedFromResId());
		assertEquals("1.0", e.getVersion());
		assertEquals("Addon Studio", e.getDeveloper());
		assertTrue(e.getDownloadUrl().startsWith("https://"));
	}

	@Test
	public void onAddRegistersReceiverAndOnRemoveUnregisters() throws Exception {
		Extension e = open(true, "t");
		e.onAdd();
		IntentFilter f = registered().intentFilter;
		assertTrue(f.hasCategory(T));
		// All four result actions must be in the filter, along with the category.
		for (String a : new String[] { ".success", ".failed", ".shared.info", ".shared.exception" }) {
			assertTrue(a, f.hasAction(T + a));
		}
		e.onRemove();
		assertNull(registered());
		// After onRemove a success broadcast reaches nothing, so no activity starts.
		broadcast(".success", null);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void buttonOnWebPageStartsLogin() throws Exception {
		// A normal web page gives no toast and opens the login activity with notice_type_key 1.
		assertNull(click(true, "My page"));
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(TwitterLoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("notice_type_key", 0));
	}

	@Test
	public void buttonToastsWhenItCannotShare() throws Exception {
		// Each case is checked in turn: a tab that is not a web view, an empty title, then no
		// active network. Each shows its own toast and none starts an activity.
		assertEquals(app.getString(R.string.share_twitter_not_webview), click(false, "t"));
		assertEquals(app.getString(R.string.share_twitter_cannot_sharde_empty), click(true, ""));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.login_twitter_no_net), click(true, "My page"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void receiverSharesTheTabAndShowsInfoWithIcon() throws Exception {
		open(true, "My page").onAdd();
		// A success broadcast opens the share activity with the current tab's title and URL as
		// extras.
		broadcast(".success", null);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(TwitterShareActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("My page", i.getStringExtra("title"));
		assertEquals("https://example.com/p", i.getStringExtra("url"));
		broadcast(".shared.info", "Shared!");
		TextView v = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals("Shared!", v.getText().toString());
		// The info toast's view is a TextView showing the broadcast text, with the add-on icon as
		// its first compound drawable.
		assertEquals(R.drawable.extension_icon_twitter, shadowOf(v.getCompoundDrawables()[0]).getCreatedFromResId());
	}
}
