package com.intellij.air.frontend.agents

import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

/**
 * Stacks the box's five children at full width: header, band, ACP row, band, CLI row. The rows keep
 * their height, the two bands share a capped gap equally, and the header takes the rest.
 */
internal class AgentBoxLayout : LayoutManager {
  /**
   * Children are placed by index, not by constraint, so add and remove need no bookkeeping.
   */
  override fun addLayoutComponent(name: String?, component: Component?) = Unit
  override fun removeLayoutComponent(component: Component?) = Unit

  override fun preferredLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    val width = parent.components.maxOfOrNull { it.preferredSize.width } ?: 0
    // The height is fixed by agentBoxHeight, whatever the children prefer. Only the width follows
    // the widest child.
    return Dimension(width + insets.left + insets.right, agentBoxHeight(parent))
  }

  /**
   * Minimum equals preferred, so the box never shrinks below its fixed height.
   */
  override fun minimumLayoutSize(parent: Container): Dimension = preferredLayoutSize(parent)

  override fun layoutContainer(parent: Container) {
    val children = parent.getComponents()
    val insets = parent.insets

    // Header, rule, ACP, rule, CLI.
    check(children.size == 5) { "A box holds 5 children, not ${children.size}" }

    val contentWidth = parent.width - insets.left - insets.right
    val contentHeight = parent.height - insets.top - insets.bottom

    // The rows keep their height; the bands get what the header's preferred height leaves over, up
    // to a cap, split evenly with the odd pixel in the lower band. The header takes the rest.
    val rowHeight = agentCardHeight(parent, AgentCardStyle.ROW)
    val rowsHeight = 2 * rowHeight
    // Worked example at scale 1: contentHeight 100, header 30, rows 2 × 25. The leftover is 20,
    // capped to 16, so the bands are 8 and 8 and the header is 34. A leftover of 7 splits into 3
    // and 4.
    val band = (contentHeight - children[0].preferredSize.height - rowsHeight).coerceAtLeast(0)
    val bandsHeight = minOf(band, 2 * JBUI.scale(MAX_BAND_HEIGHT))
    // The header can shrink to 0 when the rows alone fill the content height.
    val headerHeight = (contentHeight - bandsHeight - rowsHeight).coerceAtLeast(0)
    val firstBand = bandsHeight / 2
    val heights = intArrayOf(headerHeight, firstBand, rowHeight, bandsHeight - firstBand, rowHeight)

    var y = insets.top
    heights.forEachIndexed { index, height ->
      children[index].setBounds(insets.left, y, contentWidth, height)
      y += height
    }
  }
}
