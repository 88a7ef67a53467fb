/*
 * Holds the prompt UI's icons as public constants, each built once during class initialization by
 * a single private helper. The helper passes a resource path, a per-icon cache key and flags to
 * the platform IconManager, which returns a rasterized Icon. Field initializers run in textual
 * order, so icons load top to bottom when any constant is first touched.
 */
package com.intellij.air.frontend.prompt.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AirFrontendPromptIcons {
  /**
   * Resolves each path through this class's own class loader, so paths are read against the
   * resources visible to that loader rather than the caller's; the cache key and flags reach
   * IconManager unchanged.
   */
  @NotNull
  private static Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, AirFrontendPromptIcons.class.getClassLoader(), cacheKey, flags);
  }

  /**
   * Every constant uses the same flags value and a cache key that differs from the others, so a
   * new icon should follow that pattern with a path under icons/.
   */
  public static final @NotNull Icon AddToQueueButtonAccent = load("icons/addToQueueButtonAccent.svg", 2062869997, 2);
  public static final @NotNull Icon AddToQueueButtonDisabled = load("icons/addToQueueButtonDisabled.svg", 882561738, 2);
  public static final @NotNull Icon AddToQueueMenuItem = load("icons/addToQueueMenuItem.svg", -35563559, 2);
  public static final @NotNull Icon BypassPermissionsWarning = load("icons/bypassPermissionsWarning.svg", -1255056330, 2);
  public static final @NotNull Icon ChevronAccent = load("icons/chevronAccent.svg", 2063410246, 2);
  public static final @NotNull Icon ChevronDisabled = load("icons/chevronDisabled.svg", 815340749, 2);
  public static final @NotNull Icon EcoMode = load("icons/ecoMode.svg", -1312034767, 2);
  /**
   * The image markup icons form one group sharing a path prefix, from tools through text sizes to
   * text styles.
   */
  public static final @NotNull Icon ImageMarkupArrow = load("icons/imageMarkupArrow.svg", 1149928131, 2);
  public static final @NotNull Icon ImageMarkupBlur = load("icons/imageMarkupBlur.svg", -488234058, 2);
  public static final @NotNull Icon ImageMarkupBox = load("icons/imageMarkupBox.svg", 93075499, 2);
  public static final @NotNull Icon ImageMarkupCrop = load("icons/imageMarkupCrop.svg", -544770725, 2);
  public static final @NotNull Icon ImageMarkupText = load("icons/imageMarkupText.svg", -874787040, 2);
  public static final @NotNull Icon ImageMarkupTextSizeLarge = load("icons/imageMarkupTextSizeLarge.svg", 636864073, 2);
  public static final @NotNull Icon ImageMarkupTextSizeMedium = load("icons/imageMarkupTextSizeMedium.svg", 1520935957, 2);
  public static final @NotNull Icon ImageMarkupTextSizeSmall = load("icons/imageMarkupTextSizeSmall.svg", 1961573377, 2);
  public static final @NotNull Icon ImageMarkupTextStyleOutline = load("icons/imageMarkupTextStyleOutline.svg", -1738480204, 2);
  public static final @NotNull Icon ImageMarkupTextStylePlain = load("icons/imageMarkupTextStylePlain.svg", -343720092, 2);
  public static final @NotNull Icon ImageMarkupTextStyleSemiTransparent = load("icons/imageMarkupTextStyleSemiTransparent.svg", -1757882794, 2);
  public static final @NotNull Icon ImageMarkupTextStyleSolid = load("icons/imageMarkupTextStyleSolid.svg", 1158321411, 2);
  /**
   * Send comes in plain, accent and disabled forms, matching the accent and disabled pairs above.
   */
  public static final @NotNull Icon SendButton = load("icons/sendButton.svg", -773855161, 2);
  public static final @NotNull Icon SendButtonAccent = load("icons/sendButtonAccent.svg", -1472020579, 2);
  public static final @NotNull Icon SendButtonDisabled = load("icons/sendButtonDisabled.svg", 242262765, 2);
  public static final @NotNull Icon SendNowMenuItem = load("icons/sendNowMenuItem.svg", -619601185, 2);
  /**
   * Last initializer, so this loads after every other icon.
   */
  public static final @NotNull Icon StopButton = load("icons/stopButton.svg", 1353297834, 2);
}
