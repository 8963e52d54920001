/*
 * Supplies user rows to the mention list from a raw list of UserInfo. Rows are UserItemView
 * objects, reused when the list passes one back, and each bind sets the name, a fixed image and a
 * click listener that forwards to itemClickListener. changeData swaps the list through
 * UserListHandler, which is tied to the main looper, so the swap and the refresh happen on the
 * main thread.
 */
package com.evrotia.browser.extension.twitter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evrotia.browser.extension.R;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter{
    private Context context;
    ArrayList data;
    private Handler handler;
    
    AdapterView.OnItemClickListener itemClickListener;
    
    UserListAdapter (Context context, ArrayList users) {
        this.context = context;
        this.data = users;
        initHandler();
    }
    
    private void initHandler() {
        handler = new UserListHandler(this, Looper.getMainLooper());
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (data != null && data.size() > position) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (data == null) {
            return null;
        }
        
        UserItemView userItemView;
        if (convertView == null) {
            userItemView = new UserItemView(context, null);
        } else {
            // The cast assumes every recycled view came from this adapter.
            userItemView = (UserItemView) convertView;
        }
        
        UserInfo info = (UserInfo) data.get(position);
        userItemView.getNameTextView().setText(info.getmUserName());
        userItemView.getPhotoImageView().setImageResource(R.drawable.car);
        // A new listener is made on each bind and carries the row's current position, so a
        // recycled row reports where it now sits.
        userItemView.setOnClickListener( new UserItemClickListener(this, parent, userItemView, position) );
        
        return userItemView;
    }

    public void changeData(ArrayList data) {
        // The list is swapped and refreshed together on the main thread: at once when called
        // there, else through the handler.
        Message msg = handler.obtainMessage(0, data);
        if (Looper.myLooper() == handler.getLooper()) {
            handler.handleMessage(msg);
        } else {
            handler.sendMessage(msg);
        }
    }
    
    public void setOnItemClickListener( AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
