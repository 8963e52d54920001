/*
 * Lists three notify modes, SILENT, NOTIFICATION and TOAST; ordinals follow declaration order.
 */
package com.evrotia.browser.addon.crashreport;

enum CrashNotifyMode {
	SILENT, NOTIFICATION, TOAST
}
