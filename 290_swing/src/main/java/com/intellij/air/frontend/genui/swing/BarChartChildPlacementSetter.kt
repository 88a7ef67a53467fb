/*
 * Stores the given child placement on a holder whose component is a GenUiBarChartPanel, replacing
 * any earlier placement.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BarChartChildPlacementSetter : Function2<SwingNodeHolder<out GenUiBarChartPanel>, ChildPlacement, Unit> {
  override fun invoke(set: SwingNodeHolder<out GenUiBarChartPanel>, it: ChildPlacement) {
    set.childPlacement = it
  }
}
