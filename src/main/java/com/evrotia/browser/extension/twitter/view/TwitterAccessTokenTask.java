package com.evrotia.browser.extension.twitter.view;

import android.widget.Toast;

import com.evrotia.browser.extension.R;

/**
 * Exchanges the request token and verifier for an access token, then starts loading
 * the user's profile.
 */
class TwitterAccessTokenTask implements Runnable {
    final TwitterLoginActivity activity;

    TwitterAccessTokenTask(TwitterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            TwitterConnect.sAccessToken =
                TwitterConnect.sTwitter.getOAuthAccessToken(TwitterConnect.sRequestToken, activity.oauthVerifier);
            final TwitterUserInfoTask task = new TwitterUserInfoTask(activity);
            // Started on the UI thread, as an AsyncTask must be.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.execute("");
                }
            });
        } catch (Exception e) {
           // On failure the error is printed and the user told; no user profile is loaded.
           e.printStackTrace();
           activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   Toast.makeText(activity, activity.getResources().getString(R.string.twitter_login_failed), Toast.LENGTH_LONG).show();
               }
           });
        }
        
    }
}
