/*
 * Keeps the panel's preferred size at no less than 840 by 460 scaled pixels, and grows it only
 * when its content asks for more.
 */
package com.intellij.air.frontend.launch.presets.ui

import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JPanel
import kotlin.math.max

internal class PresetEditorCenterPanel(layout: BorderLayout) : JPanel(layout) {

  override fun getPreferredSize(): Dimension {
    val content = super.getPreferredSize()
    return Dimension(
      max(content.width, JBUI.scale(840)),
      max(content.height, JBUI.scale(460)),
    )
  }
}
