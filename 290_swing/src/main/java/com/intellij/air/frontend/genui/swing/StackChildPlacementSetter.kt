/*
 * Passes a ChildPlacement unchanged to the holder of a StackPanel node, as a two-argument function
 * object that node updates can call.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object StackChildPlacementSetter :
  Function2<SwingNodeHolder<out StackPanel>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<out StackPanel>, childPlacement: ChildPlacement) {
    holder.setChildPlacement(childPlacement)
  }
}
