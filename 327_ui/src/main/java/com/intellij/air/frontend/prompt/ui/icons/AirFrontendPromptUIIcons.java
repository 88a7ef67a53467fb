/*
 * Holds the prompt UI's icons as constants, each loaded once from an SVG resource when the class
 * is first initialized, through one helper that delegates to the platform IconManager.
 */
package com.intellij.air.frontend.prompt.ui.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AirFrontendPromptUIIcons {
  public static final @NotNull Icon Cursor = load("icons/cursor.svg", 888420767, 2);

  public static final @NotNull Icon Gemini = load("icons/gemini.svg", 1507397753, 2);

  public static final @NotNull Icon Mistral = load("icons/mistral.svg", -752534411, 2);

  public static final @NotNull Icon AirWordmark = load("icons/airWordmark.svg", 1963779181, 2);

  public static final @NotNull Icon VoiceInput = load("icons/voiceInput.svg", 27931585, 2);

  public static final @NotNull Icon VoiceConfirm = load("icons/voiceConfirm.svg", 221086622, 2);

  public static final @NotNull Icon VoiceDiscard = load("icons/voiceDiscard.svg", -1623072943, 2);

  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    // Resolves the path with this class's class loader, so the SVGs must sit in the same module's
    // resources; the cache key and flags are passed on unchanged.
    @SuppressWarnings("deprecation") Icon icon = IconManager.getInstance().loadRasterizedIcon(path, AirFrontendPromptUIIcons.class.getClassLoader(), cacheKey, flags);
    return icon;
  }
}
