package com.evrotia.browser.extension;

/**
 * Stand-in for the browser's add-on SDK (the browser ships the real one and loads add-ons through it):
 * names one add-on class of a package and the add-on types it implements.
 */
public class ExtensionInfo {
	public final String name;
	public final String className;
	public final String[] types;
	public final int version;

	public ExtensionInfo(String name, String className, String[] types, int version) {
		this.name = name;
		this.className = className;
		this.types = types;
		this.version = version;
	}
}
