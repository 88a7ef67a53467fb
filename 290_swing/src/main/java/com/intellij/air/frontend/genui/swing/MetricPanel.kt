/*
 * Lays out a metric card on a rounded stacked panel: a header row with the muted label on the left
 * and the icon box on the right, then the large bold value, the bold delta and the muted caption
 * stacked below.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JPanel

private class MetricPanel : RoundedPanel(gap = 2) {
  val label = label(JBFont.small()).apply { foreground = UIUtil.getContextHelpForeground() }
  val value = label(JBFont.h2().asBold())
  val delta = label(JBFont.small().asBold())
  val caption = label(JBFont.small()).apply { foreground = UIUtil.getContextHelpForeground() }

  val icon = GenUiIconBox()

  init {
    border = JBUI.Borders.empty(10, 12)
    add(JPanel(BorderLayout()).apply {
      isOpaque = false
      add(label, BorderLayout.WEST)
      add(icon, BorderLayout.EAST)
    })
    add(value)
    add(delta)
    add(caption)
  }

  private fun label(font: java.awt.Font) = JBLabel().apply {
    // Shows the text literally, even when it starts with an HTML tag.
    putClientProperty("html.disable", true)
    this.font = font
  }
}
