package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.image.BufferedImage
import javax.swing.JComponent

/**
 * The bar chart corner-to-corner, with its category labels painted along the bottom in the gutter.
 *
 * The bars are painted by [chart] into an offscreen image that is then drawn onto this component.
 */
internal class FullPaintChart(
  private val chart: JComponent,
  private val labels: List<String>,
  private val margins: () -> Insets,
) : JComponent() {
  init {
    font = JBFont.small()
  }

  override fun paintComponent(g: Graphics) {
    if (width <= 0 || height <= 0) return
    // The bars, via the chart's own paint path, into a high-DPI buffer, then drawn at natural size.
    chart.setBounds(0, 0, width, height)
    // Creating the buffer from g makes it match the device scale.
    val image = ImageUtil.createImage(g, width, height, BufferedImage.TYPE_INT_ARGB)
    val ig = image.createGraphics()
    try {
      ig.setClip(Rectangle(0, 0, width, height))
      chart.paint(ig)
    }
    finally {
      ig.dispose()
    }
    UIUtil.drawImage(g, image, 0, 0, null)

    // The labels in the bottom gutter, under the bars, under the plot's own x-axis margins so they sit
    // exactly beneath each column.
    val m = margins()
    val n = labels.size
    val span = width - m.left - m.right
    // With no labels, or margins wider than the component, only the bars are painted.
    if (n == 0 || span <= 0) return
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAntialiasing(g2)
      g2.font = font
      g2.color = UIUtil.getContextHelpForeground()
      val fm = g2.fontMetrics
      val slot = span.toDouble() / n
      val baseline = height - m.bottom + JBUI.scale(4) + fm.ascent
      labels.forEachIndexed { i, label ->
        var text = label
        // Characters drop off the end until the text fits its slot less 4 scaled px. The loop
        // stops at empty.
        while (text.isNotEmpty() && fm.stringWidth(text) > slot - JBUI.scale(4)) text = text.dropLast(1)
        // One more character is replaced by the ellipsis, e.g. "Septem" becomes "Septe…".
        if (text.length != label.length && text.isNotEmpty()) text = text.dropLast(1) + "…"
        // Centred in its slot: with left 40, span 300 and 3 labels, each slot is 100 and label 1
        // centres at x 190.
        val x = m.left + (i + 0.5) * slot - fm.stringWidth(text) / 2.0
        g2.drawString(text, x.toInt(), baseline)
      }
    }
    finally {
      g2.dispose()
    }
  }

}
