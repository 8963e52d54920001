package com.evrotia.browser.extension.twitter;

import android.app.Activity;
import android.content.*;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.*;

import com.evrotia.browser.addon.ResourceIds;
import com.evrotia.browser.extension.twitter.view.TwitterLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("twitter_preferences", 0);

	private InfoActivity open(String page) {
		Intent i = new Intent("com.evrotia.browser.extension." + page).putExtra("extension_host_package", "host.pkg");
		InfoActivity a = Robolectric.buildActivity(InfoActivity.class, i).setup().get();
		shadowOf(getMainLooper()).idle();
		return a;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void opensOnTheAskedTabAndClosesOnTap() {
		InfoActivity a = open("preference");
		assertEquals("Twitter Share", text(a, ResourceIds.titleView));
		assertNotNull(((ImageView) a.findViewById(ResourceIds.iconView)).getDrawable());
		ViewPager pager = (ViewPager) a.findViewById(ResourceIds.viewPager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Settings", pager.getAdapter().getPageTitle(0));
		assertEquals("About", pager.getAdapter().getPageTitle(1));
		assertEquals(1, ((ViewPager) open("about").findViewById(ResourceIds.viewPager)).getCurrentItem());
		tap(a, ResourceIds.container);
		assertTrue(a.isFinishing());
	}

	@Test
	public void settingsShowSignInStateAndLoginResult() {
		InfoActivity a = open("preference");
		assertEquals("Not signed in", text(a, R.id.login_user_name));
		tap(a, R.id.login_button);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(TwitterLoginActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(2, r.intent.getIntExtra("notice_type_key", 0));
		prefs.edit().putString("username", "alice").commit();
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals("alice", text(a, R.id.login_user_name));
		assertEquals("alice", text(open("preference"), R.id.login_user_name));

		// After a restart the result reaches the page the pager holds.
		prefs.edit().clear().commit();
		a = Robolectric.buildActivity(InfoActivity.class, new Intent("com.evrotia.browser.extension.preference"))
				.setup().recreate().get();
		shadowOf(getMainLooper()).idle();
		tap(a, R.id.login_button);
		r = shadowOf(a).getNextStartedActivityForResult();
		prefs.edit().putString("username", "bob").commit();
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals("bob", text(a, R.id.login_user_name));
	}

	@Test
	public void logoutCancelKeepsAndConfirmClearsTheSession() {
		prefs.edit().putString("username", "alice").putString("oauth_token", "t")
				.putBoolean("is_login_twitter_status", true).commit();
		InfoActivity a = open("preference");
		for (int button : new int[] { ResourceIds.negativeButton, ResourceIds.positiveButton }) {
			assertEquals("alice", text(a, R.id.login_user_name));
			assertEquals("t", prefs.getString("oauth_token", null));
			tap(a, R.id.logout_account);
			ShadowDialog.getLatestDialog().findViewById(button).performClick();
		}
		assertEquals("Not signed in", text(a, R.id.login_user_name));
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void rateWithoutStoreToastsAndUninstallAsksSystem() {
		InfoActivity a = open("preference");
		tap(a, R.id.setting_rate);
		assertEquals(a.getString(R.string.rate_market_no), ShadowToast.getTextOfLatestToast());
		tap(a, R.id.setting_uninstall);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:" + a.getPackageName(), i.getDataString());
	}

	@Test
	public void aboutTabShowsInfoAndOpensAboutPage() {
		InfoActivity a = open("about");
		Spanned d = (Spanned) ((TextView) a.findViewById(ResourceIds.EXTENSION_TEXT)).getText();
		assertEquals(a.getString(R.string.extension_info_en, "Twitter"), d.toString());
		ForegroundColorSpan s = d.getSpans(0, d.length(), ForegroundColorSpan.class)[0];
		assertEquals(d.toString().indexOf("Twitter"), d.getSpanStart(s));
		assertEquals("Version: 1.0", text(a, ResourceIds.ABOUT_VERSION));
		tap(a, ResourceIds.ABOUT_LIST);
		assertAboutPage(a);
	}

	@Test
	public void feedbackSendsMailOrWithoutMailAppOpensAboutPage() {
		InfoActivity a = open("about");
		tap(a, ResourceIds.FEEDBACK_LIST);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(a.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.email_app_version_title)));
		ComponentName host = new ComponentName("host.pkg", "host.pkg.Browser");
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme("http");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(host);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(host, f);
		shadowOf(a.getApplication()).checkActivities(true);
		tap(a, ResourceIds.FEEDBACK_LIST);
		assertAboutPage(a);
	}

	private void assertAboutPage(InfoActivity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("http://addon-home.example/about", i.getDataString());
		assertEquals("host.pkg", i.getPackage());
		assertEquals(a.getPackageName(), i.getStringExtra("next_browser_extension"));
		assertTrue(a.isFinishing());
	}
}
