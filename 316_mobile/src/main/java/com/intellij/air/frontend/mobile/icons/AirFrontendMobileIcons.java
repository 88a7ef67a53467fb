/*
 * Holds four mobile frontend icons as constants, each loaded once during class initialization.
 */
package com.intellij.air.frontend.mobile.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * This Java class holds the AIR Frontend Mobile icons.
 */
public final class AirFrontendMobileIcons {

  @NotNull public static final Icon AirAppQr = load("icons/mobile/airAppQr.svg", 1339428320, 0);
  @NotNull
  public static final Icon AndroidDevice = load("icons/mobile/androidDevice.svg", -1522876319, 2);
  @NotNull
  public static final Icon IPhoneDevice = load("icons/mobile/iPhoneDevice.svg", -1586394970, 2);
  @NotNull public static final Icon RemoteControl = load(
      "icons/mobile/remoteControl.svg", 900964828, 2);

  /**
   * Asks the platform IconManager for a rasterized icon, resolving the path through this class's
   * class loader and passing the cache key and flags on unchanged.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    Icon icon = IconManager.getInstance().loadRasterizedIcon(
        path, AirFrontendMobileIcons.class.getClassLoader(), cacheKey, flags);
    return icon;
  }
}
