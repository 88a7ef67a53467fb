/*
 * Lays out a title label, a small scaled gap and a horizontal separator in one row. The separator
 * may stretch across the full width but is capped at two scaled pixels high. The header's height
 * is capped at its preferred size so a vertical parent layout cannot stretch it.
 */
package com.intellij.figma.frontend.ui

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Dimension
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.SwingConstants
import org.jetbrains.annotations.Nls

/**
 * Section header with title and horizontal line to the right.
 */
internal class FigmaSectionHeader(title: @Nls String) : JPanel() {

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    alignmentX = Component.LEFT_ALIGNMENT
    isOpaque = false
    border = JBUI.Borders.empty(6, 12)

    add(JBLabel(title).apply {
      foreground = UIUtil.getLabelForeground()
    })

    add(Box.createHorizontalStrut(JBUI.scale(6)))

    add(JSeparator(SwingConstants.HORIZONTAL).apply {
      maximumSize = Dimension(Int.MAX_VALUE, JBUI.scale(2))
    })

    maximumSize = Dimension(Int.MAX_VALUE, preferredSize.height)
  }
}
