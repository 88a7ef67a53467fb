/*
 * Stateless singleton that forwards each ChildPlacement it receives to the ImagePane node holder's
 * setChildPlacement, keeping nothing itself.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object NodeChildPlacementSetter : Function2<SwingNodeHolder<ImagePane>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<ImagePane>, it: ChildPlacement) {
    return holder.setChildPlacement(it)
  }
}
