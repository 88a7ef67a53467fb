package com.intellij.air.frontend.genui.swing

import java.awt.Dimension

/**
 * Horizontal cell wrapper exposing the cell's grow weight; without a weight it
 * reports the natural size of its single visible child (see
 * [WrappingText.naturalPreferredSize]).
 */
class RowCell : StackPanel(gap = 0, horizontal = true) {
  var weight = 0.0
    set(value) {
      if (field == value) return
      field = value
      revalidate()
    }

  override fun getPreferredSize(): Dimension {
    // Zero or several visible children fall back to the stack's own size.
    val child = components.singleOrNull { it.isVisible } ?: return super.getPreferredSize()
    if (weight > 0) return super.getPreferredSize()
    val natural = if (child is WrappingText) child.naturalPreferredSize() else child.preferredSize
    // Insets are added back so the cell's padding surrounds the child's natural size.
    val insets = insets
    return Dimension(natural.width + insets.left + insets.right, natural.height + insets.top + insets.bottom)
  }
}
