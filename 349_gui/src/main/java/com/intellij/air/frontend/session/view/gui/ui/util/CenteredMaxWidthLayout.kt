package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.ui.components.JBScrollPane

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JViewport
import javax.swing.Scrollable
import javax.swing.ScrollPaneConstants

/**
 * Lays a single content component out centered horizontally and capped to a maximum width
 * obtained lazily so a live width setting can flow in. In bottom mode, the content is laid out
 * at its preferred height and anchored to the bottom of the parent; otherwise it fills the
 * parent's height.
 *
 * Centering is computed against the enclosing scroll pane's full content width, including the
 * room reserved for a vertical scroll bar, then clamped to the parent's available width. The
 * preferred width reserves those gutters in addition to the maximum content width.
 */
internal class CenteredMaxWidthLayout(
  private val content: JComponent,
  private val maxContentWidth: () -> Int,
  private val alignContentToBottom: Boolean,
) : LayoutManager {
  override fun addLayoutComponent(name: String?, comp: Component?) {}

  override fun removeLayoutComponent(comp: Component?) {}

  override fun preferredLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    val frame = viewportFrame(parent)
    // The viewport grows by the scroll bar gutters over the view's preferred width, so widen
    // the parent to reserve them and keep the capped content off the scroll bar.
    val gutters = (frame?.leadingGutter ?: 0) + (frame?.trailingGutter ?: 0)
    // Measure wrapping text against the width the content actually gets, not its own wide
    // preferred size, so the reported height matches the rendered (wrapped) height.
    val contentWidth = contentWidth(parent)
    // Before the parent has a width, contentWidth is 0, so the unwrapped preferred height is used
    // instead.
    val contentHeight = if (contentWidth > 0) {
      content.preferredHeightAt(contentWidth)
    } else {
      content.preferredSize.height
    }
    // The preferred width is always the cap plus the gutters, whatever the current width.
    return Dimension(
      maxContentWidth() + gutters + insets.left + insets.right,
      contentHeight + insets.top + insets.bottom,
    )
  }

  override fun minimumLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    val contentHeight = content.minimumSize.height
    // The minimum width is only the insets, so the content may shrink to zero width.
    return Dimension(
      insets.left + insets.right,
      contentHeight + insets.top + insets.bottom,
    )
  }

  override fun layoutContainer(parent: Container) {
    val insets = parent.insets
    // These are coerced to 0 so a parent smaller than its insets never yields negative bounds.
    val availableWidth = (parent.width - insets.left - insets.right).coerceAtLeast(0)
    val availableHeight = (parent.height - insets.top - insets.bottom).coerceAtLeast(0)
    val span = contentSpan(viewportFrame(parent), availableWidth)
    val contentHeight = if (alignContentToBottom) {
      // Content taller than the parent is clamped, so y never goes above insets.top.
      content.preferredHeightAt(span.width).coerceIn(0, availableHeight)
    } else {
      availableHeight
    }
    // In fill mode, contentHeight equals availableHeight, so y is insets.top.
    val y = insets.top + availableHeight - contentHeight
    content.setBounds(insets.left + span.x, y, span.width, contentHeight)
  }

  /**
   * The width [content] will actually be laid out at, or `0` before it has a measurable
   * width.
   *
   * Use this (rather than the content's own [content.getPreferredSize]) when computing its
   * wrapped/rendered height: a not-yet-laid-out `JTextArea` reports a wide single-line
   * `prefWidth`, while [layoutContainer] gives it a much narrower width.
   */
  fun contentWidth(parent: Container): Int {
    val frame = viewportFrame(parent)
    val availableWidth = availableWidth(parent, frame)
    return if (availableWidth > 0) contentSpan(frame, availableWidth).width else 0
  }

  private fun availableWidth(parent: Container, frame: ViewportFrame?): Int {
    val insets = parent.insets
    val viewport = trackedViewport(parent)
    // An untracked viewport gives the parent's own width. A pane frame gives the width net of the
    // border and scroll bar. Otherwise the viewport width is used once it is positive.
    val raw = when {
      viewport == null -> parent.width
      frame != null -> frame.width
      else -> viewport.width.takeIf { it > 0 } ?: parent.width
    }
    return (raw - insets.left - insets.right).coerceAtLeast(0)
  }

  /**
   * The content's left position and width, centered against the scroll pane's full content
   * width and clamped to the available width so a left scroll bar can't hide the left edge.
   */
  private fun contentSpan(frame: ViewportFrame?, availableWidth: Int): ContentSpan {
    val maxWidth = maxContentWidth().coerceAtLeast(0)
    val leadingGutter = frame?.leadingGutter ?: 0
    val trailingGutter = frame?.trailingGutter ?: 0
    val fullWidth = availableWidth + leadingGutter + trailingGutter
    val width = maxWidth.coerceAtMost(fullWidth)
    // Center in scroll-pane content coordinates (leading gutter at 0), then convert back to
    // viewport coordinates. Without a scroll pane frame, gutters are zero and this reduces
    // to plain centering in viewport coordinates.
    val centeredLeft = (fullWidth - width) / 2 - leadingGutter
    val x = centeredLeft.coerceIn(0, availableWidth)
    // Clamping to at least x keeps the width non-negative even when the gutters push the span past
    // the available width.
    val right = (centeredLeft + width).coerceIn(x, availableWidth)
    return ContentSpan(x = x, width = right - x)
  }

  private class ContentSpan(val x: Int, val width: Int)

  private class ViewportFrame(val width: Int, val leadingGutter: Int, val trailingGutter: Int)

  /**
   * When the parent is the view of a scroll pane's viewport and the scroll pane has a
   * measurable width, returns the viewport width left after the viewport border and the
   * vertical scroll bar, plus the space reserved on each side of it. Returns `null` otherwise.
   */
  private fun viewportFrame(parent: Container): ViewportFrame? {
    val viewport = parent.parent as? JViewport ?: return null
    val scrollPane = viewport.parent as? JScrollPane ?: return null
    /**
     * The identity check skips row and column header viewports, which also sit inside the scroll
     * pane.
     */
    if (scrollPane.viewport !== viewport || scrollPane.width <= 0) return null

    val insets = scrollPane.insets
    val viewportBorderInsets = scrollPane.viewportBorder?.getBorderInsets(scrollPane)
    val borderLeft = viewportBorderInsets?.left ?: 0
    val borderRight = viewportBorderInsets?.right ?: 0
    val contentWidth = scrollPane.width - insets.left - insets.right - borderLeft - borderRight
    val scrollBarRoom = verticalScrollBarRoom(scrollPane, contentWidth)
    val scrollBarOnLeft = scrollBarOnLeft(scrollPane)
    val width = (contentWidth - scrollBarRoom).coerceAtLeast(0)
    return ViewportFrame(
      width = width,
      leadingGutter = borderLeft + if (scrollBarOnLeft) scrollBarRoom else 0,
      trailingGutter = borderRight + if (scrollBarOnLeft) 0 else scrollBarRoom,
    )
  }

  /**
   * Width the scroll pane reserves for its vertical scroll bar within [contentWidth], or `0`
   * when the bar isn't shown. Honors [JBScrollPane] scroll bars that don't need space.
   */
  private fun verticalScrollBarRoom(scrollPane: JScrollPane, contentWidth: Int): Int {
    val scrollBar = scrollPane.verticalScrollBar ?: return 0
    // NEVER reserves no room and ALWAYS always does. As-needed follows the bar's current
    // visibility.
    val cornerManaged = when (scrollPane.verticalScrollBarPolicy) {
      ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER -> false
      ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS -> true
      else -> scrollBar.isVisible
    }
    // A JBScrollPane bar may overlay the content, so it reserves room only when it needs space and
    // is enabled.
    val reservesSpace = if (scrollPane is JBScrollPane) {
      scrollPane.verticalScrollBarNeedsSpace() && scrollBar.isEnabled
    } else {
      true
    }
    if (!cornerManaged || !reservesSpace) return 0
    // The bar's width is clamped so it never exceeds the pane's content width.
    return scrollBar.preferredSize.width.coerceIn(0, contentWidth.coerceAtLeast(0))
  }

  /**
   * JBScrollPane can flip vertical scroll bars; [java.awt.ComponentOrientation] itself only
   * describes left-to-right vs right-to-left text flow.
   */
  private fun scrollBarOnLeft(scrollPane: JScrollPane): Boolean {
    val flip = scrollPane.getClientProperty(JBScrollPane.Flip::class.java) as? JBScrollPane.Flip
      ?: JBScrollPane.Flip.NONE
    val flipsVerticalScrollBar = when (flip) {
      JBScrollPane.Flip.NONE,
      JBScrollPane.Flip.VERTICAL -> false

      JBScrollPane.Flip.HORIZONTAL,
      JBScrollPane.Flip.BOTH -> true
    }
    val naturalLeft = scrollPane.componentOrientation.isLeftToRight
    // Left-to-right with no flip puts the bar on the right. Right-to-left puts it on the left. A
    // horizontal flip swaps each case.
    return naturalLeft == flipsVerticalScrollBar
  }

  /**
   * The parent's viewport, but only when the parent tracks the viewport width
   * ([Scrollable.getScrollableTracksViewportWidth]); otherwise `null`, in which case the
   * available width is the parent's own.
   */
  private fun trackedViewport(parent: Container): JViewport? {
    val viewport = parent.parent as? JViewport ?: return null
    // A parent that does not track the viewport width lays out at its own width.
    if ((parent as? Scrollable)?.getScrollableTracksViewportWidth() != true) return null
    return viewport
  }
}
