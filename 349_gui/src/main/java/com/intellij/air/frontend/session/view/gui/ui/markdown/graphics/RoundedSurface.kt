/*
 * Panel with a rounded background that clips its children to a rounded rectangle inside its insets
 * and paints its border afterwards, over the clipped children. The same arc size shapes both the
 * background and the clip.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBInsets

import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.RoundRectangle2D

internal class RoundedSurface : BackgroundRoundedPanel(DIAGRAM_ARC_SIZE, BorderLayout()) {

    /**
     * Returning true makes Swing start repaints of any child from this panel, so the rounded clip
     * also applies to partial child repaints.
     */
    override fun isPaintingOrigin(): Boolean = true

    // The border is painted in paintChildren, on top of the clipped children.
    override fun paintBorder(g: Graphics) {
    }

    override fun paintChildren(g: Graphics) {
        // The clip goes on a copy so the border pass below still uses the unclipped original
        // graphics.
        val g2 = g.create() as Graphics2D
        try {
            // Insets are removed so the clip covers only the area inside the border.
            val rectangle = Rectangle(0, 0, width, height).also { JBInsets.removeFrom(it, insets) }
            g2.clip(
                RoundRectangle2D.Float(
                    rectangle.x.toFloat(),
                    rectangle.y.toFloat(),
                    rectangle.width.toFloat(),
                    rectangle.height.toFloat(),
                    DIAGRAM_ARC_SIZE.toFloat(),
                    DIAGRAM_ARC_SIZE.toFloat(),
                )
            )
            super.paintChildren(g2)
        } finally {
            // Disposed in finally so the copied graphics is released even if painting a child
            // throws.
            g2.dispose()
        }
        border?.paintBorder(this, g, 0, 0, width, height)
    }
}
