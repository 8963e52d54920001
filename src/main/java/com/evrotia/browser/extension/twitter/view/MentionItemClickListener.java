/*
 * Inserts the user tapped in the mention popup into the post text, then closes the popup.
 */
package com.evrotia.browser.extension.twitter.view;

import android.view.View;
import android.widget.AdapterView;

class MentionItemClickListener implements AdapterView.OnItemClickListener {
    final TwitterShareActivity activity;

    MentionItemClickListener(TwitterShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int lastAtIndex = activity.contentEdit.getText().toString().lastIndexOf("@");

        // Keeps the text up to the last "@" and replaces the rest with the trimmed name and a
        // space, so "hi @jo" with "john" gives "hi @john ". With no "@" the index is -1 and only
        // the name remains. The position is looked up in selectedUsers, so that list must follow
        // the popup's row order.
        String result = activity.contentEdit.getText().toString().substring(0, lastAtIndex + 1)
                        + activity.selectedUsers.get(position).getmUserName().trim() + " ";
        activity.contentEdit.setText(activity.highlightTags(result));
        activity.contentEdit.setSelection(result.length());
        activity.userPopup.setFocusable(false);
        activity.userPopup.dismiss();
    }

}
