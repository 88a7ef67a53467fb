/*
 * Wraps a toolbar in a transparent, padded panel and paints a filled rounded rectangle with a
 * border behind it. Together these form a floating plate, and the transparency lets the parent
 * show through outside the rounded corners.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.ui.JBColor
import com.intellij.ui.paint.RectanglePainter
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.Graphics2D

import javax.swing.JComponent
import javax.swing.JPanel

internal class ImageMarkupToolbarPlate(toolbar: JComponent) : JPanel(BorderLayout()) {
  init {
    isOpaque = false
    border = JBUI.Borders.empty(PLATE_PADDING)
    add(toolbar, BorderLayout.CENTER)
  }

  /**
   * The arc is scaled for HiDPI, and the padding border keeps the buttons off the rounded edge.
   */
  override fun paintComponent(g: Graphics) {
    RectanglePainter.paint(
      g as Graphics2D,
      0,
      0,
      width,
      height,
      JBUI.scale(PLATE_ARC),
      PLATE_COLOR,
      JBColor.border(),
    )
  }
}
