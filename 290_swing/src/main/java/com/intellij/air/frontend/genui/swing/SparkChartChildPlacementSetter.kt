/*
 * Stateless singleton that passes each ChildPlacement on to the GenUiSparkChart node holder's
 * setChildPlacement and keeps nothing between calls.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object SparkChartChildPlacementSetter : Function2<SwingNodeHolder<GenUiSparkChart>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiSparkChart>, it: ChildPlacement) {
    return holder.setChildPlacement(it)
  }
}
