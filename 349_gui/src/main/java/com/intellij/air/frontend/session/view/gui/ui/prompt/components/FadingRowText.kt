package com.intellij.air.frontend.session.view.gui.ui.prompt.components

import com.intellij.air.frontend.session.view.gui.ui.util.isClippedBelowPreferredWidth
import com.intellij.air.frontend.session.view.gui.ui.util.mutedTextTooltipHtml
import com.intellij.air.frontend.session.view.gui.ui.util.paintOverflowFadeWhenClipped
import com.intellij.air.frontend.session.view.gui.ui.util.tooltipMaxContentWidth
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Text host that right-fades content only when it is actually clipped and assigns event tooltips to
 * the inner label rather than the fade wrapper.
 */
internal class FadingRowText<T : JComponent>(text: T) : JPanel(null) {
  val text: T = text

  var tooltipText: String? = null
    set(value) {
      if (field == value) return
      field = value
      updateTooltip()
    }

  /** Detailed tooltip takes priority over [tooltipText]. */
  var detailTooltip: String? = null
    set(value) {
      if (field == value) return
      field = value
      updateTooltip()
    }

  init {
    isOpaque = false
    add(text)
  }

  override fun getPreferredSize(): Dimension =
    if (isPreferredSizeSet) super.getPreferredSize() else text.preferredSize

  /**
   * Zero minimum width lets layouts squeeze the panel below the text width, which is what produces
   * clipping and the fade.
   */
  override fun getMinimumSize(): Dimension =
    Dimension(0, preferredSize.height)

  override fun getMaximumSize(): Dimension {
    val preferredSize = preferredSize
    return Dimension(maxOf(text.maximumSize.width, preferredSize.width), preferredSize.height)
  }

  override fun getAlignmentX(): Float =
    text.alignmentX

  override fun getAlignmentY(): Float =
    text.alignmentY

  /**
   * Baseline is asked at the width the label is actually laid out at, not the possibly narrower
   * panel width.
   */
  override fun getBaseline(width: Int, height: Int): Int =
    text.getBaseline(textWidth(width), height)

  override fun getBaselineResizeBehavior(): Component.BaselineResizeBehavior =
    text.baselineResizeBehavior

  override fun doLayout() {
    // The label keeps at least its preferred width and is clipped by this panel. The tooltip is
    // refreshed afterwards because clipping depends on the new width.
    text.setBounds(0, 0, textWidth(width), height)
    updateTooltip()
  }

  /** Paint the fade above the text so the fade owns the visible edge once clipped. */
  override fun paintChildren(g: Graphics) {
    super.paintChildren(g)
    paintOverflowFadeWhenClipped(g, this)
  }

  /** Keep the intrinsic label width; layout clamps the outer component, not the inner text. */
  private fun textWidth(width: Int): Int =
    maxOf(width, text.preferredSize.width)

  /** Let the inner label own the pointer target; the plain tooltip is shown only while clipped. */
  private fun updateTooltip() {
    val tooltip = detailTooltip ?: tooltipText?.takeIf { isClippedBelowPreferredWidth() }?.tooltipHtml()
    // Skips the setter when unchanged, since layout calls this on every pass.
    if (text.toolTipText != tooltip) text.toolTipText = tooltip
  }

  private fun String.tooltipHtml(): String {
    val metrics = getFontMetrics(UIUtil.getToolTipFont())
    // Multi-line text is measured by its widest line.
    val labelWidth = lineSequence().maxOfOrNull(metrics::stringWidth) ?: 0
    return mutedTextTooltipHtml(
      this,
      labelWidth,
      tooltipMaxContentWidth(ScreenUtil.getScreenRectangle(this@FadingRowText).width),
    )
  }
}
