/*
 * Exposes three voice-related SVG icons as constants, each loaded once when the class initializes,
 * through the platform IconManager.
 */
package com.intellij.air.frontend.prompt.ui.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AirFrontendPromptUIIcons {
    public static final @NotNull Icon VoiceConfirm =
            load("icons/voiceConfirm.svg", 221086622, 2);
    public static final @NotNull Icon VoiceDiscard =
            load("icons/voiceDiscard.svg", -1623072943, 2);
    public static final @NotNull Icon VoiceInput =
            load("icons/voiceInput.svg", 27931585, 2);

    /**
     * Resolves the path with this class's own class loader, so the SVG files must sit in the same
     * module's resources; the cache key and flags pass through unchanged.
     */
    private static @NotNull Icon load(final @NotNull String path, final int cacheKey, final int flags) {
        final IconManager instance = IconManager.getInstance();
        final ClassLoader classLoader = AirFrontendPromptUIIcons.class.getClassLoader();
        final Icon rasterizedIcon = instance.loadRasterizedIcon(path, classLoader, cacheKey, flags);
        return rasterizedIcon;
    }
}
