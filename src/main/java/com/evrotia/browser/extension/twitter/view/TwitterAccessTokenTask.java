package com.evrotia.browser.extension.twitter.view;

/**
 * Exchanges the request token and verifier (pendingTitle) for an access token, then starts loading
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
                TwitterConnect.sTwitter.getOAuthAccessToken(TwitterConnect.sRequestToken, activity.pendingTitle);
            TwitterUserInfoTask task = new TwitterUserInfoTask(activity);
            // Launched from a plain worker thread, not the UI thread.
            task.execute("");
        } catch (Exception e) {
           // On failure the error is only printed; no user profile is loaded.
           e.printStackTrace();
        }
        
    }
}
