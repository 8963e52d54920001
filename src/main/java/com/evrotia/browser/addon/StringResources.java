/*
 * Re-exports string resource IDs from the package's generated R class as int constants;
 * CrashReporter reads crashReported through this class for its crash notice text.
 */
package com.evrotia.browser.addon;

public final class StringResources {
	/**
	 * The field name differs from the resource it holds: appName reads R.string.browser_name.
	 */
	public static final int appName = R.string.browser_name;
	public static final int downloadStarted = R.string.download_started;
	public static final int downloading = R.string.downloading;
	public static final int downloadFinished = R.string.download_finished;
	public static final int downloadFailed = R.string.download_failed;
	public static final int crashReported = R.string.crash_reported;
	/**
	 * The naming style changes here, but every field in this class is still a plain int string ID.
	 */
	public static final int OPEN_MARKET_FAILED = R.string.open_market_failed;
	public static final int SETTING_TITLE = R.string.setting_title;
	public static final int ABOUT_PAGE_TITLE = R.string.about_page_title;
	public static final int ABOUT_VERSION_TITLE = R.string.about_version_title;
	public static final int ABOUT_TITLE = R.string.about_title;
	public static final int ABOUT_NEXT_BROWSER = R.string.about_next_browser;
	public static final int FEEDBACK_TITLE = R.string.feedback_title;
	/**
	 * This is a string ID, unlike the view ID with the same name in ResourceIds.
	 */
	public static final int FEEDBACK_LIST = R.string.feedback_list;
	public static final int EMAIL = R.string.email;
	public static final int EMAIL_TITLE = R.string.email_title;
	public static final int EMAIL_API_VERSION_TITLE = R.string.email_api_version_title;
	public static final int EMAIL_DEVICE_TYPE_TITLE = R.string.email_device_type_title;
	public static final int EMAIL_APP_VERSION_TITLE = R.string.email_app_version_title;
}
