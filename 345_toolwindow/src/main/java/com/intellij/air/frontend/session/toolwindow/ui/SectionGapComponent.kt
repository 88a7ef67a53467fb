package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent

/** Small gap row between session tree sections. */
internal class SectionGapComponent : JComponent() {
  init {
    isOpaque = false
  }

  /**
   * Only the 8px height matters; width 0 leaves the width to the layout.
   */
  override fun getPreferredSize(): Dimension = Dimension(0, JBUI.scale(8))
}
