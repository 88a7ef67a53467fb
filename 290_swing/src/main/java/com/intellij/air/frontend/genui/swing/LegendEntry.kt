/*
 * A small-font label that paints a coloured square in the left padding its border reserves.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics

/** One chart legend swatch: a colour square and its label. */
class LegendEntry(text: String, private val color: Color) : JBLabel(text) {
    init {
        // HTML rendering is disabled, so the text is always shown literally.
        putClientProperty("html.disable", true)
        font = JBFont.small()
        iconTextGap = JBUI.scale(4)
        border = JBUI.Borders.emptyLeft(14)
    }

    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)
        val size = JBUIScale.scale(9)
        g.color = color
        // The 9-unit square sits inside the 14-unit left border and is centred vertically.
        g.fillRect(0, (height - size) / 2, size, size)
    }
}
