/*
 * Passes a ChildPlacement unchanged to the holder of a GenUiDataTable node, as a two-argument
 * function object that node updates can call.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TableChildPlacementSetter : Function2<SwingNodeHolder<out GenUiDataTable>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<out GenUiDataTable>, childPlacement: ChildPlacement) {
    holder.setChildPlacement(childPlacement)
  }
}
