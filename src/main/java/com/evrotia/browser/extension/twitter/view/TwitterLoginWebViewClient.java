/*
 * Keeps every link inside the login WebView and watches for the redirect after sign-in. When a
 * finished page is the callback address, the OAuth token and verifier are read from its query
 * string into the activity. TwitterAccessTokenTask then runs on a new thread to exchange them.
 */
package com.evrotia.browser.extension.twitter.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evrotia.browser.extension.R;

class TwitterLoginWebViewClient extends WebViewClient{
    final TwitterLoginActivity activity;

    TwitterLoginWebViewClient(TwitterLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps navigation inside this
        // WebView.
        view.loadUrl(url);
        return true;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        // The syncing toast appears for every finished page, before the callback check.
        Toast.makeText(activity, activity.getResources().getString(R.string.twitter_logging_syc_data), Toast.LENGTH_LONG).show();
        // Pages outside the callback path on both twitter.com and mobile.twitter.com stop here.
        if (url == null || (!url.startsWith("https://twitter.com/NextBrowser")
                && !url.startsWith("https://mobile.twitter.com/NextBrowser"))) {
            return;
        }
        
        // The callback has a query string; a second parameter is looked at only when there is one
        // (a denied sign-in brings just one, and the token exchange then fails).
        String[] queryParams = url.split("\\?")[1].split("&");
        if (queryParams[0].startsWith("oauth_token")) {
            // e.g. "oauth_token=a&oauth_verifier=b" gives the token a and the verifier b.
            activity.oauthToken = queryParams[0].split("=")[1];
        } else if (queryParams.length > 1 && queryParams[1].startsWith("oauth_token")) {
            activity.oauthToken = queryParams[1].split("=")[1];
        }

        // Only the first two parameters are checked, in either order; a value that is not found
        // leaves the activity's earlier value in place.
        if (queryParams[0].startsWith("oauth_verifier")) {
            activity.oauthVerifier = queryParams[0].split("=")[1];
        } else if (queryParams.length > 1 && queryParams[1].startsWith("oauth_verifier")) {
            activity.oauthVerifier = queryParams[1].split("=")[1];
        }

        TwitterAccessTokenTask task = new TwitterAccessTokenTask(activity);
        new Thread(task).start();
    }
}
