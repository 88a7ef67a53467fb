/*
 * Declares queries that return a display-safe string, a PluginId, further strings, a nullable
 * Date, an int and booleans, each keyed by one long or by an int/byte/int triple; two static
 * factories build instances from explicit values or from an IdeaPluginDescriptor.
 */
package com.intellij.ide.X.m;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.Producer;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface x {
  @NlsSafe
  String X_3(long callSiteId);

  @NotNull
  PluginId X(int i, byte delta, int counter);

  String m(int i, byte delta, int counter);

  @Nullable
  Date X_4(int i, byte delta, int counter);

  int X_5(long callSiteId);

  boolean H_3(long callSiteId);

  /**
   * Four queries have defaults: a null string, then true, false and false.
   */
  @Nullable
  default String H(long callSiteId) { return null; }

  default boolean O(long callSiteId) { return true; }

  default boolean X(long callSiteId) { return false; }

  default boolean m(long callSiteId) { return false; }

  static x X(String name, PluginId pluginId, String vendor, Date releaseDate, int priority, boolean enabledIn192, Producer<Boolean> enabled) {
    return new R(name, pluginId, vendor, releaseDate, priority, enabledIn192, enabled);
  }

  static x X(IdeaPluginDescriptor descriptor) {
    return new H(descriptor);
  }
}
