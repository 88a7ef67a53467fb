package com.intellij.air.frontend.session.view.gui.ui.elicitation

import com.intellij.ui.components.JBLabel
import java.awt.Dimension
import javax.swing.text.View

/**
 * HTML label that uses the available width when measuring preferred height.
 *
 * Keeps the natural size when no width is assigned yet and otherwise reports a height derived from
 * the HTML view wrapped at the assigned content width.
 */
internal class WrappingHtmlLabel(text: String) : JBLabel(text.asHtml()) {

  /**
   * Before the first layout the width is 0, so the natural single-line size is returned until a
   * width is assigned.
   */
  override fun getPreferredSize(): Dimension {
    val natural = super.getPreferredSize()
    if (width <= 0) return natural
    val view = getClientProperty("html") as? View ?: return natural
    val insets = insets
    val contentWidth = (width - insets.left - insets.right).coerceAtLeast(1)
    // An unbounded height makes the view wrap only at the content width, so its Y span becomes the
    // wrapped text height.
    view.setSize(contentWidth.toFloat(), Float.MAX_VALUE)
    val wrappedHeight = Math.ceil(view.getPreferredSpan(View.Y_AXIS).toDouble()).toInt() + insets.top + insets.bottom
    return Dimension(natural.width.coerceAtMost(width), maxOf(natural.height, wrappedHeight))
  }

  /**
   * A minimum width of 0 lets layouts shrink the label while keeping room for the wrapped height.
   */
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
}
