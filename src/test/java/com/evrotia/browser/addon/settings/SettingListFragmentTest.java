/*
 * Hosts PluginSettingFragment in a bare FragmentActivity and checks that the list shows one row
 * per entry of the PlugineSetting string array, in order. Clicking row 0 with no market available
 * shows the open_market_failed toast. Clicking row 1 starts an ACTION_DELETE intent for the
 * add-on's own package.
 */
package com.evrotia.browser.addon.settings;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.browser.addon.ResourceIds;
import com.evrotia.browser.extension.twitter.PluginSettingFragment;
import com.evrotia.browser.extension.twitter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingListFragmentTest {

	@Test
	public void pluginRowsRateAndUninstall() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PluginSettingFragment()).commit();
		// Idling runs the fragment commit so the list exists before it is looked up.
		shadowOf(getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(ResourceIds.LISTVIEW);
		String[] rows = a.getResources().getStringArray(R.array.PlugineSetting);
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(ResourceIds.SETTING_ITEM_TITLE)).getText());
		}
		shadowOf(list).performItemClick(0);
		// No activity resolves the market intent here, so the rate row reports failure with a
		// toast.
		assertEquals(a.getString(R.string.open_market_failed), ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:" + a.getPackageName(), i.getDataString());
	}
}
