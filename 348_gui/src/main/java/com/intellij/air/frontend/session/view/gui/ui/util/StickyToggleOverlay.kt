/*
 * A transparent layer draws a floating "Show more/less" link near the bottom of a band, over a
 * fade, with an optional accessory stacked just above it. `showToggle` stores the band and click
 * callback, picks the text and icon, clamps the link inside the band, then lays out the accessory
 * from the link's top edge. `hideToggle` clears that state. `band`, `onToggle` and `accessory` are
 * shared across these calls, and a non-null `band` marks the shown state. `contains` and
 * `paintComponent` both read this state, so only the link and accessory catch the mouse.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.icons.AllIcons
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.SwingConstants

/**
 * Bottom floating disclosure toggle.
 *
 * It is the only interactive element in the layer. An optional accessory
 * is laid out immediately above it, while the layer itself remains
 * pass-through everywhere else.
 */
internal class StickyToggleOverlay :
    JComponent() {

    /**
     * With a null layout, children keep the bounds set by `setBounds`. Being non-opaque lets the
     * content beneath show through.
     */
    init {
        isOpaque = false
        alignmentX = Component.CENTER_ALIGNMENT
        alignmentY = Component.CENTER_ALIGNMENT
        layout = null
    }

    /**
     * Non-null exactly while the toggle is shown. `hideToggle` and `paintComponent` both test it.
     */
    private var band: Rectangle? = null
    private var onToggle: (() -> Unit)? = null
    private var accessory: JComponent? = null

    /**
     * The click lambda reads `onToggle` at click time, so it always runs the callback from the
     * latest `showToggle`. After `hideToggle` a click does nothing. The link starts hidden.
     */
    private val link = ActionLink("") { onToggle?.invoke() }.apply {
        horizontalTextPosition = SwingConstants.LEADING
        iconTextGap = JBUI.scale(3)
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        foreground = ThreadGuiColors.secondaryForeground
        isVisible = false
    }

    init {
        add(link)
    }

    /**
     * The layer claims no preferred or minimum size but has an unbounded maximum, so a layout that
     * honours these sizes can stretch it without it taking space.
     */
    override fun getMaximumSize(): Dimension =
        Dimension(Int.MAX_VALUE, Int.MAX_VALUE)

    override fun getMinimumSize(): Dimension =
        Dimension(0, 0)

    override fun getPreferredSize(): Dimension =
        Dimension(0, 0)

    /**
     * Swing sends mouse events only to components whose `contains` is true. Points outside the
     * visible link or accessory therefore reach the components underneath.
     */
    override fun contains(x: Int, y: Int): Boolean =
        link.isVisible && link.bounds.contains(x, y) ||
        accessory?.let { visible ->
            visible.isVisible && visible.bounds.contains(x, y)
        } ?: false

    /** Shows the toggle at [linkCenterX] within [band] and places [accessory] above it. */
    fun showToggle(
        band: Rectangle,
        linkCenterX: Int,
        expanded: Boolean,
        accessory: JComponent?,
        accessoryBounds: Rectangle?,
        onToggle: () -> Unit,
    ) {
        this.band = band
        this.onToggle = onToggle

        link.text =
            ThreadGuiBundle.message(
                if (expanded)
                    "thread.gui.prompt.show.less"
                else
                    "thread.gui.prompt.show.more"
            )
        link.icon =
            if (expanded)
                AllIcons.General.ChevronUp
            else
                AllIcons.General.ChevronDown
        link.accessibleContext.accessibleName = link.text
        link.isVisible = true
        // Read after the text and icon are set, so the size fits the new label.
        val linkSize = link.preferredSize

        // Example: band x=0, width=100, link width 40, centre 90 gives 70, clamped to 60. The
        // `coerceAtLeast` keeps the range non-empty when the link is wider than the band, because
        // `coerceIn` throws on an empty range.
        val linkX = (linkCenterX - linkSize.width / 2)
            .coerceIn(
                band.x,
                (
                    band.x + band.width - linkSize.width
                ).coerceAtLeast(band.x)
            )
        // The link sits `TOGGLE_BOTTOM_INSET` scaled pixels above the band bottom. It falls back
        // to the band top when the band is shorter than the link.
        val linkY = (
            band.y + band.height - linkSize.height -
                JBUI.scale(TOGGLE_BOTTOM_INSET)
        ).coerceIn(
            band.y,
            (band.y + band.height - linkSize.height)
                .coerceAtLeast(band.y)
        )
        link.setBounds(
            linkX,
            linkY,
            linkSize.width,
            linkSize.height
        )

        // Passing the link's top edge stacks the accessory above the link rather than over it.
        updateAccessory(
            accessory,
            accessoryBounds,
            band,
            link.bounds.y
        )

        revalidate()
        repaint()
    }

    /** Hides the toggle along with any accessory. */
    fun hideToggle() {
        // Returns early when nothing is shown, so repeated calls cost nothing.
        if (band == null) {
            return
        }
        band = null
        onToggle = null
        // A null accessory removes the current one from this layer. The call then returns before
        // the empty band is used.
        updateAccessory(
            nextAccessory = null,
            accessoryBounds = null,
            band = Rectangle()
        )
        link.isVisible = false
        revalidate()
        repaint()
    }

    private fun updateAccessory(
        nextAccessory: JComponent?,
        accessoryBounds: Rectangle?,
        band: Rectangle,
        linkTop: Int = band.y + band.height
    ) {
        // Compared by identity. The old accessory is hidden and removed, and the new one is moved
        // here from any previous parent.
        if (accessory !== nextAccessory) {
            accessory?.let {
                it.isVisible = false
                remove(it)
            }
            accessory = nextAccessory
            nextAccessory
                ?.takeIf { it.parent !== this }
                ?.also { next ->
                    next.parent?.remove(next)
                    add(next)
                }
        }

        val visibleAccessory = accessory ?: return
        // Null bounds hide the accessory but keep it as a child.
        if (accessoryBounds == null) {
            visibleAccessory.isVisible = false
            return
        }

        val bottom = (
            linkTop -
                JBUI.scale(ACCESSORY_TO_TOGGLE_GAP)
        ).coerceAtLeast(band.y)
        val availableHeight =
            bottom - band.y

        // No room between the band top and the gap above the link means there is nothing to show.
        if (availableHeight <= 0) {
            visibleAccessory.isVisible = false
            return
        }

        // Example: with 30 pixels available and a preferred height of 50, the height is 30. If
        // less room is available than the minimum, the available height wins.
        val height = visibleAccessory
            .preferredSize
            .height
            .coerceAtLeast(JBUI.scale(MIN_ACCESSORY_HEIGHT))
            .coerceAtMost(availableHeight)
        // Example: band x=0, width=100, accessory x=80, width 50 gives a width cut to 20. An x
        // clamped to the band's right edge gives width 0, so the accessory is hidden.
        val x = accessoryBounds.x.coerceIn(
            band.x,
            band.x + band.width
        )
        val maxWidth =
            (band.x + band.width - x).coerceAtLeast(0)
        val width =
            accessoryBounds.width.coerceAtMost(maxWidth)

        if (width <= 0) {
            visibleAccessory.isVisible = false
            return
        }

        visibleAccessory.setBounds(
            x,
            bottom - height,
            width,
            height
        )
        visibleAccessory.isVisible = true
    }

    /**
     * Swing paints children after `paintComponent`, so the link and accessory appear over the
     * fade.
     */
    override fun paintComponent(g: Graphics) {
        val visibleBand =
            band ?: return
        SurfaceFade.paintBottomFade(
            g = g,
            x = visibleBand.x,
            y = visibleBand.y,
            width = visibleBand.width,
            height = visibleBand.height,
            surface = ThreadGuiColors.editorBackground
        )
    }

    /**
     * Unscaled pixels, passed through `JBUI.scale` where used.
     */
    private companion object {
        const val TOGGLE_BOTTOM_INSET = 4
        const val ACCESSORY_TO_TOGGLE_GAP = 2
        const val MIN_ACCESSORY_HEIGHT = 2
    }
}
