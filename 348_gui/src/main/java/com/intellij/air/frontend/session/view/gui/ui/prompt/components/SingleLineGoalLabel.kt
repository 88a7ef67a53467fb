/*
 * Shows a goal objective on one line that may be cut off, with a fade at the clipped edge. A
 * full-text tooltip appears only while the label is actually narrower than its text. Setting an
 * objective updates the text, the stored objective and the tooltip together; the tooltip override
 * and the painting both test the same clipping condition.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.components

import com.intellij.air.frontend.session.view.gui.ui.components.paintOverflowFadeWhenClipped
import com.intellij.air.frontend.session.view.gui.ui.util.mutedTextTooltipHtml
import com.intellij.air.frontend.session.view.gui.ui.util.tooltipMaxContentWidth
import com.intellij.ui.ScreenUtil
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Graphics
import java.awt.event.MouseEvent

private class SingleLineGoalLabel : JBLabel() {
  private var objective: String? = null

  fun setObjective(value: String) {
    text = value
    objective = value
    // A non-null tooltip text registers the label with Swing's tooltip manager, so
    // getToolTipText(event) is asked on hover.
    toolTipText = value
  }

  override fun getToolTipText(event: MouseEvent?): String? {
    val objective = objective ?: return null
    if (!isClipped()) return null
    val metrics = getFontMetrics(UIUtil.getToolTipFont())
    // Widest line measured in the tooltip font; an empty objective measures 0.
    val naturalWidth = objective.lineSequence().maxOfOrNull(metrics::stringWidth) ?: 0
    val maxWidth = tooltipMaxContentWidth(ScreenUtil.getScreenRectangle(this).width)
    return mutedTextTooltipHtml(objective, naturalWidth, maxWidth)
  }

  override fun getMinimumSize(): Dimension =
    Dimension(0, preferredSize.height)

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    paintOverflowFadeWhenClipped(g, this)
  }

  private fun isClipped(): Boolean =
    width > 0 && preferredSize.width > width
}
