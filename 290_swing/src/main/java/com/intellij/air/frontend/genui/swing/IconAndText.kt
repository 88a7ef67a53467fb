package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * An icon beside a stacked body ([body], a [StackPanel]).
 */
internal class IconAndText(icon: Icon) : JPanel(BorderLayout(JBUI.scale(8), 0)) {
    /** The stacked text lines; callers add their label and content to it. */
    val body = StackPanel(vgap = 2)

    init {
        isOpaque = false
        // Top alignment keeps the icon level with the first text line when the body wraps over
        // several lines.
        add(JBLabel(icon).apply { verticalAlignment = SwingConstants.TOP }, BorderLayout.WEST)
        add(body, BorderLayout.CENTER)
    }
}
