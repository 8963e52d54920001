/*
 * Extension info screen: supplies the Twitter icon and title for its header, and a pager that
 * holds the settings page and the about page.
 */
package com.evrotia.browser.extension.twitter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrotia.browser.addon.ExtensionInfoActivity;

public class InfoActivity extends ExtensionInfoActivity {

	@Override
	public Drawable getExtensionInfoIcon() {
		return getResources().getDrawable(R.drawable.extension_icon_twitter);
	}

	@Override
	public String getExtensionInfoTitle() {
		return getString(R.string.extension_resource_title_twitter);
	}

	@Override
	public FragmentPagerAdapter getViewPagerAdapter() {
		return new PluginViewPagerAdapter(this, getSupportFragmentManager());
	}
}
