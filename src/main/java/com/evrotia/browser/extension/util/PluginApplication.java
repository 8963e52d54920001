/*
 * Application subclass adding no members; its inherited getInstance supplies PreferencesManager's
 * context.
 */
package com.evrotia.browser.extension.util;

import com.evrotia.browser.addon.BaseApplication;

public class PluginApplication extends BaseApplication {
}
