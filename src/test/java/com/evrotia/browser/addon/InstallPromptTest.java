/*
 * Robolectric tests for the prompt that asks the user to install the browser.
 * NextBrowserInstallDialog takes its title and images from manifest meta-data. It disables itself
 * and launches the browser when the browser package exists, and it throws a distinct exception for
 * each missing meta-data key. The install button starts NextDownloadService, or opens the store
 * once a store intent resolves. ExtensionReceiver is fed package events and checked through the
 * enabled setting of the same dialog component. The tests share the application, its package
 * manager and that component name.
 */
package com.evrotia.browser.addon;

import static android.content.Intent.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.widget.*;
import com.evrotia.browser.install.error.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class InstallPromptTest {
	final Application app = RuntimeEnvironment.getApplication();
	final PackageManager pm = app.getPackageManager();
	/**
	 * The dialog's own component: both the dialog and the receiver change its enabled setting, and
	 * the tests read it back through pm.
	 */
	final ComponentName dialog = new ComponentName(app, NextBrowserInstallDialog.class);

	int image(Activity a, int id) {
		// Returns the drawable resource id the ImageView was created from, so it can be compared
		// with R.drawable constants instead of bitmaps.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void withoutBrowserShowsDialogFromMetaData() {
		// No browser package is registered here, so the dialog stays open and fills its views from
		// meta-data.
		Activity a = Robolectric.setupActivity(NextBrowserInstallDialog.class);
		assertEquals(app.getString(R.string.browser_install_title), ((TextView) a.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(R.drawable.browser_install_logo, image(a, R.id.logoView));
		assertEquals(R.drawable.browser_install_plan, image(a, R.id.planView));
	}

	@Test
	public void withBrowserDisablesItselfAndStartsIt() {
		// The browser package must exist before create, because the dialog makes its decision in
		// onCreate.
		shadowOf(pm).addPackage("com.evrotia.browser");
		Activity a = Robolectric.buildActivity(NextBrowserInstallDialog.class).create().get();
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(dialog));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ACTION_MAIN + " com.evrotia.browser", i.getAction() + " " + i.getPackage());
		assertTrue(a.isFinishing());
	}

	@Test
	public void missingMetaDataThrows() throws Exception {
		// keys and errors are parallel arrays; logo and plan both expect
		// MissingImageMetaDataException.
		String[] keys = {"title", "logo", "plan", "ga"};
		Class<?>[] errors = {MissingTitleMetaDataException.class, MissingImageMetaDataException.class,
				MissingImageMetaDataException.class, MissingGaMetaDataException.class};
		ActivityInfo info = pm.getActivityInfo(dialog, GET_META_DATA);
		Bundle full = info.metaData;
		for (int k = 0; k < keys.length; k++) {
			// Each pass copies the full bundle, so exactly one key is missing at a time rather
			// than removals piling up.
			info.metaData = new Bundle(full);
			info.metaData.remove("browser_install_" + keys[k]);
			// Registering the altered ActivityInfo is what lets the next create see the missing
			// key.
			shadowOf(pm).addOrUpdateActivity(info);
			try {
				Robolectric.buildActivity(NextBrowserInstallDialog.class).create();
				fail(keys[k]);
			} catch (RuntimeException e) {
				// The key is the assertion message, so a failure names which meta-data entry
				// broke.
				assertEquals(keys[k], errors[k], e.getClass());
			}
		}
	}

	@Test
	public void installDownloadsWithoutStoreElseOpensStore() {
		// With no store app resolvable, the click starts the download service with an https URL
		// and the browser name as the file name.
		Robolectric.setupActivity(NextBrowserInstallDialog.class).findViewById(R.id.installButton).performClick();
		Intent s = shadowOf(app).getNextStartedService();
		assertEquals(NextDownloadService.class.getName(), s.getComponent().getClassName());
		assertTrue(s.getStringExtra("download_url_key").startsWith("https://"));
		assertEquals(app.getString(R.string.browser_name), s.getStringExtra("download_filename_key"));

		Intent store = new Intent(ACTION_VIEW, Uri.parse("market://details?id=com.evrotia.browser")).setPackage("com.android.vending");
		// Once the Play store intent resolves, a second dialog opens the store instead and starts
		// no service.
		shadowOf(pm).addResolveInfoForIntent(store, new ResolveInfo());
		Robolectric.setupActivity(NextBrowserInstallDialog.class).findViewById(R.id.installButton).performClick();
		assertTrue(store.filterEquals(shadowOf(app).getNextStartedActivity()));
		assertNull(shadowOf(app).getNextStartedService());
	}

	// Robolectric registers manifest receivers by action only, so package broadcasts (with data)
	// never reach them: these intents go to onReceive.
	int after(String action, String pkg) {
		// Actions starting with "com." are the add-on's own broadcasts and carry the package in an
		// extra; system package actions carry it as a package: data URI.
		new ExtensionReceiver().onReceive(app, action.startsWith("com.") ? new Intent(action).putExtra("intent.packagename", pkg)
				: new Intent(action, Uri.parse("package:" + pkg)));
		return pm.getComponentEnabledSetting(dialog);
	}

	@Test
	public void receiverTogglesDialogOnBrowserPackageEvents() {
		String b = "com.evrotia.browser", hide = "com.evrotia.browser.action.hide.plugin.icon";
		int on = COMPONENT_ENABLED_STATE_ENABLED, off = COMPONENT_ENABLED_STATE_DISABLED;
		// Removing the browser enables the prompt, and adding or replacing it disables the prompt.
		// Events for other packages leave the state as it was, and the hide action disables only
		// when its extra names the browser.
		assertEquals(on, after(ACTION_PACKAGE_REMOVED, b));
		assertEquals(on, after(ACTION_PACKAGE_ADDED, "other.app"));
		assertEquals(off, after(ACTION_PACKAGE_ADDED, b));
		assertEquals(off, after(ACTION_PACKAGE_REMOVED, "other.app"));
		assertEquals(on, after(ACTION_PACKAGE_REMOVED, b));
		assertEquals(off, after(ACTION_PACKAGE_REPLACED, b));
		assertEquals(on, after(ACTION_PACKAGE_REMOVED, b));
		assertEquals(on, after(hide, "other.app"));
		assertEquals(off, after(hide, b));
	}

	@Test
	public void killBroadcastEndsProcess() {
		app.sendBroadcast(new Intent("com.evrotia.browser.extension.kill.process").addCategory("com.evrotia.browser.extension"));
		// The broadcast needs the extension category; idling the main looper delivers it before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
