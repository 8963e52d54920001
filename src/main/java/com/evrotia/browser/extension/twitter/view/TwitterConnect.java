package com.evrotia.browser.extension.twitter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.evrotia.browser.extension.util.RssImageCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import twitter4j.PagableResponseList;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The add-on's link to Twitter: sign-in, the signed-in user's name, avatar and followed users, and
 * posting. The Twitter instance and tokens are shared through the statics; the consumer key and
 * secret come from twitter4j.properties. Every call but the constructor goes to the network, so
 * callers run them off the UI thread.
 */
public class TwitterConnect {
	/**
	 * These are shared by every instance. The constructor and twitterLoginOAuth each replace
	 * sTwitter.
	 */
	public static Twitter sTwitter;
	public static RequestToken sRequestToken;
	public static AccessToken sAccessToken;

	private static final String CALLBACK_URL = "https://twitter.com/NextBrowser";

	private final SharedPreferences preferences;

	/**
	 * Picks up the access token saved by an earlier sign-in, when there is one.
	 */
	public TwitterConnect(Context context) {
		preferences = context.getSharedPreferences("twitter_preferences", Context.MODE_PRIVATE);
		String token = preferences.getString("oauth_token", "");
		String tokenSecret = preferences.getString("oauth_token_secret", "");
		// Both parts must be present. With either one missing, the statics keep whatever was set
		// earlier.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
			sAccessToken = new AccessToken(token, tokenSecret);
			sTwitter = new TwitterFactory().getInstance(sAccessToken);
		}
	}

	/**
	 * Starts a sign-in: asks for a request token and returns the page where the user approves it,
	 * or "" on failure.
	 */
	public String twitterLoginOAuth() {
		try {
			// A fresh instance with no access token, replacing any signed-in one.
			sTwitter = new TwitterFactory().getInstance();
			sRequestToken = sTwitter.getOAuthRequestToken(CALLBACK_URL);
			return sRequestToken.getAuthenticationURL();
		} catch (TwitterException e) {
			Log.d("twitter", "获取登录url失败， e = " + e.getMessage());
			return "";
		}
	}

	/**
	 * The signed-in account's screen name, or "" on failure.
	 */
	public String getUserName() {
		try {
			// Needs sTwitter to be set. When it is null this throws NullPointerException, which is
			// not caught here.
			return sTwitter.getScreenName();
		} catch (TwitterException e) {
			Log.d("twitter", "获取用户名失败， e = " + e.getMessage());
			return "";
		}
	}

	/**
	 * The image at url, from the image cache or downloaded (and then cached); null on failure.
	 */
	public Bitmap getUserImage(String url) {
		RssImageCache cache = RssImageCache.getInstance();
		// The url is the cache key.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			// A body that is not an image decodes to null, and that null is what gets returned.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			cache.set(url, bitmap);
		} catch (IOException e) {
			Log.d("twitter", "获取用户头像失败， e = " + e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Saves the screen names of the users the signed-in user follows, joined with ",", in
	 * focus_user_list, and the time in save_user_list_time. Runs on the calling thread.
	 */
	public void getFocusUserListByThread() {
		try {
			long userId = sTwitter.getId();
			StringBuilder names = new StringBuilder();
			// -1 asks for the first page. The last page reports next cursor 0, which ends the
			// loop.
			long cursor = -1;
			do {
				PagableResponseList<User> friends = sTwitter.getFriendsList(userId, cursor);
				for (User friend : friends) {
					// Commas go only between names, so the string has no leading or trailing
					// comma.
					if (names.length() > 0) {
						names.append(",");
					}
					names.append(friend.getScreenName());
				}
				cursor = friends.getNextCursor();
			} while (cursor != 0);

			// Saved only once every page has arrived. A failure on any page keeps the previous
			// list and time.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("focus_user_list", names.toString());
			editor.putLong("save_user_list_time", System.currentTimeMillis());
			editor.commit();
		} catch (TwitterException e) {
			Log.d("twitter", "获取关注用户列表失败， e = " + e.getMessage());
		}
	}

	/**
	 * Posts title, followed by " " + text when text is not empty, with image attached when given.
	 * True when the tweet was posted.
	 */
	public boolean twitterContribute(String title, Bitmap image, String text) {
		String content = title;
		if (!TextUtils.isEmpty(text)) {
			// Example: title "Page" with text "hi" gives "Page hi"; with null or empty text it
			// stays "Page".
			content += " " + text;
		}
		StatusUpdate update = new StatusUpdate(content);
		if (image != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG ignores the quality argument, so the image is sent lossless.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			update.setMedia("image.png", new ByteArrayInputStream(out.toByteArray()));
		}
		try {
			sTwitter.updateStatus(update);
			return true;
		} catch (TwitterException e) {
			Log.d("twitter", "发送twitter失败， e = " + e.getMessage());
			return false;
		}
	}
}
