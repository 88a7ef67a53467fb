/*
 * Arranges a container's visible children in rows that wrap by preferred width, right-aligns each
 * row and stacks the rows so that the last one filled is at the top. Gaps separate the children
 * and also surround the rows. The same row-building pass serves both sizing and placement. Sizing
 * wraps against maximumLineWidth, while layoutContainer wraps against the parent's actual width.
 * Children are read from the parent on every call, so the add and remove hooks keep no state.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import kotlin.math.max

internal class RightAlignedImageWrapLayout(
  private val horizontalGap: Int,
  private val verticalGap: Int,
) : LayoutManager {
  /**
   * Int.MAX_VALUE means unbounded: the preferred width is then the widest row plus insets and
   * gaps. Any other value is returned as the preferred width itself.
   */
  var maximumLineWidth: Int = Int.MAX_VALUE

  override fun addLayoutComponent(name: String?, comp: Component?) {}

  override fun removeLayoutComponent(comp: Component?) {}

  override fun preferredLayoutSize(parent: Container): Dimension = layoutSize(parent)

  override fun minimumLayoutSize(parent: Container): Dimension = layoutSize(parent)

  override fun layoutContainer(parent: Container) {
    synchronized(parent.treeLock) {
      val rows = rows(parent, availableContentWidth(parent, parent.width))
      var y = parent.insets.top + verticalGap
      // The last filled row is placed on top; each row is right-aligned.
      for (row in rows.asReversed()) {
        // A row wider than the space, such as a single oversized child, starts at the left inset
        // plus gap instead of at a negative x.
        var x = (parent.width - parent.insets.right - horizontalGap - row.width).coerceAtLeast(parent.insets.left + horizontalGap)
        for ((component, size) in row.components) {
          component.setBounds(
            x,
            y + (row.height - size.height) / 2,
            size.width,
            size.height,
          )
          x += size.width + horizontalGap
        }
        y += row.height + verticalGap
      }
    }
  }

  private fun layoutSize(parent: Container): Dimension =
    synchronized(parent.treeLock) {
      val rows = rows(parent, availableContentWidth(parent, maximumLineWidth))
      val contentWidth = rows.maxOfOrNull { it.width } ?: 0
      // There is one gap above each row plus one below the last. For two rows 30 and 20 high with
      // a gap of 4, this gives 50 + 12 = 62.
      val contentHeight = rows.sumOf { it.height } + verticalGap * (rows.size + 1)

      Dimension(
        if (maximumLineWidth == Int.MAX_VALUE) {
          contentWidth + parent.insets.left + parent.insets.right + horizontalGap * 2
        }
        else {
          maximumLineWidth
        },
        contentHeight + parent.insets.top + parent.insets.bottom,
      )
    }

  private fun availableContentWidth(parent: Container, panelWidth: Int): Int =
    (panelWidth - parent.insets.left - parent.insets.right - horizontalGap * 2).takeIf { it > 0 } ?: Int.MAX_VALUE

  private fun rows(parent: Container, availableWidth: Int): List<LayoutRow> {
    val rows = mutableListOf<LayoutRow>()
    var current = mutableListOf<Pair<Component, Dimension>>()
    var currentWidth = 0
    var currentHeight = 0

    fun finishRow() {
      if (current.isEmpty()) {
        return
      }

      // The list is handed to the row and then replaced rather than cleared, so each row keeps its
      // own components.
      rows.add(LayoutRow(current, currentWidth, currentHeight))
      current = mutableListOf()
      currentWidth = 0
      currentHeight = 0
    }

    parent.components
      .filter(Component::isVisible)
      .forEach { component ->
        val size = component.preferredSize
        val nextWidth = if (current.isEmpty()) size.width else currentWidth + horizontalGap + size.width
        // A row is closed only when it already holds a child, so every row gets at least one child
        // even if that child is too wide. With 100 available, a gap of 10 and widths 40, 40 and
        // 30, the third child would make the row 130 wide, so it starts a new row.
        if (current.isNotEmpty() && nextWidth > availableWidth) {
          finishRow()
        }

        if (current.isNotEmpty()) {
          currentWidth += horizontalGap
        }
        current.add(component to size)
        currentWidth += size.width
        currentHeight = max(currentHeight, size.height)
      }

    finishRow()
    return rows
  }

  private data class LayoutRow(
    val components: List<Pair<Component, Dimension>>,
    val width: Int,
    val height: Int,
  )
}
