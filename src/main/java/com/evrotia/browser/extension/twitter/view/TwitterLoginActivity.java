package com.evrotia.browser.extension.twitter.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.evrotia.browser.extension.R;

/**
 * Signs the user in to Twitter in a WebView. Extra notice_type_key: 1 when opened from the add-on
 * bar button (a successful sign-in asks the add-on to open the share screen), 2 when opened from
 * the settings page (the result set by TwitterUserInfoTask goes back to it).
 */
public class TwitterLoginActivity extends Activity {
    TwitterConnect connect;
    // The sign-in URL returned by TwitterLoginUrlTask.
    String loginUrl;
    WebView webView;
    // oauth_token and oauth_verifier taken from the callback URL by TwitterLoginWebViewClient.
    String oauthToken;
    String oauthVerifier;
    Bitmap avatar;

    private int noticeType;
    // Bound to the main looper so closeActivity can be called from a background thread.
    private Handler handler = new Handler(Looper.getMainLooper(), new TwitterLoginHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, so completeLogin sends no broadcast.
        noticeType = getIntent().getIntExtra("notice_type_key", 0);

        SharedPreferences preferences = getSharedPreferences("twitter_preferences", Activity.MODE_PRIVATE);
        if (preferences.getBoolean("is_login_twitter_status", false)) {
            // Already signed in: no sign-in page is shown.
            completeLogin();
            return;
        }

        setContentView(R.layout.activity_twitter_login);
        webView = (WebView) findViewById(R.id.twitter_login_webview);
        webView.setWebViewClient(new TwitterLoginWebViewClient(this));

        connect = new TwitterConnect(this);
        TwitterLoginUrlTask task = new TwitterLoginUrlTask(this, this);
        task.execute("");
    }

    /**
     * Called once signed in; TwitterUserInfoTask calls it from its background thread after setting
     * the result.
     */
    void completeLogin() {
        // Only a sign-in started from the add-on bar button, type 1, broadcasts success.
        if (noticeType == 1) {
            Intent intent = new Intent("com.evrotia.browser.twitter.success");
            intent.addCategory("com.evrotia.browser.twitter");
            sendBroadcast(intent);
        }
        closeActivity();
    }

    /**
     * The WebView is torn down on the main thread by TwitterLoginHandler.
     */
    void closeActivity() {
        // The message runs on the main looper later, not inside this call, whichever thread calls.
        handler.sendEmptyMessage(0);
        finish();
    }
}
