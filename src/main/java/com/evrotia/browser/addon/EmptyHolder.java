/*
 * A final class that declares no fields, constructors or methods.
 */
package com.evrotia.browser.addon;

public final class EmptyHolder
{
}
