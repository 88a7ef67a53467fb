package com.intellij.figma.frontend.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.util.addMouseHoverListener
import com.intellij.ui.hover.HoverStateListener
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Shared row container for Figma list items.
 *
 * Layout: `[chevron?] [thumbnail] [contentPanel] [actionsPanel]`
 *
 * - **chevron** — right-arrow icon, shown only when requested.
 * - **thumbnailPanel** — thumbnail image.
 * - **contentPanel** — empty [JPanel] for the caller to populate.
 * - **actionsPanel** — right-aligned [FlowLayout]; visible only on mouse hover once hover actions are installed.
 */
internal class FigmaItemRow(showChevron: Boolean) : JPanel(GridBagLayout()) {

    val chevron: JLabel? = if (showChevron) {
        JLabel(AllIcons.General.ArrowRight)
    } else null

    val thumbnailPanel: FigmaThumbnailPanel = FigmaThumbnailPanel()
    val contentPanel: JPanel
    val actionsPanel: JPanel

    private var hovered = false

    init {
        contentPanel = JPanel(BorderLayout()).apply {
            isOpaque = false
        }

        actionsPanel = JPanel(
            FlowLayout(FlowLayout.RIGHT, ACTIONS_H_GAP, 0)
        ).apply {
            isOpaque = false
            // The actions panel stays hidden until installHoverActions runs. Without that call it
            // never appears.
            isVisible = false
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
            border = JBUI.Borders.empty(ACTIONS_VERTICAL_PADDING, ACTIONS_HORIZONTAL_PADDING)
        }

        // The row is non-opaque so the parent background shows through whenever the row is not
        // hovered.
        isOpaque = false
        border = JBUI.Borders.empty(ROW_VERTICAL_PADDING, ROW_LEFT_PADDING, ROW_VERTICAL_PADDING, ROW_RIGHT_PADDING)
        // The height is capped at 64 scaled pixels, while the width may grow without limit.
        maximumSize = Dimension(Int.MAX_VALUE, JBUI.scale(64))

        val gbc = GridBagConstraints().apply { gridy = 0 }
        var col = 0

        chevron?.let {
            it.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
            gbc.gridx = col++
            gbc.insets = JBUI.insetsRight(4)
            add(it, gbc)
        }

        gbc.gridx = col++
        gbc.insets = if (chevron != null) {
            JBUI.insetsRight(8)
        } else {
            // Without a chevron, the thumbnail gets 4 extra pixels of left inset.
            JBUI.insets(0, 4, 0, 8)
        }
        add(thumbnailPanel, gbc)

        // This is the only column with weight, so it absorbs extra width and pushes the actions to
        // the right edge.
        gbc.gridx = col++
        gbc.fill = GridBagConstraints.HORIZONTAL
        gbc.weightx = 1.0
        gbc.insets = JBUI.emptyInsets()
        add(contentPanel, gbc)

        gbc.gridx = col
        gbc.fill = GridBagConstraints.NONE
        gbc.weightx = 0.0
        add(actionsPanel, gbc)
    }

    /**
     * Installs a hover listener that shows [actionsPanel] and triggers a repaint
     * on mouse enter and hides it on mouse exit.
     */
    fun installHoverActions() {
        addMouseHoverListener(null, object : HoverStateListener() {
            override fun hoverChanged(component: Component, hovered: Boolean) {
                updateHoverState(hovered)
            }
        })
    }

    private fun updateHoverState(hover: Boolean) {
        // This guard skips the visibility toggle and the repaint when the hover state has not
        // changed.
        if (hovered != hover) {
            hovered = hover
            actionsPanel.isVisible = hover
            repaint()
        }
    }

    override fun paintComponent(g: Graphics) {
        if (hovered) {
            paintHoverHighlight(g, 0, 0, width, height)
        }
        // The hover highlight is painted before super so that the row's children draw on top of
        // it. Because the row is non-opaque, super does not fill a background over the highlight.
        super.paintComponent(g)
    }

    fun updateThumbnail(image: BufferedImage?) {
        thumbnailPanel.setImage(image)
    }

    companion object {
        private const val ROW_VERTICAL_PADDING = 8
        private const val ROW_LEFT_PADDING = 16
        private const val ROW_RIGHT_PADDING = 12
        private const val ACTIONS_H_GAP = 5
        private const val ACTIONS_VERTICAL_PADDING = 4
        private const val ACTIONS_HORIZONTAL_PADDING = 7
        private const val HOVER_CORNER_RADIUS = 12
        private const val HOVER_LEFT_INSET = 12

        /**
         * Paints a rounded-rectangle hover highlight background for list items.
         *
         * The highlight is horizontally inset by [HOVER_LEFT_INSET] on both sides and rendered
         * with the hover background color from [JBUI.CurrentTheme.Table.Hover].
         *
         * @param g the graphics context to paint on
         * @param x the x-coordinate of the highlight region
         * @param y the y-coordinate of the highlight region
         * @param width the width of the highlight region
         * @param height the height of the highlight region
         */
        internal fun paintHoverHighlight(g: Graphics, x: Int, y: Int, width: Int, height: Int) {
            // Painting on a copy keeps the antialiasing hint and color out of the caller's
            // Graphics. It is disposed in finally even if painting throws.
            val g2 = g.create() as Graphics2D
            try {
                g2.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON
                )
                g2.color = JBUI.CurrentTheme.Table.Hover.background(false)
                // The region shrinks by the scaled inset on each side. For example, at scale 1
                // with width 300 the fill starts at x + 12 and is 276 wide.
                val inset = JBUI.scale(HOVER_LEFT_INSET)
                g2.fillRoundRect(
                    x + inset,
                    y,
                    width - inset * 2,
                    height,
                    HOVER_CORNER_RADIUS,
                    HOVER_CORNER_RADIUS,
                )
            } finally {
                g2.dispose()
            }
        }
    }
}
