/*
 * Fills the base about page with this add-on's description, its title in the highlight text and
 * colour, and a promotional picture, all read from resources.
 */
package com.evrotia.browser.extension.twitter;

import android.graphics.drawable.Drawable;

import com.evrotia.browser.addon.settings.ExtensionInfoFragment;

public class PluginAboutFragment extends ExtensionInfoFragment {

	@Override
	public String getExtensionDescription() {
		return getString(R.string.extension_info_en);
	}

	@Override
	public String getLightContent() {
		return getString(R.string.extension_title_twitter);
	}

	@Override
	public int getLightColor() {
		return getResources().getColor(R.color.extension_info_water_color_twitter);
	}

	@Override
	public Drawable getExtensionPublicityPlan() {
		return getResources().getDrawable(R.drawable.one_key_share_info_tu);
	}

}
