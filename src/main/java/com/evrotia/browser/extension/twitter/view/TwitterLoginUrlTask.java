/*
 * Fetches the OAuth sign-in URL off the UI thread and opens it in the login WebView. The URL comes
 * from the activity's TwitterConnect, which must be set before execute, and is also stored in
 * activity.loginUrl.
 */
package com.evrotia.browser.extension.twitter.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrotia.browser.extension.R;

class TwitterLoginUrlTask extends AsyncTask<String, Void, String>{
    final TwitterLoginActivity activity;

    @Override
    protected String doInBackground(String... params) {
        return fetchLoginUrl(params);
    }

    @Override
    protected void onPostExecute(String url) {
        handleLoginUrl(url);
    }

    public TwitterLoginUrlTask(TwitterLoginActivity activity, Context context) {
        this.activity = activity;
    }

    protected String fetchLoginUrl(String... params) {
        activity.loginUrl = activity.connect.twitterLoginOAuth();
        return activity.loginUrl;
    }

    protected void handleLoginUrl(String url) {
        super.onPostExecute(url);
        // An empty URL means there is no sign-in page: the user gets a toast, the failure is
        // logged and the activity closes.
        if (!url.equals("")) {
            activity.webView.loadUrl(url);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.twitter_login_page_not_existed), Toast.LENGTH_LONG)
            .show();
            Log.d("twitter", "登录异常，返回的url为空");
            activity.closeActivity();
        }
    }
}
