/*
 * Plain data for one settings row; id defaults to -1, and rows start enabled, not checkable and
 * checked.
 */
package com.evrotia.browser.addon.model;

public class ItemInfo {

	public int id = -1;
	public String title;
	public String summary;
	public boolean enabled = true;
	public boolean checkable = false;
	public boolean checked = true;

}
