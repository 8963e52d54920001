/*
 * Posts the draft off the UI thread and reports the outcome. shareTweet creates the activity's
 * shared TwitterConnect if none exists and sends draftTitle and draftText through
 * twitterContribute. onShareResult then notifies the activity and records share_state in
 * preferences.
 */
package com.evrotia.browser.extension.twitter.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

class TwitterShareTask extends AsyncTask<String, Void, String>{
    final TwitterShareActivity activity;

    @Override
    protected String doInBackground(String... params) {
        return shareTweet(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onShareResult(result);
    }

    TwitterShareTask(TwitterShareActivity activity) {
        this.activity = activity;
    }

    protected String shareTweet(String... params) {
        String result = "";
        try {
            if (activity.connect == null) {
                activity.connect = new TwitterConnect(activity);
            }
            boolean isSuccess = activity.connect.twitterContribute(activity.draftTitle, null, activity.draftText);
            if (isSuccess) {
                result = "success";
            } else {
                result = "failed";
            }
        } catch (Exception e) {
            // An exception leaves the result empty, and onShareResult takes the failure path for
            // it as for "failed".
            Log.d("twitter", "发送twitter出现异常， e = " + e.getMessage());
        }
        return result;
    }

    protected void onShareResult(String result) {
        super.onPostExecute(result);
        if (result.equals("success")) {
            activity.notifyShareSuccess();
            //内容发送后不指定上次内容
            SharedPreferences.Editor edit = activity.preferences.edit();
            edit.putString("share_content", "");
            edit.putBoolean("share_state", true);
            edit.commit();
        } else {
            activity.notifyShareFailure();
            
            // Failure keeps the saved draft text, sets share_state false and sends a broadcast
            // with the action and category below.
            SharedPreferences.Editor edit = activity.preferences.edit();
            edit.putBoolean("share_state", false);
            edit.commit();
            
            Intent intent = new Intent("com.evrotia.browser.twitter.success");
            intent.addCategory("com.evrotia.browser.twitter");
            activity.sendBroadcast(intent);
        }
        
    }
}
