/*
 * Sends the post when the user is signed in. The draft title is the typed text plus a space and
 * the link field. The text is saved to preferences first, so it is kept even when nothing is sent.
 * When the stored login flag is true, the keyboard is hidden and the activity's sendBroadcast gets
 * a syncing message string and an action name. A TwitterShareTask then posts the draft and the
 * activity finishes. Otherwise the click only saves the text.
 */
package com.evrotia.browser.extension.twitter.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrotia.browser.extension.R;

class ShareSendClickListener implements View.OnClickListener {
    final TwitterShareActivity activity;

    ShareSendClickListener(TwitterShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.draftTitle = activity.contentEdit.getText().toString();
        activity.draftTitle += " " + activity.linkEdit.getText().toString();
        activity.draftText = "";

        SharedPreferences preferences = activity.getSharedPreferences("twitter_preferences", Activity.MODE_PRIVATE);
        activity.loggedIn = preferences.getBoolean("is_login_twitter_status", false);
        
        // 保存当前编辑的分享内容
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("share_content", activity.contentEdit.getText().toString());
        editor.commit();
        
        if (activity.loggedIn) {
            
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            activity.sendBroadcast(activity.getResources().getString(R.string.twitter_sharing_syc_data), "com.evrotia.browser.twitter.shared.info");
            TwitterShareTask task = new TwitterShareTask(activity);
            // The task runs asynchronously, and finishing the activity next does not cancel it.
            task.execute("");
            
            activity.finish();
        }
    }
}
