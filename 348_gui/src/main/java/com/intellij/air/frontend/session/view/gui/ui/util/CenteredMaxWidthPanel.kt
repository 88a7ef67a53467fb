/*
 * Wraps one component in a transparent scrollable panel laid out by CenteredMaxWidthLayout and
 * tells an enclosing viewport whether to track its width and height. The preferred size is cached
 * and invalidate clears it.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.Scrollable
import javax.swing.SwingConstants

internal class CenteredMaxWidthPanel(
  content: JComponent,
  maxContentWidth: () -> Int,
  private val tracksViewportWidth: Boolean,
  private val alignShortContentToViewportBottom: Boolean,
) : JPanel(CenteredMaxWidthLayout(content, maxContentWidth, alignShortContentToViewportBottom)), Scrollable {
  /**
   * Copied on store and on return, so a caller changing the returned Dimension cannot alter the
   * cache.
   */
  private var cachedPreferredSize: Dimension? = null

  init {
    isOpaque = false
    border = JBUI.Borders.empty()
    add(content)
  }

  override fun getPreferredSize(): Dimension {
    cachedPreferredSize?.let { return Dimension(it) }
    return super.getPreferredSize().also { cachedPreferredSize = Dimension(it) }
  }

  override fun invalidate() {
    cachedPreferredSize = null
    super.invalidate()
  }

  override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

  override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = JBUI.scale(16)

  override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int =
    if (orientation == SwingConstants.VERTICAL) visibleRect.height else visibleRect.width

  override fun getScrollableTracksViewportWidth(): Boolean = tracksViewportWidth

  /**
   * Stretches to the viewport only when bottom alignment is on and the content is shorter than the
   * visible area: a preferred height of 300 in a 500-high viewport makes the panel 500 high, so
   * the layout can push the content down.
   */
  override fun getScrollableTracksViewportHeight(): Boolean {
    if (!alignShortContentToViewportBottom) return false
    val viewport = parent as? JViewport ?: return false
    val viewportHeight = viewport.extentSize?.height ?: return false
    return preferredSize.height < viewportHeight
  }
}
