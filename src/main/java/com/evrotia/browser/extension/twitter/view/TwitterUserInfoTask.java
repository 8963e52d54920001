/*
 * Completes sign-in once the access token is held: it loads the user's name and avatar, stores the
 * tokens and profile in preferences, and returns the user info as the activity's result.
 * saveLoginInfo does this in the background, and only when both the OAuth token and the verifier
 * were captured. showLoginResult then shows a success or failure toast on the UI thread.
 */
package com.evrotia.browser.extension.twitter.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.evrotia.browser.extension.R;

import twitter4j.TwitterException;
import twitter4j.User;

class TwitterUserInfoTask extends AsyncTask<String, Void, String> {
    final TwitterLoginActivity activity;

    @Override
    protected String doInBackground(String... params) {
        return saveLoginInfo(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showLoginResult(result);
    }

    TwitterUserInfoTask(TwitterLoginActivity activity) {
        this.activity = activity;
    }

    protected String saveLoginInfo(String... params) {
        String result = "";

        // Without both values the result stays empty and the failure toast is shown.
        if ((activity.oauthToken != null) && (activity.oauthVerifier != null)) {
            String userImg = "";
            User user;
            try {
                // If the profile lookup throws, the error is printed and userImg keeps its empty
                // value, which is still passed to getUserImage and saved.
                user = TwitterConnect.sTwitter.showUser(TwitterConnect.sAccessToken.getUserId());
                userImg = user.getProfileImageURL().toString();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            String userName = activity.connect.getUserName();
            
            // 清除上一次头像图片的引用
            if (activity.avatar != null) {
                activity.avatar.recycle();
            }
            activity.avatar = activity.connect.getUserImage(userImg);
            
            // 将用户头像图片传给登录回调
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("userImage", activity.avatar);
            bundle.putString("user_name", userName);
            // A copy goes into the result, so clearing the bundle below leaves it whole.
            intent.putExtra("userInfo", new Bundle(bundle));
            
            SharedPreferences preferences = activity.getSharedPreferences("twitter_preferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The token, the secret and the login flag are stored here. ShareSendClickListener
            // reads that flag from the same twitter_preferences file to decide whether to send.
            editor.putString("oauth_token", TwitterConnect.sAccessToken.getToken());
            editor.putString("oauth_token_secret", TwitterConnect.sAccessToken.getTokenSecret());
            editor.putBoolean("is_login_twitter_status", true);
            editor.putString("username", userName);
            editor.putString("userimgurl", userImg);
            editor.commit();
            
            // RESULT_OK tells the caller that login succeeded, with the user info bundle
            // attached.
            activity.setResult(Activity.RESULT_OK, intent);
            bundle.clear();
            
            result = "success";
            
            // completeLogin is called on the background thread, before showLoginResult runs.
            activity.completeLogin();
        } else {
            result = "";
        }
        return result;
    }

    protected void showLoginResult(String result) {
        super.onPostExecute(result);
        if (result.equals("success")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.twitter_logging_success), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.twitter_login_failed), Toast.LENGTH_LONG).show();
        }
    }
}
