/*
 * Places chips left to right with a fixed gap, each filling the parent's inner height, and hides
 * those that do not fit behind the overflow button placed after the last shown chip.
 * layoutContainer takes widths from shownWidths, hides every chip past that list and gives the
 * overflow button the hidden count. The overflow button is never treated as a chip.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

// Keeps the row inside the prompt by sacrificing text before chips.
internal class AgentPromptContextChipRowLayout(
  private val overflow: AgentPromptContextChipsOverflowButton,
  private val gap: Int,
) : LayoutManager {

  override fun addLayoutComponent(name: String?, component: Component?) {}

  override fun removeLayoutComponent(component: Component?) {}

  override fun preferredLayoutSize(parent: Container): Dimension {
    val chips = chipsOf(parent)
    // The gap count is clamped so an empty row measures 0, not -gap.
    val width = chips.sumOf { it.preferredSize.width } + gap * (chips.size - 1).coerceAtLeast(0)
    return sizeWithInsets(parent, width)
  }

  override fun minimumLayoutSize(parent: Container): Dimension {
    val chips = chipsOf(parent)
    // The minimum width assumes every chip is hidden behind the overflow button.
    return sizeWithInsets(parent, if (chips.isEmpty()) 0 else overflow.preferredWidthFor(chips.size))
  }

  override fun layoutContainer(parent: Container) {
    val insets = parent.insets
    val chips = chipsOf(parent)
    val height = parent.height - insets.top - insets.bottom
    val shown = shownWidths(chips, parent.width - insets.left - insets.right)
    var x = insets.left
    chips.forEachIndexed { index, chip ->
      val width = shown.getOrNull(index)
      chip.isVisible = width != null
      if (width != null) {
        chip.setBounds(x, insets.top, width, height)
        x += width + gap
      }
    }
    val hiddenCount = chips.size - shown.size
    overflow.hiddenCount = hiddenCount
    overflow.isVisible = hiddenCount > 0
    if (hiddenCount > 0) overflow.setBounds(x, insets.top, overflow.preferredWidthFor(hiddenCount), height)
  }

  // Shrinks the rightmost shown chip down to its minimum width before hiding another chip behind the overflow button.
  private fun shownWidths(chips: List<Component>, available: Int): List<Int> {
    val widths = chips.map { it.preferredSize.width }
    if (widths.sum() + gap * (chips.size - 1).coerceAtLeast(0) <= available) return widths

    for (shown in chips.size downTo 1) {
      // Example: three chips 100 wide, gap 4, available 250, an overflow button 30 wide for one
      // hidden chip, and a minimum of 50. Showing all three leaves the last chip 42, which is too
      // little. Showing two leaves 250-100-4-34=112, capped to 100.
      val overflowWidth = if (shown == chips.size) 0 else gap + overflow.preferredWidthFor(chips.size - shown)
      val before = widths.take(shown - 1)
      val lastBudget = available - before.sum() - gap * (shown - 1) - overflowWidth
      val minimum = contextChipMinimumWidth(chips[shown - 1]) ?: widths[shown - 1]
      if (lastBudget >= minimum) return before + lastBudget.coerceAtMost(widths[shown - 1])
    }
    // If not even one chip fits, every chip is hidden.
    return emptyList()
  }

  private fun chipsOf(parent: Container) = parent.components.filterNot { it === overflow }

  private fun sizeWithInsets(parent: Container, width: Int): Dimension {
    val insets = parent.insets
    return Dimension(
      width + insets.left + insets.right,
      AgentPromptContextChip.plateHeight + insets.top + insets.bottom,
    )
  }
}
