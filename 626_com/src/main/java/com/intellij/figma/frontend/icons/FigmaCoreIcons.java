/*
 * Holds the Figma plugin's icons as static constants, each built once when the class is first
 * initialized, in declaration order. Every field calls the private load helper with an SVG
 * resource path, an integer cache key and a flags value. The helper hands these to the platform
 * IconManager, using this class's own class loader.
 */
package com.intellij.figma.frontend.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Here are listed all figma icons
 */

public final class FigmaCoreIcons {
    /**
     * Each constant follows one pattern: a path under icons/ resolved against this class's class
     * loader, a key of its own, and flags 2. All three are passed to the manager untouched, so a
     * new icon needs only a new line in this form.
     */
    public static final @NotNull Icon Figma_20x20 = load("icons/figma@20x20.svg", -1498704964, 2);
    public static final @NotNull Icon Preview = load("icons/preview.svg", 1436397391, 2);
    public static final @NotNull Icon Mcp = load("icons/mcp.svg", 113790313, 2);
    public static final @NotNull Icon Connected = load("icons/connected.svg", 1453290391, 2);
    public static final @NotNull Icon Disconnected = load("icons/disconnected.svg", 1607738129, 2);
    public static final @NotNull Icon Connecting = load("icons/connecting.svg", -1422121715, 2);
    public static final @NotNull Icon Rectangle = load("icons/rectangle.svg", 1675924411, 2);
    public static final @NotNull Icon Ellipse = load("icons/ellipse.svg", 1452477800, 2);
    public static final @NotNull Icon Polygon = load("icons/polygon.svg", -1512709706, 2);
    public static final @NotNull Icon Star = load("icons/star.svg", -1718320600, 2);
    public static final @NotNull Icon Line = load("icons/line.svg", 25150612, 2);
    public static final @NotNull Icon Image = load("icons/image.svg", 1672911185, 2);
    public static final @NotNull Icon Frame = load("icons/frame.svg", -456166154, 2);
    public static final @NotNull Icon Row = load("icons/row.svg", -1788313233, 2);
    public static final @NotNull Icon Slot = load("icons/slot.svg", 922995749, 2);
    public static final @NotNull Icon AutoLayoutHorizontalTop = load("icons/autoLayoutHorizontalTop.svg", 888361012, 2);
    public static final @NotNull Icon AutoLayoutHorizontalBottom = load("icons/autoLayoutHorizontalBottom.svg",
            -1676579632,
            2
    );
    public static final @NotNull Icon AutoLayoutHorizontalCenter = load("icons/autoLayoutHorizontalCenter.svg",
            1240284450,
            2
    );
    public static final @NotNull Icon AutoLayoutVerticalLeft = load("icons/autoLayoutVerticalLeft.svg", 318539959, 2);
    public static final @NotNull Icon AutoLayoutVerticalRight = load("icons/autoLayoutVerticalRight.svg", -174496094, 2);
    public static final @NotNull Icon AutoLayoutVerticalCenter = load("icons/autoLayoutVerticalCenter.svg", 126408407, 2);
    public static final @NotNull Icon Text = load("icons/text.svg", 2057329863, 2);
    public static final @NotNull Icon Component = load("icons/component.svg", 848993266, 2);
    public static final @NotNull Icon Instance = load("icons/instance.svg", 1562752621, 2);
    public static final @NotNull Icon Vector = load("icons/vector.svg", -1474509189, 2);
    public static final @NotNull Icon AddToContext = load("icons/addToContext.svg", -1900797269, 2);
    public static final @NotNull Icon Group = load("icons/group.svg", 1283203064, 2);
    public static final @NotNull Icon Section = load("icons/section.svg", -1575409822, 2);
    public static final @NotNull Icon FigmaColorful_20x20 = load("icons/figma-colorful@20x20.svg", 353108224, 2);

    /**
     * Binding the class loader here means every path resolves against the resources packaged
     * alongside FigmaCoreIcons, not against the caller's loader.
     */
    private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
        // IconManager.getInstance() returns the application-wide manager. Because the fields are
        // static, this call runs during class initialization, so the manager must be available
        // before anything touches FigmaCoreIcons.
        Icon icon = IconManager.getInstance().loadRasterizedIcon(path, FigmaCoreIcons.class.getClassLoader(),
                cacheKey, flags);
        // The icon is returned with no null check, so the fields' NotNull annotations depend on
        // what the manager returns.
        return icon;
    }
}
