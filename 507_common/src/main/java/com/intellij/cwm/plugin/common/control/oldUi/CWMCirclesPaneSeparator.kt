/*
 * A 1 by 10 scaled divider panel that reads its background again from UIManager under colorKey
 * before each paint.
 */
package com.intellij.cwm.plugin.common.control.oldUi

import com.intellij.util.ui.JBDimension
import java.awt.Graphics
import javax.swing.JPanel
import javax.swing.UIManager

internal class CWMCirclesPaneSeparator : JPanel() {
  companion object {
    private val colorKey = ""
  }

  init {
    preferredSize = JBDimension(1, 10)
    minimumSize = JBDimension(1, 10)
  }

  override fun paint(g: Graphics) {
    background = UIManager.getColor(colorKey)
    super.paint(g)
  }
}
