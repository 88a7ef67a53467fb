/*
 * Stores the given child placement on a metric-panel node holder, replacing the previous
 * placement.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object MetricSetChildPlacement : (SwingNodeHolder<out MetricPanel>, ChildPlacement) -> Unit {
  override fun invoke(set: SwingNodeHolder<out MetricPanel>, it: ChildPlacement) {
    set.childPlacement = it
  }
}
