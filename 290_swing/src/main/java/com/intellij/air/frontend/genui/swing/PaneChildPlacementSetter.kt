/*
 * Stateless singleton that hands each ChildPlacement to the SplitPane node holder's
 * setChildPlacement, with no checks or state of its own.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object PaneChildPlacementSetter : Function2<SwingNodeHolder<SplitPane>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<SplitPane>, it: ChildPlacement) {
    return holder.setChildPlacement(it)
  }
}
