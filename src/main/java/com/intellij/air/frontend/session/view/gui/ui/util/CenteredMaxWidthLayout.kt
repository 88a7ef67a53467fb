/*
 * Sizes and places a single content component, centred horizontally and at most maxContentWidth
 * wide, optionally pinned to the container's bottom at its preferred height. When the container is
 * the view of a JScrollPane's viewport, each side reserves the space the pane uses on the opposite
 * side, such as a scroll bar, so the content is centred in the pane rather than in the viewport.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JViewport

internal class CenteredMaxWidthLayout(
  private val content: JComponent,
  private val maxContentWidth: () -> Int,
  private val alignContentToBottom: Boolean,
) : LayoutManager {
  override fun addLayoutComponent(name: String?, comp: Component?) = Unit

  override fun removeLayoutComponent(comp: Component?) = Unit

  override fun preferredLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    val gutters = mirroredGutter(parent, leading = true) + mirroredGutter(parent, leading = false)
    return Dimension(
      maxContentWidth() + gutters + insets.left + insets.right,
      content.preferredSize.height + insets.top + insets.bottom,
    )
  }

  /**
   * The minimum width is only the insets, so the content may shrink to any width.
   */
  override fun minimumLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    return Dimension(insets.left + insets.right, content.minimumSize.height + insets.top + insets.bottom)
  }

  override fun layoutContainer(parent: Container) {
    val insets = parent.insets
    val availableWidth = (parent.width - insets.left - insets.right).coerceAtLeast(0)
    val availableHeight = (parent.height - insets.top - insets.bottom).coerceAtLeast(0)
    val maxWidth = maxContentWidth().coerceAtLeast(0)
    val leadingGutter = mirroredGutter(parent, leading = true)
    val trailingGutter = mirroredGutter(parent, leading = false)
    val gutteredWidth = availableWidth - leadingGutter - trailingGutter
    // Gutters are reserved only if the content still fits at full width beside them. Example:
    // available width 800, a 15-pixel scroll bar on the right (leading 15, trailing 0), max 700:
    // 785 >= 700, so centerable is 785 and x = 15 + 42 = 57.
    val leadingReserve = if (gutteredWidth >= maxWidth) leadingGutter else 0
    val trailingReserve = if (gutteredWidth >= maxWidth) trailingGutter else 0
    val centerable = availableWidth - leadingReserve - trailingReserve
    val width = maxWidth.coerceAtMost(centerable)
    // With bottom alignment the content keeps its preferred height, capped to the space, and the y
    // offset availableHeight - height pushes it down; otherwise it fills the height and the offset
    // is zero.
    val height = if (alignContentToBottom) {
      content.preferredSize.height.coerceIn(0, availableHeight)
    }
    else {
      availableHeight
    }
    content.setBounds(
      insets.left + leadingReserve + (centerable - width) / 2,
      insets.top + availableHeight - height,
      width,
      height,
    )
  }

  private fun mirroredGutter(container: Container, leading: Boolean): Int {
    val viewport = container.parent as? JViewport ?: return 0
    val scrollPane = viewport.parent as? JScrollPane ?: return 0
    // Zero unless the container is the view of this pane's own viewport and the viewport has been
    // given a width.
    if (scrollPane.viewport != viewport || viewport.width <= 0) return 0
    val insets = scrollPane.insets
    val gutter = if (leading) {
      scrollPane.width - insets.right - viewport.x - viewport.width
    }
    else {
      viewport.x - insets.left
    }
    return gutter.coerceAtLeast(0)
  }
}
