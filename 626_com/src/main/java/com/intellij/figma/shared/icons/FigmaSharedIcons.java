/*
 * Holds one shared icon, loaded once at class initialization by asking the platform IconManager
 * for a rasterized icon.
 */
package com.intellij.figma.shared.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class FigmaSharedIcons {
    public static final @NotNull Icon Figma = load("icons/figma.svg", 400628273, 2);

    private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
        // This class's loader resolves the path among its own resources.
        Icon icon = IconManager.getInstance().loadRasterizedIcon(path, FigmaSharedIcons.class.getClassLoader(), cacheKey, flags);
        return icon;
    }
}
