/*
 * Stores the given child placement on a line-chart node holder, replacing whatever placement the
 * holder had before.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object LineChartSetChildPlacement : (SwingNodeHolder<out GenUiLineChart>, ChildPlacement) -> Unit {
  override fun invoke(set: SwingNodeHolder<out GenUiLineChart>, it: ChildPlacement) {
    set.childPlacement = it
  }
}
