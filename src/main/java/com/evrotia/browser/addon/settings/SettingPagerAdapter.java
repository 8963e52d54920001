/*
 * Two-page pager adapter with a settings page at position 0 and an about page at position 1.
 * Titles are read from string resources once in the constructor; subclasses create the page
 * fragments, which getItem builds on first request and then returns from its cache.
 */
package com.evrotia.browser.addon.settings;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrotia.browser.addon.StringResources;

public abstract class SettingPagerAdapter extends FragmentPagerAdapter {

	public static final int ITEM_SETTING = 0;

	public static final int ITEM_ABOUT = 1;

	public static final int ITEM_COUNT = 2;

	private String[] titles;

	private Context context;

	private Fragment settingFragment;

	private Fragment aboutFragment;

	public abstract Fragment getSettingFragment();

	public abstract Fragment getAboutFragment();

	public SettingPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
		titles = new String[ITEM_COUNT];
		titles[ITEM_SETTING] = this.context
				.getString(StringResources.SETTING_TITLE);
		titles[ITEM_ABOUT] = this.context
				.getString(StringResources.ABOUT_PAGE_TITLE);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions other than ITEM_SETTING and ITEM_ABOUT match no case and return null.
		switch (position) {
		case ITEM_SETTING: {
			if (settingFragment == null) {
				settingFragment = getSettingFragment();
			}
			fragment = settingFragment;
			break;
		}

		case ITEM_ABOUT: {
			if (aboutFragment == null) {
				aboutFragment = getAboutFragment();
			}
			fragment = aboutFragment;
			break;
		}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return ITEM_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// position indexes the titles array directly, so it must be 0 or 1.
		return titles[position];
	}

}
