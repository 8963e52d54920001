/*
 * A single user row: it inflates the twitter_user_item layout and adds it as its only child. It
 * exposes the name text and the photo image for the adapter to fill.
 */
package com.evrotia.browser.extension.twitter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.browser.extension.R;

public class UserItemView extends LinearLayout{
    private Context context;
    private LinearLayout container;
    private TextView nameTextView;
    private ImageView photoImageView;

    public UserItemView (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        initView();
    }
    
    private void initView() {
        // Inflating with no parent leaves out the layout root's own layout parameters, and addView
        // gives the container default ones.
        container = (LinearLayout) View.inflate(context, R.layout.twitter_user_item, null);
        nameTextView = (TextView) container.findViewById(R.id.usermenu_username);
        photoImageView = (ImageView) container.findViewById(R.id.usermenu_user_imageview);
        
        addView(container);
    }
    
    public TextView getNameTextView() {
        return nameTextView;
    }
    
    public ImageView getPhotoImageView() {
        return photoImageView;
    }
}
