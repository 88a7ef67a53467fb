/*
 * Places an optional leading component, a stack of single-row lines and an optional trailing
 * component across an agent card. Preferred size, minimum size and placement share one line
 * height, and each side component takes its width plus a 10-unit gap. The components are fixed at
 * construction, so add and remove notifications do nothing.
 */
package com.intellij.air.frontend.agents

import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import javax.swing.JComponent

private class AgentCardLayout(
  private val style: AgentCardStyle,
  private val leading: JComponent?,
  private val lines: List<JComponent>,
  private val trailing: JComponent?,
) : LayoutManager {
  override fun addLayoutComponent(name: String?, component: Component?) {
  }

  override fun removeLayoutComponent(component: Component?) {
  }

  override fun preferredLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    val width = insets.left + sideWidth() + lines.maxOf { it.preferredSize.width } + insets.right
    return Dimension(width, preferredHeight(parent))
  }

  /**
   * The minimum width reserves nothing for the lines, which can then shrink to zero width at
   * layout time.
   */
  override fun minimumLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    return Dimension(insets.left + sideWidth() + insets.right, preferredHeight(parent))
  }

  override fun layoutContainer(parent: Container) {
    val insets = parent.insets
    val contentHeight = parent.height - insets.top - insets.bottom
    // The block of lines is centered vertically, but kept at least the style's inset away from the top.
    val verticalInset = ((contentHeight - linesHeight(parent)) / 2).coerceAtLeast(JBUI.scale(style.verticalInset))
    val rowTop = insets.top + verticalInset
    var x = insets.left
    if (leading != null) {
      val width = leading.preferredSize.width
      // The leading component is stretched to at least the height of the whole line block.
      val height = linesHeight(parent).coerceAtLeast(leading.preferredSize.height)
      leading.setBounds(x, rowTop, width, height)
      x += width + columnGap()
    }
    var right = parent.width - insets.right
    if (trailing != null) {
      val size = trailing.preferredSize
      // The trailing component is centered in the full content height, not aligned to where the
      // lines start.
      trailing.setBounds(right - size.width, insets.top + (contentHeight - size.height) / 2, size.width, size.height)
      right -= size.width + columnGap()
    }

    val lineAreaWidth = (right - x).coerceAtLeast(0)
    val rowHeight = lineHeight(parent)
    var y = rowTop
    for (line in lines) {
      // Each line is clamped to the row height and centered in its row.
      val height = line.preferredSize.height.coerceAtMost(rowHeight)
      line.setBounds(x, y + ((rowHeight - height) / 2), lineAreaWidth, height)
      y += rowHeight + JBUI.scale(2)
    }
  }

  private fun lineHeight(parent: Container): Int = agentCardLineHeight(parent)

  /**
   * For example, a 16 px line height and three lines give 16*3 + 2*2 = 52 at scale 1.
   */
  private fun linesHeight(parent: Container): Int = lineHeight(parent) * lines.size + JBUI.scale(2) * (lines.size - 1)

  private fun preferredHeight(parent: Container): Int {
    // The tallest wins: the style's card height, the line block plus the inset above and below, or
    // the leading component plus the same insets.
    val contentHeight = maxOf(
      style.cardHeight(lineHeight(parent)),
      linesHeight(parent) + (JBUI.scale(style.verticalInset) * 2),
      (leading?.preferredSize?.height ?: 0) + (JBUI.scale(style.verticalInset) * 2),
    )
    return contentHeight + parent.insets.top + parent.insets.bottom
  }

  private fun columnGap(): Int = JBUI.scale(10)

  private fun sideWidth(): Int = listOfNotNull(leading, trailing).sumOf { it.preferredSize.width + columnGap() }
}
