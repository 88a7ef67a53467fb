package com.intellij.air.frontend.session.view.gui.image.layout

import com.intellij.ui.components.panels.ListLayout
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager2
import org.jetbrains.annotations.ApiStatus

/**
 * Lays out components one below another, [gap] apart, through a vertical [ListLayout].
 */
@ApiStatus.Internal
class ColumnLayout(gap: Int = 0) : LayoutManager2 {
  /**
   * Every LayoutManager2 call is delegated to this vertical ListLayout.
   */
  private val layout = ListLayout.vertical(gap)

  /**
   * The width for [child] in a column [innerWidth] wide: its minimum width when the column is no
   * wider than that, otherwise its maximum width, not below its minimum, capped at [innerWidth].
   */
  fun childWidth(child: Component, innerWidth: Int): Int {
    // Example: minimum 50, maximum 300. A column 200 wide gives 200, and one 40 wide gives 50. A
    // maximum of 30 in a column 200 wide gives 50.
    val minimum = child.minimumSize.width
    if (innerWidth <= minimum) return minimum
    return maxOf(minimum, child.maximumSize.width).coerceAtMost(innerWidth)
  }

  override fun addLayoutComponent(component: Component, constraints: Any?) {
    // A non-null constraint fails with IllegalArgumentException, and the ListLayout always
    // receives null.
    require(constraints == null) { "A column takes no constraints: $constraints" }
    layout.addLayoutComponent(component, null)
  }

  override fun addLayoutComponent(name: String?, component: Component) {
    // The name is dropped, so string-based adds take the same path as constraint adds.
    addLayoutComponent(component, null)
  }

  override fun removeLayoutComponent(component: Component) = layout.removeLayoutComponent(component)

  override fun preferredLayoutSize(container: Container): Dimension = layout.preferredLayoutSize(container)

  override fun minimumLayoutSize(container: Container): Dimension = layout.minimumLayoutSize(container)

  override fun maximumLayoutSize(target: Container): Dimension = layout.maximumLayoutSize(target)

  override fun layoutContainer(container: Container) = layout.layoutContainer(container)

  override fun getLayoutAlignmentX(target: Container): Float = layout.getLayoutAlignmentX(target)

  override fun getLayoutAlignmentY(target: Container): Float = layout.getLayoutAlignmentY(target)

  override fun invalidateLayout(target: Container) = layout.invalidateLayout(target)
}
