package com.intellij.air.frontend.genui.swing

import com.intellij.ui.scale.JBUIScale
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager2
import kotlin.math.max

/**
 * Lays components out in a single row with a uniform [gap], an optional [justify] policy
 * along the main axis, and a cross-axis [align]. Children that are [RowCell]s with a positive
 * weight share the leftover width proportionally.
 *
 * `gap` is the spacing between adjacent children, `justify` decides where the leftover space
 * goes, and `align` places each child within the row's height.
 */
class RowLayout(var gap: Int, var justify: String = "start", var align: String = "center") : LayoutManager2 {

  override fun addLayoutComponent(comp: Component?, constraints: Any?) {}
  override fun addLayoutComponent(name: String?, comp: Component?) {}
  override fun removeLayoutComponent(comp: Component?) {}

  override fun preferredLayoutSize(parent: Container): Dimension = size(parent) { it.preferredSize }
  override fun minimumLayoutSize(parent: Container): Dimension = size(parent) { it.minimumSize }
  override fun maximumLayoutSize(target: Container): Dimension = preferredLayoutSize(target)
  override fun getLayoutAlignmentX(target: Container) = 0f
  override fun getLayoutAlignmentY(target: Container) = 0.5f
  override fun invalidateLayout(target: Container) = Unit

  override fun layoutContainer(parent: Container) {
    synchronized(parent.treeLock) {
      val insets = parent.insets
      val width = max(0, parent.width - insets.left - insets.right)
      val height = max(0, parent.height - insets.top - insets.bottom)
      val children = parent.components.filter { c -> c.isVisible }
      if (children.isEmpty()) return

      val gapPx = JBUIScale.scale(gap)
      val totalGaps = gapPx * (children.size - 1)
      val weights = children.map { c -> (c as? RowCell)?.weight ?: 0.0 }
      val totalWeight = weights.sum()

      // Reserve preferred width for non-weighted children, allocate the leftover to weighted ones.
      val widths = IntArray(children.size) { i ->
        if (weights[i] > 0) 0 else children[i].preferredSize.width
      }
      if (totalWeight > 0) {
        // This is clamped at zero, so weighted children collapse to zero width when the fixed
        // children and gaps already exceed the row.
        val remaining = max(0, width - totalGaps - widths.sum())
        var allocated = 0
        var lastWeighted = -1
        for (i in children.indices) {
          if (weights[i] <= 0) continue
          widths[i] = (remaining * weights[i] / totalWeight).toInt()
          allocated += widths[i]
          lastWeighted = i
        }
        // Distribute any rounding remainder to the last weighted child.
        if (lastWeighted >= 0) widths[lastWeighted] += remaining - allocated
      }

      // Weighted children absorb all leftover width, so with any weight present, justify has no
      // visible effect.
      val slack = if (totalWeight > 0) 0 else max(0, width - widths.sum() - totalGaps)
      var cursorX = insets.left + when (justify) {
        "center" -> slack / 2
        "end" -> slack
        else -> 0
      }
      var extraGap = gapPx.toDouble()
      when (justify) {
        "spaceBetween" -> if (children.size > 1) extraGap += slack.toDouble() / (children.size - 1)
        "spaceAround" -> {
          // Each child gets an equal share of the slack, with half a share at each edge. For
          // example, slack 60 over 3 children gives 10 before the first child and 20 between
          // children.
          cursorX += slack / (2 * children.size)
          extraGap += slack.toDouble() / children.size
        }
        "spaceEvenly" -> {
          // For example, slack 60 over 3 children gives 15 at both edges and between every pair.
          cursorX += slack / (children.size + 1)
          extraGap += slack.toDouble() / (children.size + 1)
        }
      }
      // `start` keeps the defaults set above.

      var position = cursorX.toDouble()
      for (i in children.indices) {
        val c = children[i]
        // The width is applied first so a child whose preferred height depends on its width
        // reports the height for this width.
        c.setSize(widths[i], c.height)
        val h = c.preferredSize.height
        // Stretch never shrinks a child below its preferred height, so a tall child can exceed the
        // row.
        val cellHeight = if (align == "stretch") max(height, h) else h
        val y = insets.top + when (align) {
          "start" -> 0
          "end" -> max(0, height - cellHeight)
          "stretch" -> 0
          else -> max(0, (height - cellHeight) / 2) // center
        }
        c.setBounds(position.toInt(), y, widths[i], cellHeight)
        position += widths[i] + extraGap
      }
    }
  }

  private fun size(parent: Container, sizeOf: (Component) -> Dimension): Dimension = synchronized(parent.treeLock) {
    val children = parent.components.filter { it.isVisible }
    val childSizes = children.map(sizeOf)
    val insets = parent.insets
    Dimension(
      childSizes.sumOf { it.width } + JBUIScale.scale(gap) * (children.size - 1).coerceAtLeast(0) + insets.left + insets.right,
      (childSizes.maxOfOrNull { it.height } ?: 0) + insets.top + insets.bottom,
    )
  }
}
