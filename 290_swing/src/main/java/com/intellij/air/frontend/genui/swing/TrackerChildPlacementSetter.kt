/*
 * Passes a ChildPlacement unchanged to the holder of a GenUiTracker node, as a two-argument
 * function object that node updates can call.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TrackerChildPlacementSetter :
  Function2<SwingNodeHolder<out GenUiTracker>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<out GenUiTracker>, childPlacement: ChildPlacement) {
    holder.setChildPlacement(childPlacement)
  }
}
