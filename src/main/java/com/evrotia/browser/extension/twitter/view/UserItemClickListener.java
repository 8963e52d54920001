/*
 * Forwards a click on a user row to the adapter's item click listener, if one is set, as though
 * the AdapterView had reported it. The row's position is passed and the id is always 0.
 */
package com.evrotia.browser.extension.twitter.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class UserItemClickListener implements View.OnClickListener{
    private final UserListAdapter adapter;
    private final ViewGroup group;
    private final UserItemView view;
    private final int position;
    
    UserItemClickListener(UserListAdapter adapter, ViewGroup parent, UserItemView userItemView, int position) {
        this.adapter = adapter;
        this.group = parent;
        this.view = userItemView;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // The cast needs the parent group to be an AdapterView.
            adapter.itemClickListener.onItemClick((AdapterView<?>) group, view, position, 0L);
        }
    }

}
