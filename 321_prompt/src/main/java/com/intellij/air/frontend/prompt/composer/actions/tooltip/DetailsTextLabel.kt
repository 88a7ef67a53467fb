/*
 * Shows plain text as escaped HTML in a small-font, top-aligned label with an optional icon,
 * sizing itself so short text keeps its natural width and long text wraps taller.
 */
package com.intellij.air.frontend.prompt.composer.actions.tooltip

import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.Nls

import java.awt.Dimension
import java.awt.Font

import javax.swing.Icon
import javax.swing.SwingConstants
import javax.swing.text.View

private class DetailsTextLabel(
  private val rawText: @Nls String,
  icon: Icon? = null,
  font: Font = JBFont.small(),
) : JBLabel() {
  init {
    setIcon(icon)
    setFont(font)
    verticalAlignment = SwingConstants.TOP
    setAllowAutoWrapping(true)
    // HtmlChunk.text escapes the raw text, so any markup characters in it display literally.
    text = HtmlChunk.text(rawText).wrapWith("html").toString()
  }

  // Wraps the HTML text at a width of at most 260 scaled pixels, including the icon.
  override fun getPreferredSize(): Dimension {
    val view = getClientProperty("html") as? View ?: return super.getPreferredSize()

    val iconWidth = icon?.let { it.iconWidth + iconTextGap } ?: 0
    val naturalTextWidth = getFontMetrics(font).stringWidth(rawText)
    // Example: a 300-pixel string with a 20-pixel icon and gap at scale 1 gives 320, capped to
    // 260, leaving 240 for text.
    val totalWidth = (naturalTextWidth + iconWidth).coerceIn(1, JBUI.scale(260))
    val textWidth = (totalWidth - iconWidth).coerceAtLeast(1)

    // Fixing the view width first makes the Y span report the wrapped height.
    view.setSize(textWidth.toFloat(), 0f)
    val textHeight = view.getPreferredSpan(View.Y_AXIS).toInt()
    val iconHeight = icon?.iconHeight ?: 0
    val totalHeight = maxOf(iconHeight, textHeight)

    return Dimension(totalWidth, totalHeight)
  }
}
