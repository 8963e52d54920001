package com.evrotia.browser.example;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evrotia.browser.addon.ResourceIds;
import com.evrotia.browser.extension.ExtensionInfo;
import com.evrotia.browser.extension.IAddonBarExtention;
import com.evrotia.browser.extension.IBaseExtension;
import com.evrotia.browser.extension.twitter.InfoActivity;
import com.evrotia.browser.extension.twitter.MainActivity;
import com.evrotia.browser.extension.twitter.R;
import com.evrotia.browser.standin.StandInBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the browser's part with the add-on and prints what came back. The page on the
 * current tab comes from -Dtitle=... and -Durl=... (an empty title is allowed).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String title = System.getProperty("title", "Example Domain");
		String url = System.getProperty("url", "https://example.com/");

		// The browser finds the add-on and creates the class it names.
		ExtensionInfo info = MainActivity.getAllExtensionInfo()[0];
		// The constructor takes the application context and the add-on's own package name.
		IBaseExtension extension = (IBaseExtension) Class.forName(info.className)
				.getConstructor(android.content.Context.class, String.class)
				.newInstance(app, app.getPackageName());
		System.out.println("add-on: " + extension.getTitle() + " " + extension.getVersion() + " by "
				+ extension.getDeveloper() + " - " + extension.getSummary());

		// true makes the current tab a web view showing the given title and url.
		StandInBrowser browser = new StandInBrowser(app, true, title, url);
		// The callback is set first, because the add-on reads the page to share from it after a
		// login succeeds.
		extension.setBrowserCallback(browser);
		extension.onAdd();

		// The add-on bar button, pressed on a web page.
		System.out.println("page: \"" + title + "\" " + url);
		((IAddonBarExtention) extension).onClick(app, browser.getCurrentTab());
		// This is null when the button only showed a toast, for example for an empty title or no
		// network.
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println("button -> toast: " + ShadowToast.getTextOfLatestToast() + ", activity: "
				+ (started == null ? null : started.getComponent().getClassName() + " notice_type_key="
						+ started.getIntExtra("notice_type_key", 0)));

		// The settings page, opened the way the browser opens it.
		Intent settings = new Intent("com.evrotia.browser.extension.preference");
		// The settings page is told which browser package hosts it.
		settings.putExtra("extension_host_package", "com.evrotia.browser");
		InfoActivity page = Robolectric.buildActivity(InfoActivity.class, settings).setup().get();
		System.out.println("settings page: " + ((TextView) page.findViewById(ResourceIds.titleView)).getText()
				+ ", tabs: " + page.getViewPagerAdapter().getPageTitle(0) + " / "
				+ page.getViewPagerAdapter().getPageTitle(1) + ", account: "
				+ ((TextView) page.findViewById(R.id.login_user_name)).getText());
		// onRemove unregisters the receiver that onAdd registered.
		extension.onRemove();
	}
}
