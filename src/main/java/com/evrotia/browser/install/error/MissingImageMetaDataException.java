/*
 * Unchecked exception that NextBrowserInstallDialog throws when either the logo or the plan
 * meta-data is missing or empty.
 */
package com.evrotia.browser.install.error;

/**
 * 
 *         Plan和Logo必须在meta-data中定义，其中任何一个没有定义时抛出该异常
 */
public class MissingImageMetaDataException extends RuntimeException {

	public MissingImageMetaDataException() {
		super("没有在<meta-data>中定义相应图片,android:name=browser_install_plane/android:name=browser_install_logo");
	}

}
