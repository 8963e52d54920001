package com.evrotia.browser.addon.view;

/**
 * Told when the back key is pressed in an IMEBackEditView.
 */
public interface BackPressListener {

	/**
	 * Takes no argument, so a listener shared by several views cannot tell which one fired.
	 */
	void onBackPressed();

}
