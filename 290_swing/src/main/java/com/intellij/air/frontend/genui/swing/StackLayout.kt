package com.intellij.air.frontend.genui.swing

import com.intellij.ui.scale.JBUIScale
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

/**
 * A vertical flow that resizes each child to the flow width and stacks the visible children at their
 * preferred height, separated by a scaled [gap]. With [fillLast], the last child also takes the remaining height.
 */
internal class StackLayout(
  var gap: Int,
  var fillLast: Boolean = false,
) : LayoutManager {
  override fun addLayoutComponent(name: String?, comp: Component?) = Unit

  override fun removeLayoutComponent(comp: Component?) = Unit

  override fun preferredLayoutSize(parent: Container): Dimension = size(parent) { it.preferredSize }

  override fun minimumLayoutSize(parent: Container): Dimension = size(parent) { it.minimumSize }

  override fun layoutContainer(parent: Container) {
    synchronized(parent.treeLock) {
      val insets = parent.insets
      // Children span the width inside the insets.
      val width = parent.width - insets.left - insets.right
      var y = insets.top
      val visible = parent.components.filter { it.isVisible }
      visible.forEachIndexed { index, child ->
        // Width first: the child's preferred height is only knowable once it knows its width.
        child.setSize(width, child.height)
        val preferred = child.preferredSize.height
        // The last child takes the remaining height but never less than its preferred height, so
        // it may extend past the bottom inset.
        val height = if (fillLast && index == visible.lastIndex) maxOf(preferred, parent.height - insets.bottom - y) else preferred
        child.setBounds(insets.left, y, width, height)
        // A gap is also added after the last child. This is harmless because y is not read
        // afterwards.
        y += height + JBUIScale.scale(gap)
      }
    }
  }

  /**
   * Gaps are counted only between children (n-1). An empty container yields just the insets, with
   * no negative gap term.
   */
  private fun size(parent: Container, sizeOf: (Component) -> Dimension): Dimension = synchronized(parent.treeLock) {
    val sizes = parent.components.filter { it.isVisible }.map(sizeOf)
    val insets = parent.insets
    Dimension(
      (sizes.maxOfOrNull { it.width } ?: 0) + insets.left + insets.right,
      sizes.sumOf { it.height } + JBUIScale.scale(gap) * (sizes.size - 1).coerceAtLeast(0) + insets.top + insets.bottom,
    )
  }
}
