package com.intellij.air.frontend.session.view.gui.ui.chrome

import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JPanel

/**
 * Keeps the header's box layout from squeezing or stretching the toolbar area.
 */
internal class ActionsBox(layout: BorderLayout) : JPanel(layout) {
  // Minimum and maximum size both follow the preferred size.
  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize
}
