/*
 * Re-exports layout resource IDs from the package's generated R class as int constants; each value
 * is read from R when this class is initialized.
 */
package com.evrotia.browser.addon;

public final class LayoutResources {
	public static final int extensionInfoLayout = R.layout.extension_info_layout;
	public static final int installDialogLayout = R.layout.install_dialog_layout;
	public static final int confirmDialog = R.layout.confirm_dialog;
	public static final int LAYOUT_EXTENSION_SCROLL = R.layout.extension_scroll;
	public static final int LAYOUT_FEEDBACK_ITEM = R.layout.feedback_item;
	public static final int LAYOUT_SETTING_LIST_FRAGMENT = R.layout.setting_list_fragment;
}
