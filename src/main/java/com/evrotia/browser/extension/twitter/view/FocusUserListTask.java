/*
 * Loads the followed-users list off the UI thread and reports whether enough users came back.
 * doInBackground creates the activity's shared TwitterConnect if none exists yet, then calls
 * getFocusUserListByThread; onPostExecute passes the outcome string to onFetchResult.
 */
package com.evrotia.browser.extension.twitter.view;

import android.os.AsyncTask;
import android.util.Log;

class FocusUserListTask extends AsyncTask<String, Void, String>{
    final TwitterShareActivity activity;

    @Override
    protected String doInBackground(String... params) {
        return fetchFocusUsers(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onFetchResult(result);
    }

    FocusUserListTask(TwitterShareActivity activity) {
        this.activity = activity;
    }

    protected String fetchFocusUsers(String... params) {
        String result = "";
        try {
            if (activity.connect == null) {
                activity.connect = new TwitterConnect(activity);
            }
            activity.connect.getFocusUserListByThread();
            // Success needs more than one entry in selectedUsers, so a single user counts as
            // "failed"; an exception leaves the empty string, which is not "success" either.
            if (activity.selectedUsers.size() > 1) {
                result = "success";
            } else {
                result = "failed";
            }
        } catch (Exception e) {
            Log.d("twitter", "获取用户列表task出现异常， e = " + e.getMessage());
        }
        return result;
    }

    protected void onFetchResult(String result) {
        super.onPostExecute(result);
        if (result.equals("success")) {
            
        } else {
            
        }
        
    }
}
