/*
 * Unchecked exception that NextBrowserInstallDialog throws when the browser_install_ga meta-data
 * is missing or empty.
 */
package com.evrotia.browser.install.error;

/**
 * 
 *         没有在meta-data中定义GA统计(browser_install_ga)时抛出该异常
 */
public class MissingGaMetaDataException extends RuntimeException {

	public MissingGaMetaDataException() {
		super("没有在<meta-data>中定义GA统计,android:name=browser_install_ga");
	}

}
