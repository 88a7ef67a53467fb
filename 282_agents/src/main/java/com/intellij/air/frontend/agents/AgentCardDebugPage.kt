/*
 * Provides a padded panel that fills its whole area with the editor surface colour and reports
 * that same colour as its surface background.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.air.frontend.prompt.airEditorSurface
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics
import javax.swing.JPanel

/** A padded page that paints itself in the editor surface colour. */
private class AgentCardDebugPage : JPanel(), AirSurfaceBackground {
  init {
    isOpaque = false
    border = JBUI.Borders.empty(16)
  }

  override val airSurfaceBackground: Color
    get() = airEditorSurface()

  /**
   * There is no super call, and the rectangle covers the whole panel, padding included.
   */
  override fun paintComponent(g: Graphics) {
    g.color = airSurfaceBackground
    g.fillRect(0, 0, width, height)
  }
}
