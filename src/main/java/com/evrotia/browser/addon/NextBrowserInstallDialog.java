/*
 * Either asks the user to install the browser or, if the browser package is already installed,
 * disables itself and launches the browser. It reads a title, a logo, a plan image and gaKey from
 * its own activity meta-data. Before anything is shown, it throws a specific exception if any of
 * them is missing or empty. Resource names are resolved at runtime with getIdentifier against this
 * package. The install button first tries PackageUtils.openInGooglePlay and falls back to a direct
 * download through NextDownloadService.
 */
package com.evrotia.browser.addon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.browser.addon.util.PackageUtils;
import com.evrotia.browser.install.error.MissingGaMetaDataException;
import com.evrotia.browser.install.error.MissingImageMetaDataException;
import com.evrotia.browser.install.error.MissingTitleMetaDataException;

public class NextBrowserInstallDialog extends Activity implements View.OnClickListener {

	private Button installButton;
	private String titleResName;
	private String planResName, logoResName;
	private String gaKey;
	private TextView titleTextView;
	private ImageView logoView, planView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// getComponentName points at this activity's own manifest entry, so the meta-data must
			// be declared there.
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				titleResName = info.metaData.getString("browser_install_title");
				logoResName = info.metaData.getString("browser_install_logo");
				planResName = info.metaData.getString("browser_install_plan");
				gaKey = info.metaData.getString("browser_install_ga");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, every field stays null, so the first check below throws.
			e.printStackTrace();
		}
		// Checks run in the order title, logo, plan, gaKey, and the first one missing decides the
		// exception. The plan check throws the same image exception as the logo check.
		if (TextUtils.isEmpty(titleResName)) {
			throw new MissingTitleMetaDataException();
		}
		if (TextUtils.isEmpty(logoResName)) {
			throw new MissingImageMetaDataException();
		}
		if (TextUtils.isEmpty(planResName)) {
			throw new MissingImageMetaDataException();
		}
		if (TextUtils.isEmpty(gaKey)) {
			throw new MissingGaMetaDataException();
		}

		// if the next browser installed,disable the install dialog activity,
		// and launch the next browser
		if (!PackageUtils.isPackageInstalled(this, "com.evrotia.browser")) {
			setContentView(LayoutResources.installDialogLayout);

			installButton = (Button) findViewById(ResourceIds.installButton);
			installButton.setOnClickListener(this);

			titleTextView = (TextView) findViewById(ResourceIds.titleTextView);
			// getIdentifier returns 0 for an unknown name, and getString(0) then throws
			// Resources.NotFoundException, so a misspelled name fails here and not in the checks
			// above.
			titleTextView.setText(getResources().getString(
					getResources().getIdentifier(titleResName, "string", getPackageName())));

			logoView = (ImageView) findViewById(ResourceIds.logoView);
			logoView.setImageResource(getResources().getIdentifier(logoResName, "drawable",
					getPackageName()));

			planView = (ImageView) findViewById(ResourceIds.planView);
			planView.setImageResource(getResources().getIdentifier(planResName, "drawable",
					getPackageName()));
		} else {
			// Stays disabled until ExtensionReceiver enables it again when the browser package is
			// removed.
			PackageUtils.disableComponent(this, getPackageName(),
					NextBrowserInstallDialog.class.getName());

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setPackage("com.evrotia.browser");
			startActivity(intent);

			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * startDownload
	 * 
	 * @param url
	 *            download url
	 */
	private void startDownload(String url) {
		Intent i = new Intent();
		i.setClass(this, NextDownloadService.class);
		// Used if the string lookup throws. DownloadTask appends .apk to it to name the file.
		String appName = "Next Browser";
		try {
			appName = getResources().getString(StringResources.appName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These keys must match the ones NextDownloadService.onStartCommand reads. A blank name or
		// url there means no download starts.
		i.putExtra("download_filename_key", appName);
		i.putExtra("download_url_key", url);
		startService(i);
	}

	@Override
	public void onClick(View v) {
		// 先尝试在Google Play中打开，失败时直接下载
		if (!PackageUtils.openInGooglePlay(getApplicationContext(), gaKey)) {
			// Reached only when openInGooglePlay returns false for gaKey.
			startDownload("https://downloads.example/files/browser.apk");
		}
		// Finishes whether the store opened or a download was started.
		finish();
	}
}
