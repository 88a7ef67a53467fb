/*
 * A borderless, transparent button that paints a rounded, theme-coloured fill while the mouse is
 * over it. A mouse listener sets the hovered flag and repaints. paintComponent draws the fill
 * first, and the button's normal painting then draws its icon and text over it.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.util.ui.JBUI

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JButton

/**
 * [JButton] with a rounded hover fill through [JBUI.CurrentTheme.ActionButton.hoverBackground]
 * and no painted border or content area.
 */
open class HoverFillActionButton : JButton() {
    /**
     * Changed only by the mouse listener. Keyboard focus does not set it.
     */
    private var hovered = false

    init {
        isContentAreaFilled = false
        isBorderPainted = false
        // Keep focusable so keyboard navigation still works.
        isFocusable = true
        isOpaque = false

        addMouseListener(
            object : MouseAdapter() {
                override fun mouseEntered(e: MouseEvent) {
                    hovered = true
                    repaint()
                }

                override fun mouseExited(e: MouseEvent) {
                    hovered = false
                    repaint()
                }
            },
        )
    }

    override fun paintComponent(g: Graphics) {
        if (hovered) {
            // The fill is painted on a copy, so the antialiasing hint and colour do not carry into
            // the super paint. The corner arcs are 8 scaled pixels.
            val g2 = g.create() as Graphics2D
            try {
                g2.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON,
                )
                g2.color = JBUI.CurrentTheme.ActionButton.hoverBackground()
                g2.fillRoundRect(0, 0, width, height, JBUI.scale(8), JBUI.scale(8))
            } finally {
                g2.dispose()
            }
        }
        super.paintComponent(g)
    }
}
