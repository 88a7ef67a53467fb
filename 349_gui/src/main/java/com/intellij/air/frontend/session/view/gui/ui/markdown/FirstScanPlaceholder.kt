package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.ui.scroll.LazyContentVisibility
import com.intellij.ui.WidthBasedLayout
import java.awt.Dimension
import java.awt.Font
import javax.swing.JComponent

/**
 * Stands in for a markdown document before it is built, sized by an estimate of the markdown
 * source at the current layout width.
 */
internal class FirstScanPlaceholder(
  private val markdown: String,
  private val font: Font?,
) : JComponent(), WidthBasedLayout {
  /**
   * This single-entry cache is keyed only by width. markdown and font are fixed, so a matching
   * width always means a valid estimate.
   */
  private var estimate: Pair<Int, Dimension>? = null

  /** The lazy-content visibility attached to this placeholder. */
  var visibility: LazyContentVisibility? = null

  /**
   * heightAt is the hook LayoutWidth uses to reflow the height for a width.
   */
  private val layoutWidth = LayoutWidth(this, ::heightAt)

  /**
   * An explicitly set preferred size takes precedence over the estimate.
   */
  override fun getPreferredSize(): Dimension =
    if (isPreferredSizeSet) super.getPreferredSize() else Dimension(preferredWidth, layoutWidth.height)

  /** The estimated width at the current layout width. */
  override fun getPreferredWidth(): Int = estimateAt(layoutWidth.value).width

  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width)

  /** Zero minimum width; the height follows the layout width. */
  override fun getMinimumSize(): Dimension =
    if (isMinimumSizeSet) super.getMinimumSize() else Dimension(0, layoutWidth.height)

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    // super.setBounds runs first, then layoutWidth hears about the new width.
    super.setBounds(x, y, width, height)
    layoutWidth.boundsChanged(width)
  }

  /** [LayoutWidth]'s reflow hook: the estimated height at the given width. */
  internal fun heightAt(width: Int): Int = estimateAt(width).height

  private fun estimateAt(width: Int): Dimension {
    val cached = estimate
    // A different width replaces the cached entry, so alternating widths recompute every time.
    if (cached != null && cached.first == width) return cached.second
    return estimateMarkdownSourceSize(markdown, width, MarkdownLayoutMetrics.of(font))
      .also { estimate = width to it }
  }

}
