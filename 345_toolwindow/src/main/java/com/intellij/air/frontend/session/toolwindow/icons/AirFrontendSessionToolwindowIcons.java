/*
 * Exposes the session tool window's SVG icons as shared constants, each loaded once during class
 * initialization through the IDE icon manager.
 */
package com.intellij.air.frontend.session.toolwindow.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final public class AirFrontendSessionToolwindowIcons {
  /**
   * Fields initialize in declaration order on first use of the class; each passes its path, a
   * fixed cache key and flags straight to load.
   */
  @NotNull public static final Icon AddProject = load("icons/addProject.svg", 1208981700, 2);

  @NotNull public static final Icon Air = load("icons/air.svg", -1943007485, 2);

  @NotNull public static final Icon CreateChainedSession = load("icons/createChainedSession.svg", -32152484, 2);

  @NotNull public static final Icon SessionFiltersAndView = load("icons/sessionFiltersAndView.svg", 2095790169, 2);

  @NotNull public static final Icon ThreadStatusArchived = load("icons/threadStatusArchived.svg", 541676798, 2);

  @NotNull public static final Icon ThreadStatusDone = load("icons/threadStatusDone.svg", 673922398, 2);

  @NotNull public static final Icon ThreadStatusInputRequired = load("icons/threadStatusInputRequired.svg", 723347763, 2);

  @NotNull public static final Icon ThreadStatusTyping = load("icons/threadStatusTyping.svg", -1481211039, 2);

  @NotNull public static final Icon ThreadStatusTypingStatic = load("icons/threadStatusTypingStatic.svg", -1766529697, 2);

  @NotNull public static final Icon ThreadStatusWaiting = load("icons/threadStatusWaiting.svg", 679530685, 2);

  /**
   * Forwards all three arguments to loadRasterizedIcon, resolving the path with this class's class
   * loader so this module's resources are found, and returns the icon as is.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, AirFrontendSessionToolwindowIcons.class.getClassLoader(), cacheKey, flags);
    return icon;
  }
}
