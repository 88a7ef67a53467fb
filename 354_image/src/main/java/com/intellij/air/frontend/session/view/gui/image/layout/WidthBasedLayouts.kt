/*
 * Computes a component's preferred height at a given width, first pushing that width down the
 * component tree so that WidthBasedLayout components are asked for their height at the width they
 * are expected to get. passWidth walks containers and picks a helper by layout manager
 * (BorderLayout, BoxLayout or ColumnLayout). Each helper works out the width of every visible
 * child and recurses into it. The walk stops at WidthBasedLayout components, scroll panes,
 * viewports, hidden or empty containers, and containers already valid at that width. Containers
 * with any other layout are not descended into; if they hold a WidthBasedLayout descendant, their
 * class is handed to UNKNOWN_LAYOUT_REPORTED.
 */
package com.intellij.air.frontend.session.view.gui.image.layout

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.ui.WidthBasedLayout
import org.jetbrains.annotations.ApiStatus
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import javax.swing.BoxLayout
import javax.swing.JScrollPane
import javax.swing.JViewport
import javax.swing.SizeRequirements

/**
 * Width-aware preferred height that also prepares [WidthBasedLayout] descendants for that width.
 *
 * Scroll panes and viewports are not descended into.
 */
@ApiStatus.Internal
fun Component.preferredHeightAt(width: Int): Int {
  // A width-aware component answers for the width itself, so no walk is needed.
  if (this is WidthBasedLayout) return getPreferredHeight(width)
  // Passing the width first prepares descendants before the layout manager reads their sizes
  // through preferredSize.
  passWidth(width)
  return preferredSize.height
}

private val UNKNOWN_LAYOUT_REPORTED = UnknownLayoutReport()

internal val LOG: Logger = fileLogger()

private fun Component.passWidth(width: Int) {
  if (this is WidthBasedLayout) {
    // Lets the width-aware component prepare itself for this width.
    getPreferredHeight(width)
    return
  }
  if (this !is Container || this is JScrollPane || this is JViewport || !isVisible || componentCount == 0) return
  // A subtree that is already measured at this width has nothing new to prepare.
  if (this.width == width && isValid) return
  when (val manager = layout) {
    is BorderLayout -> passBorderLayoutWidths(manager, width)
    is BoxLayout -> passBoxLayoutWidths(manager, width)
    is ColumnLayout -> passColumnLayoutWidths(manager, width)
    else -> if (hasWidthBasedDescendant()) UNKNOWN_LAYOUT_REPORTED.get(javaClass)
  }
}

private fun Container.passBorderLayoutWidths(layout: BorderLayout, width: Int) {
  val insets = insets
  // For example, with width 300, insets of 10 on each side, a west child of preferred width 50, an
  // east child of 30 and hgap 5, north and south get 280 and center gets 280 - 50 - 30 - 10 = 190.
  val innerWidth = (width - insets.left - insets.right).coerceAtLeast(0)
  val west = borderLayoutChild(layout, BorderLayout.WEST)
  val east = borderLayoutChild(layout, BorderLayout.EAST)
  // West and east get their preferred widths, and center gets what remains.
  val westWidth = west?.preferredSize?.width ?: 0
  val eastWidth = east?.preferredSize?.width ?: 0
  borderLayoutChild(layout, BorderLayout.NORTH)?.passWidth(innerWidth)
  borderLayoutChild(layout, BorderLayout.SOUTH)?.passWidth(innerWidth)
  west?.passWidth(westWidth)
  east?.passWidth(eastWidth)
  // One hgap is counted for each side child that is present.
  val gaps = (if (west != null) layout.hgap else 0) + (if (east != null) layout.hgap else 0)
  borderLayoutChild(layout, BorderLayout.CENTER)?.passWidth((innerWidth - westWidth - eastWidth - gaps).coerceAtLeast(0))
}

private fun Container.borderLayoutChild(layout: BorderLayout, constraint: Any?): Component? {
  val component = layout.getLayoutComponent(this, constraint)
  // Hidden components count as absent, so they take neither width nor a gap.
  return if (component == null || !component.isVisible) null else component
}

private fun Container.passBoxLayoutWidths(layout: BoxLayout, width: Int) {
  val insets = insets
  val innerWidth = width - insets.left - insets.right
  val requirements = Array(componentCount) { index ->
    val component = getComponent(index)
    if (component.isVisible) {
      SizeRequirements(
        component.minimumSize.width,
        component.preferredSize.width,
        component.maximumSize.width,
        component.alignmentX
      )
    }
    else {
      // Zero requirements keep hidden children from taking any share of the width.
      SizeRequirements(0, 0, 0, component.alignmentX)
    }
  }
  val offsets = IntArray(requirements.size)
  val spans = IntArray(requirements.size)
  val orientation = componentOrientation
  // LINE_AXIS follows the component orientation, and PAGE_AXIS runs horizontally only when lines
  // are vertical.
  val horizontal = when (layout.axis) {
    BoxLayout.X_AXIS -> true
    BoxLayout.LINE_AXIS -> orientation.isHorizontal
    BoxLayout.PAGE_AXIS -> !orientation.isHorizontal
    else -> false
  }
  val leftToRight = if (layout.axis == BoxLayout.LINE_AXIS || layout.axis == BoxLayout.PAGE_AXIS) orientation.isLeftToRight else true
  // Along a horizontal axis the children split the inner width between them; across a vertical
  // axis each child is aligned within the full inner width.
  if (horizontal) {
    SizeRequirements.calculateTiledPositions(
      innerWidth,
      SizeRequirements.getTiledSizeRequirements(requirements),
      requirements,
      offsets,
      spans,
      leftToRight
    )
  }
  else {
    SizeRequirements.calculateAlignedPositions(
      innerWidth,
      SizeRequirements.getAlignedSizeRequirements(requirements),
      requirements,
      offsets,
      spans,
      leftToRight
    )
  }
  components.forEachIndexed { index, component ->
    if (component.isVisible) component.passWidth(spans[index])
  }
  // This clears BoxLayout's cached size requirements so they are computed again after the children
  // have been prepared at their new widths.
  layout.invalidateLayout(this)
}

private fun Container.passColumnLayoutWidths(layout: ColumnLayout, width: Int) {
  val insets = insets
  val innerWidth = width - insets.left - insets.right
  for (component in components) {
    // ColumnLayout decides each child's width from the inner width.
    if (component.isVisible) component.passWidth(layout.childWidth(component, innerWidth))
  }
}

/**
 * Uses the same scroll-pane and viewport cutoff as passWidth but ignores visibility.
 */
private fun Container.hasWidthBasedDescendant(): Boolean = components.any {
  it is WidthBasedLayout || (it is Container && it !is JScrollPane && it !is JViewport &&
                             it.hasWidthBasedDescendant())
}
