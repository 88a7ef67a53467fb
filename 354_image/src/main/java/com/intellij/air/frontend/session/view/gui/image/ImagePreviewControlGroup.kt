package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Rectangle
import javax.swing.SwingUtilities

/**
 * Rounded, scaled backing behind a cluster of controls centered with four-unit gaps.
 */
private class ImagePreviewControlGroup(private val canvas: ImageCanvasView, backing: Color) :
  BackgroundRoundedPanel(JBUI.scale(8), FlowLayout(FlowLayout.CENTER, JBUI.scale(4), JBUI.scale(4))) {
  init {
    setBackground(backing)
  }

  override fun paintComponent(g: Graphics) {
    // The backing is painted only while the group overlaps the media; without media nothing is painted.
    val media = canvas.mediaBounds()?.let { SwingUtilities.convertRectangle(canvas, it, this) } ?: return
    // Group bounds in its own coordinates; without overlap the controls sit on a bare background.
    if (media.intersects(Rectangle(0, 0, width, height))) super.paintComponent(g)
  }
}
