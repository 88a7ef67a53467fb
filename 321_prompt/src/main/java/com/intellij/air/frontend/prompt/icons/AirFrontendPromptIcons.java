/*
 * Loads three prompt icons from SVG resources once, at class initialization, as public constants,
 * resolving paths through this class's own class loader.
 */
package com.intellij.air.frontend.prompt.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AirFrontendPromptIcons {
  /**
   * Passes the cache key and flags unchanged to the icon manager; each constant below gives its
   * own distinct key.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, AirFrontendPromptIcons.class.getClassLoader(), cacheKey, flags);
  }

  /** Send button icon. */
  public static final @NotNull Icon SendButton = load("icons/sendButton.svg", -773855161, 2);

  /** Add to queue button icon. */
  public static final @NotNull Icon AddToQueueButton = load("icons/addToQueueButton.svg", -1482113202, 2);

  /** Bypass permissions warning icon. */
  public static final @NotNull Icon BypassPermissionsWarning = load("icons/bypassPermissionsWarning.svg", -1255056330, 2);
}
