/*
 * Declares a public class that implements Marker and adds no members.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.proxy.Marker;

public class ConfigListener implements Marker {
}
