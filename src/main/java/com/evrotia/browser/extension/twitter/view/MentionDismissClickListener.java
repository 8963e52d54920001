/*
 * Closes the mention suggestion popup on click, making it non-focusable before dismissing it.
 */
package com.evrotia.browser.extension.twitter.view;

import android.view.View;

class MentionDismissClickListener implements View.OnClickListener {
    final TwitterShareActivity activity;

    MentionDismissClickListener(TwitterShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.userPopup.setFocusable(false);
        activity.userPopup.dismiss();
    }
}
