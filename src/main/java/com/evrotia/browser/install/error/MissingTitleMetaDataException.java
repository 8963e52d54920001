/*
 * Unchecked exception that NextBrowserInstallDialog throws when the browser_install_title
 * meta-data is missing or empty.
 */
package com.evrotia.browser.install.error;

/**
 * 
 *         没有在meta-data中定义标题(browser_install_title)时抛出该异常
 */
public class MissingTitleMetaDataException extends RuntimeException {

	public MissingTitleMetaDataException() {
		super("没有在<meta-data>中定义标题,android:name=browser_install_title");
	}

}
