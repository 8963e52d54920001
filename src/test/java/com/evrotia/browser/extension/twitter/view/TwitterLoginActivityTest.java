package com.evrotia.browser.extension.twitter.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evrotia.browser.extension.R;
import com.evrotia.browser.extension.util.RssImageCache;
import com.evrotia.browser.standin.TwitterStandInServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterLoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("twitter_preferences", 0);
	private TwitterStandInServer server;

	@Before
	public void setUp() {
		server = TwitterStandInServer.start();
		server.reset();
		server.addUser(42, "me", "Me");
		TwitterConnect.sTwitter = null;
		TwitterConnect.sRequestToken = null;
		TwitterConnect.sAccessToken = null;
		RssImageCache.getInstance().clear();
		prefs.edit().clear().commit();
	}

	private TwitterLoginActivity open(int type) {
		return Robolectric.buildActivity(TwitterLoginActivity.class,
				new Intent().putExtra("notice_type_key", type)).setup().get();
	}

	// Plays the WebView: waits for the sign-in page, fetches it, returns where the server redirects.
	private String callback(TwitterLoginActivity a) throws Exception {
		ShadowWebView web = shadowOf(a.webView);
		await(() -> web.getLastLoadedUrl() != null);
		HttpURLConnection c = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		String location = c.getHeaderField("Location");
		assertTrue(location, location.startsWith("https://twitter.com/NextBrowser?"));
		return location;
	}

	private static void reach(TwitterLoginActivity a, String url) {
		shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, url);
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	private boolean toasted(int id) {
		return ShadowToast.showedToast(app.getString(id));
	}

	private int successes() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.evrotia.browser.twitter.success".equals(i.getAction())
					&& i.hasCategory("com.evrotia.browser.twitter")) n++;
		}
		return n;
	}

	@Test
	public void barSignInSavesAccountAndOpensShare() throws Exception {
		TwitterLoginActivity a = open(1);
		reach(a, callback(a));
		await(() -> toasted(R.string.twitter_logging_success));

		assertEquals(TwitterConnect.sAccessToken.getToken(), prefs.getString("oauth_token", null));
		assertTrue(prefs.getString("oauth_token", "").startsWith("42-"));
		assertEquals(TwitterConnect.sAccessToken.getTokenSecret(), prefs.getString("oauth_token_secret", null));
		assertTrue(prefs.getBoolean("is_login_twitter_status", false));
		assertEquals("me", prefs.getString("username", null));
		String img = prefs.getString("userimgurl", "");
		assertTrue(img, img.endsWith("/profile_images/42_normal.png"));
		assertNotNull(a.avatar);
		assertSame(a.avatar, RssImageCache.getInstance().get(img));
		assertEquals(1, successes());
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(a.webView).wasDestroyCalled());

		// Signed in now: the next press opens the share screen at once, without a sign-in page.
		TwitterLoginActivity b = open(1);
		assertEquals(2, successes());
		assertTrue(b.isFinishing());
		assertNull(b.webView);
	}

	@Test
	public void settingsSignInReturnsOk() throws Exception {
		TwitterLoginActivity a = open(2);
		reach(a, callback(a));
		await(() -> toasted(R.string.twitter_logging_success));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Bundle info = shadowOf(a).getResultIntent().getBundleExtra("userInfo");
		assertEquals("me", info.getString("user_name"));
		assertNotNull(info.getParcelable("userImage"));
		assertTrue(a.isFinishing());
		assertEquals("me", prefs.getString("username", null));
		// From settings the share screen is not opened.
		assertEquals(0, successes());
	}

	@Test
	public void noSignInUrlToastsAndCloses() throws Exception {
		server.setConsumerKey("some-other-app");
		TwitterLoginActivity a = open(1);
		await(a::isFinishing);
		assertTrue(toasted(R.string.twitter_login_page_not_existed));
		assertNull(shadowOf(a.webView).getLastLoadedUrl());
		assertTrue(shadowOf(a.webView).wasDestroyCalled());
	}

	@Test
	public void refusedDeniedOrTokenlessCallbackSavesNothing() throws Exception {
		// A wrong verifier: the access-token exchange is refused.
		TwitterLoginActivity a = open(1);
		reach(a, callback(a).replaceAll("oauth_verifier=[^&]*", "oauth_verifier=wrong"));

		// A callback without oauth_token: TwitterUserInfoTask fails. (Without the verifier as well the
		// exchange fails first and the failure branch is never reached.)
		TwitterLoginActivity b = open(2);
		String verifier = callback(b).replaceAll(".*[?&](oauth_verifier=[^&]*).*", "$1");
		reach(b, "https://twitter.com/NextBrowser?lang=en&" + verifier);

		// A denied sign-in: the callback carries one parameter.
		TwitterLoginActivity c = open(1);
		callback(c);
		reach(c, "https://twitter.com/NextBrowser?denied=x");
		await(() -> toasted(R.string.twitter_login_failed));

		assertFalse(toasted(R.string.twitter_logging_success));
		assertFalse(prefs.contains("oauth_token"));
		assertFalse(prefs.getBoolean("is_login_twitter_status", false));
		assertEquals(0, successes());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
		assertFalse(a.isFinishing());
	}
}
