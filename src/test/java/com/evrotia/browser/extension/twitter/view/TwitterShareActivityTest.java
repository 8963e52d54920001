package com.evrotia.browser.extension.twitter.view;

import android.app.Application;
import android.content.*;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;

import com.evrotia.browser.extension.R;
import com.evrotia.browser.standin.TwitterStandInServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.Callable;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterShareActivityTest {
	private static final String INFO = "com.evrotia.browser.twitter.shared.info";
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("twitter_preferences", 0);
	private TwitterStandInServer server;

	@Before
	public void setUp() {
		server = TwitterStandInServer.start();
		server.reset();
		server.addUser(42, "me", "Me");
		TwitterConnect.sTwitter = null;
		TwitterConnect.sAccessToken = null;
	}

	private TwitterShareActivity open(String title) {
		Intent i = new Intent().putExtra("title", title).putExtra("url", "https://ex.com/p");
		TwitterShareActivity a = Robolectric.buildActivity(TwitterShareActivity.class, i).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private void signIn(String token) {
		prefs.edit().putBoolean("is_login_twitter_status", true).putString("oauth_token", token)
				.putString("oauth_token_secret", "s").commit();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	private List<String> infos() {
		List<String> out = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (INFO.equals(i.getAction())) out.add(i.getStringExtra(INFO));
		}
		return out;
	}

	private void type(TwitterShareActivity a, String s) {
		a.contentEdit.append(s);
		ShadowLooper.idleMainLooper();
	}

	private List<String> offered(TwitterShareActivity a) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.userAdapter.getCount(); i++) names.add(((UserInfo) a.userAdapter.getItem(i)).getmUserName());
		return names;
	}

	private static String text(TwitterShareActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void openFillsFieldsAndCounterDisablesSendOverBudget() {
		TwitterShareActivity a = open("My page");
		assertEquals("My page", text(a, R.id.twitter_share_content));
		assertEquals("https://ex.com/p", text(a, R.id.twitter_share_link));
		assertEquals("" + (140 - 7 - 16 - 4), text(a, R.id.twitter_share_count));
		Button send = (Button) a.findViewById(R.id.twitter_share_send);
		TextView count = (TextView) a.findViewById(R.id.twitter_share_count);
		assertTrue(send.isEnabled());

		char[] longText = new char[121];
		Arrays.fill(longText, 'x');
		a.contentEdit.setText(new String(longText));
		assertEquals("-1", count.getText().toString());
		assertFalse(send.isEnabled());
		assertEquals(app.getResources().getColor(R.color.twitter_count_red), count.getCurrentTextColor());
		a.contentEdit.setText("short");
		assertTrue(send.isEnabled());

		prefs.edit().putString("share_content", "my draft").commit();
		assertEquals("my draft", text(open("My page"), R.id.twitter_share_content));
	}

	@Test
	public void finishedTagsAndMentionsAreHighlighted() {
		TwitterShareActivity a = open("");
		int blue = app.getResources().getColor(R.color.extension_info_water_color_twitter);
		for (String s : new String[] { "Read #news ", "ping @bob " }) {
			a.contentEdit.setText(s);
			Spanned t = a.contentEdit.getText();
			ForegroundColorSpan[] spans = t.getSpans(0, t.length(), ForegroundColorSpan.class);
			assertEquals(s, 1, spans.length);
			assertEquals(blue, spans[0].getForegroundColor());
			assertEquals(s.trim().substring(5), t.subSequence(t.getSpanStart(spans[0]), t.getSpanEnd(spans[0])).toString());
		}
		// Without "@" or "#" the text is left alone: the caret stays where the user types.
		a.contentEdit.setText("Hello world ");
		a.contentEdit.setSelection(5);
		a.contentEdit.getText().insert(5, "!");
		assertEquals(6, a.contentEdit.getSelectionStart());
	}

	@Test
	public void atOffersCachedUsersLettersNarrowClickInsertsAndCloseDismisses() {
		prefs.edit().putString("focus_user_list", "alice,bob,alfred").commit();
		TwitterShareActivity a = open("Hi");
		type(a, " @");
		assertTrue(a.userPopup.isShowing());
		assertEquals(Arrays.asList("alice", "bob", "alfred"), offered(a));
		type(a, "al");
		assertTrue(a.userPopup.isShowing());
		assertEquals(Arrays.asList("alice", "alfred"), offered(a));

		ListView list = a.userListView;
		list.measure(makeMeasureSpec(400, EXACTLY), makeMeasureSpec(800, EXACTLY));
		list.layout(0, 0, 400, 800);
		list.getChildAt(1).performClick();
		assertEquals("Hi @alfred ", a.contentEdit.getText().toString());
		assertFalse(a.userPopup.isShowing());

		type(a, "@");
		assertTrue(a.userPopup.isShowing());
		a.userPopup.getContentView().findViewById(R.id.twitter_user_popup_close).performClick();
		assertFalse(a.userPopup.isShowing());
	}

	@Test
	public void userListChangedOffTheMainThreadIsSwappedWithItsRefresh() throws Exception {
		final TwitterShareActivity a = open("Hi");
		final ArrayList<UserInfo> users = a.parseUserList("alice,bob");
		Thread t = new Thread(() -> a.userAdapter.changeData(users));
		t.start();
		t.join();
		assertEquals(a.userListView.getCount(), a.userAdapter.getCount());
		ShadowLooper.idleMainLooper();
		assertEquals(2, a.userListView.getCount());
	}

	@Test
	public void signedInWithOldCacheLoadsFollowedUsersFromServer() throws Exception {
		server.addUser(7, "carol", "Carol");
		server.addUser(8, "dave", "Dave");
		server.follow(42, 7);
		server.follow(42, 8);
		signIn("42-x");
		prefs.edit().putString("focus_user_list", "alice").putLong("save_user_list_time", 0).commit();
		open("Hi");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "carol,dave".equals(prefs.getString("focus_user_list", ""));
			}
		});
		assertTrue(prefs.getLong("save_user_list_time", 0) > 0);
	}

	@Test
	public void sendSignedInPostsTextAndLinkAndReportsResult() throws Exception {
		final String sending = app.getString(R.string.twitter_sharing_syc_data);
		signIn("42-x");
		TwitterShareActivity a = open("Hello #world");
		a.findViewById(R.id.twitter_share_send).performClick();
		assertTrue(a.isFinishing());
		final String ok = app.getString(R.string.twitter_share_success);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return infos().contains(ok);
			}
		});
		assertEquals(Arrays.asList("Hello #world https://ex.com/p"), server.posts());
		assertEquals(Arrays.asList(sending, ok), infos());
		assertEquals("", prefs.getString("share_content", null));

		signIn("99-x"); // a user the server does not know: the post is refused
		a = open("Again");
		a.findViewById(R.id.twitter_share_send).performClick();
		final String failed = app.getString(R.string.twitter_share_failed);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return infos().contains(failed);
			}
		});
		assertEquals(1, server.posts().size());
		assertEquals("Again", prefs.getString("share_content", null));
	}

	@Test
	public void sendSignedOutKeepsDraftAndPostsNothing() throws Exception {
		TwitterShareActivity a = open("Hello");
		a.contentEdit.setText("Later");
		a.findViewById(R.id.twitter_share_send).performClick();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals("Later", prefs.getString("share_content", null));
		assertTrue(server.posts().isEmpty());
		assertTrue(infos().isEmpty());
		assertFalse(a.isFinishing());
	}

	@Test
	public void cancelClearsDraftAndFinishes() {
		prefs.edit().putString("share_content", "my draft").commit();
		TwitterShareActivity a = open("Title");
		a.findViewById(R.id.twitter_share_cancel).performClick();
		assertEquals("", prefs.getString("share_content", null));
		assertTrue(a.isFinishing());
	}
}
