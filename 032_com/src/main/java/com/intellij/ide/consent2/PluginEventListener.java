/*
 * Callback contract that receives the current non-null feature flags whenever a plugin event
 * occurs.
 */
package com.intellij.ide.consent2;

import org.jetbrains.annotations.NotNull;

public interface PluginEventListener {
  void onPluginEvent(@NotNull FeatureFlags flags);
}
