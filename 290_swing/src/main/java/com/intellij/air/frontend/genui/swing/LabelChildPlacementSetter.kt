/*
 * Stores the given ChildPlacement on the WrappingText's holder rather than on the component,
 * replacing any placement set before.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object LabelChildPlacementSetter : Function2<SwingNodeHolder<out WrappingText>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<out WrappingText>, value: ChildPlacement) {
    holder.childPlacement = value
  }
}
