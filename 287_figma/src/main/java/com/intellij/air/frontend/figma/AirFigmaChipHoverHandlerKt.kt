@file:JvmName("AirFigmaChipHoverHandlerKt")

package com.intellij.air.frontend.figma

import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ImageLoader
import com.intellij.util.ui.JBImageIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Point
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JPanel

private const val PREVIEW_SIZE = 240
private const val POPUP_GAP = 6

/** Component thumbnail (scaled to fit [PREVIEW_SIZE], never upscaled) + caption. */
internal fun hoverContent(hover: AirFigmaChipHover): JComponent {
  val max = JBUI.scale(PREVIEW_SIZE)
  val src = hover.thumbnail
  // Scales down only. With max 240, a 480x120 image gets scale 0.5 and becomes 240x60, while
  // 100x50 stays at 1.0.
  val scale = minOf(1.0, max / src.width.toDouble(), max / src.height.toDouble())
  // Keeps a very thin image from rounding to a zero-size dimension.
  val w = (src.width * scale).toInt().coerceAtLeast(1)
  val h = (src.height * scale).toInt().coerceAtLeast(1)

  val panel = JPanel(BorderLayout(0, JBUI.scale(6)))
  panel.background = JBUI.CurrentTheme.Popup.BACKGROUND
  panel.border = JBUI.Borders.empty(8)
  panel.add(JBLabel(JBImageIcon(ImageLoader.scaleImage(src, w, h))), BorderLayout.CENTER)

  // Caption: each line of the tooltip text escaped as plain text, joined with <br>.
  hover.tooltipText?.let { html ->
    val caption = HtmlBuilder()
      .appendWithSeparators(HtmlChunk.br(), html.lines().map(HtmlChunk::text))
      .wrapWithHtmlBody()
      .toString()
    // The html body wrapper makes JBLabel render the <br> separators as line breaks.
    val label = JBLabel(caption)
    label.foreground = UIUtil.getToolTipForeground()
    panel.add(label, BorderLayout.SOUTH)
  }
  return panel
}

/** Above the chip when it fits on screen, else below; x clamped to the anchor's screen. */
internal fun hoverLocation(anchor: Rectangle, popupHeight: Int, screen: Rectangle): Point {
  val gap = JBUI.scale(POPUP_GAP)
  val above = anchor.y - popupHeight - gap
  // Example: anchor.y 100, height 80, gap 6 gives above 14, which is kept if the screen starts at
  // or above 14.
  val y = if (above >= screen.y) above else anchor.y + anchor.height + gap
  return Point(anchor.x.coerceAtLeast(screen.x), y)
}
