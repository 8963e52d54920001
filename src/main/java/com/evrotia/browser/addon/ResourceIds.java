/*
 * Re-exports view IDs from the package's generated R class as int constants, grouped by screen or
 * dialog; the values are read from R when this class is initialized.
 */
package com.evrotia.browser.addon;

public final class ResourceIds {
	// Extension info page
	public static final int container = R.id.container;
	public static final int iconView = R.id.iconView;
	public static final int titleView = R.id.titleView;
	public static final int viewPager = R.id.viewPager;
	public static final int tabStrip = R.id.tabStrip;

	// Browser install dialog
	public static final int installButton = R.id.installButton;
	public static final int titleTextView = R.id.titleTextView;
	public static final int logoView = R.id.logoView;
	public static final int planView = R.id.planView;

	// About page
	public static final int EXTENSION_TEXT = R.id.extension_text;
	public static final int ABOUT_VERSION = R.id.about_version;
	public static final int ABOUT_LIST = R.id.about_list;
	/**
	 * This is a view ID, but StringResources has a field with the same name that holds a string
	 * ID, so the class name decides which one is meant.
	 */
	public static final int FEEDBACK_LIST = R.id.feedback_list;
	public static final int PUBLICITY_IMAGE = R.id.publicity_image;

	// Settings list
	public static final int SETTING_ITEM_TITLE = R.id.setting_item_title;
	public static final int SETTING_ITEM_SUMMARY = R.id.setting_item_summary;
	public static final int CHECKBOX = R.id.checkbox;
	public static final int LISTVIEW = R.id.listview;

	// Confirm dialog
	public static final int dialogContainer = R.id.dialogContainer;
	public static final int positiveButton = R.id.positiveButton;
	public static final int negativeButton = R.id.negativeButton;
	/**
	 * This is distinct from titleView and titleTextView above; each of the three reads its own
	 * R.id entry.
	 */
	public static final int title = R.id.title;
	public static final int message = R.id.message;
}
