/*
 * Shows a read-only, tooltip-styled caption whose lines are rewrapped whenever the embedder's
 * maximum width changes, and which reports that wrapped size as both its preferred and minimum
 * size.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.FontMetrics
import javax.swing.JComponent
import javax.swing.JTextArea
import javax.swing.plaf.basic.BasicGraphicsUtils

/** A text-area caption, wrapped to the maximum width the embedder allows. */
internal class PreviewCaption(private val caption: String, private val maximumWidth: () -> Int) : JTextArea() {
  /**
   * Width the text was last wrapped at; -1 makes the first call wrap.
   */
  private var linesWidth: Int = -1

  init {
    isEditable = false
    isFocusable = false
    isOpaque = false
    border = JBUI.Borders.empty()
    foreground = UIUtil.getToolTipForeground()
    font = UIUtil.getToolTipFont()
    text = caption
  }

  override fun getPreferredSize(): Dimension {
    if (isPreferredSizeSet) return super.getPreferredSize()
    val slack = JBUI.scale(4)
    val width = maximumWidth() - slack
    // Rewraps only on a width change, so repeated layout passes don't re-measure the caption.
    if (width != linesWidth) {
      linesWidth = width
      val metrics = getFontMetrics(font)
      // Wraps the original caption, not the current text, so breaks inserted for an earlier width
      // are not carried over.
      text = captionLines(caption, width - insets.left - insets.right) { line ->
        BasicGraphicsUtils.getStringWidth(this, metrics, line)
      }.joinToString("\n")
    }
    // Give back the slack taken off the wrapping width.
    val size = super.getPreferredSize()
    return Dimension(size.width + slack, size.height)
  }

  override fun getMinimumSize(): Dimension = preferredSize
}
