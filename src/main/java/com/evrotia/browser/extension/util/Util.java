/*
 * Groups static Android helpers: reading the app's version name and code, checking connectivity
 * and whether a package is installed, building a language-country tag, opening a Play Store link,
 * switching components on or off, clearing stored Twitter login data and testing whether an update
 * interval has passed. The helpers share no state, and most take the Context they work with as a
 * parameter.
 */
package com.evrotia.browser.extension.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.evrotia.browser.extension.twitter.view.TwitterConnect;

import java.util.List;
import java.util.Locale;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;

public class Util {
	/**
	 * 获取app的版本号
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String ver = "unknown";

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				// Concatenating with an empty string turns a null versionName into the text
				// "null".
				ver = "" + packageInfo.versionName;
			}
		} catch (Exception e) {
		}

		return ver;
	}

	public static boolean isNetworkConnected(Context context) {

		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// Reports availability, not an established connection; no active network means
				// false.
				return activeNetInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取国家代码
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalLanguage(Context context) {
		String language = null;
		Locale locale = Locale.getDefault();

		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				language = manager.getSimCountryIso();
				if (language != null && (!(language.equals("")))) {
					// A SIM country "US" with default language "en" gives "en_us".
					language = String.format("%s_%s", locale.getLanguage().toLowerCase(),
							language.toLowerCase());

				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Falls back to the default locale's country when no SIM country was found or the lookup
		// threw, giving "en_us" for Locale.US; a locale without a country yields a trailing
		// underscore.
		if (language == null || language.equals("")) {
			language = String.format("%s_%s", locale.getLanguage().toLowerCase(),
					locale.getCountry().toLowerCase());
		}

		return ((language == null) ? "error" : language);
	}

	public static boolean isApplicationExist(Context context, String pkg) {

		if (context == null || pkg == null) {
			return false;
		}

		boolean flag = true;
		try {
			// Only whether this lookup throws matters; a missing package raises
			// NameNotFoundException.
			context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SHARED_LIBRARY_FILES);

		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 跳转到google marke获取指定app
	 * 
	 * @param context
	 * @param appDownloadLink
	 *            下载地址:"market://details?id=com.example.app"
	 * @return
	 */
	public static boolean toGoogleMarket(Context context, String appDownloadLink) {
		boolean isActionViewStartSucceed = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(appDownloadLink));
		// Restricts the intent to the Play Store app, so without it the query is empty and false
		// is returned without starting anything.
		intent.setPackage("com.android.vending");

		// Required when the context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, 0);
		if (resolveInfo != null && resolveInfo.size() > 0) {
			context.startActivity(intent);
			isActionViewStartSucceed = true;
		}
		return isActionViewStartSucceed;
	}

	/**
	 * 由该组件的包名和类名构建组件并禁用
	 * 
	 * @param packageName 该组件所属的包名
	 * @param className 该组件对应的类名
	 */
	public static void disableComponent(Context context, String packageName, String className) {
		ComponentName componentName = new ComponentName(packageName, className);
		PackageManager packageManager = context.getPackageManager();
		// Only default or enabled states are changed, so an already disabled component is left
		// alone.
		if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
				|| packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			context.getPackageManager().setComponentEnabledSetting(
					componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	/**
	 * 由该组件的包名和类名构建组件并启用
	 * 
	 * @param packageName 该组件所属的包名
	 * @param className 该组件对应的类名
	 */
	public static void enableComponent(Context context, String packageName, String className) {
		ComponentName componentName = new ComponentName(packageName, className);
		context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	public static int getComponentEnabledSetting(Context context, String packageName,
			String className) {
		ComponentName componentName = new ComponentName(packageName, className);
		return context.getPackageManager().getComponentEnabledSetting(componentName);
	}

	public static void logOut(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("twitter_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clears the saved token, secret, login flag, user name and followed-user list with its
		// save time, committing synchronously before the Twitter client is shut down.
		editor.remove("oauth_token");
		editor.remove("oauth_token_secret");
		editor.remove("is_login_twitter_status");
		editor.remove("username");
		editor.remove("focus_user_list");
		editor.remove("save_user_list_time");
		editor.commit();

		Twitter twitterInstance = TwitterConnect.sTwitter;
		if (twitterInstance != null) {
			twitterInstance.shutdown();
		} else {
			// With no shared client, a fresh factory instance is created just to shut it down.
			twitterInstance = new TwitterFactory().getInstance();
			twitterInstance.shutdown();
		}
	}
	
	/**
	 * 获取当前应用的版本号
	 * @return
	 */
	public static int getVersionCode(Context context) {
		int version = 0;
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// Stays 0 when the package lookup fails.
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * 通过当前系统时间和上次时间间隔时间,来判断是否该更新。
	 * @param lastUpdateTime
	 * @param timeInter
	 * @return 超出间隔时间，则返回 true
	 */
	public static boolean isTimeIntervalEnough(long lastUpdateTime, int timeInter) {
		long nowTime = System.currentTimeMillis();
		// True when there was no previous update (0), when at least timeInter milliseconds have
		// passed, or when the clock reads at or before the last time, as after setting it back;
		// with last 1000 and now 4000, an interval of 3000 gives true and 5000 gives false.
		if (lastUpdateTime == 0 || nowTime - lastUpdateTime >= timeInter || nowTime - lastUpdateTime <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
