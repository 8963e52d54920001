/*
 * Adapter for the info screen pager, giving SettingFragment for the settings page and
 * PluginAboutFragment for the about page.
 */
package com.evrotia.browser.extension.twitter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrotia.browser.addon.settings.SettingPagerAdapter;

public class PluginViewPagerAdapter extends SettingPagerAdapter {

	public PluginViewPagerAdapter(Context context, FragmentManager fm) {
		super(context, fm);
	}

	@Override
	public Fragment getSettingFragment() {
		return new SettingFragment();
	}

	@Override
	public Fragment getAboutFragment() {
		return new PluginAboutFragment();
	}

}
