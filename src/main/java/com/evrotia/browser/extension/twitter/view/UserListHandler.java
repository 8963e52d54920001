package com.evrotia.browser.extension.twitter.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Refreshes the adapter on whichever looper it was built with; the message contents are ignored.
 */
class UserListHandler extends Handler{
    final UserListAdapter adapter;
    
    UserListHandler(UserListAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
