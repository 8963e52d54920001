package com.evrotia.browser.extension.twitter.view;

/**
 * One followed Twitter user offered in the mention popup.
 */
public class UserInfo {
	private final String mUserName;

	/**
	 * The name is kept as given, with no null or empty check.
	 */
	public UserInfo(String userName) {
		mUserName = userName;
	}

	public String getmUserName() {
		return mUserName;
	}
}
