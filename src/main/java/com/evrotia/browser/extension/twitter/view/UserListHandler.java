package com.evrotia.browser.extension.twitter.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Swaps in the list that the message carries and refreshes the adapter, on whichever looper it
 * was built with.
 */
class UserListHandler extends Handler{
    final UserListAdapter adapter;
    
    UserListHandler(UserListAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
        adapter.data = (ArrayList) msg.obj;
        adapter.notifyDataSetChanged();
    }
}
