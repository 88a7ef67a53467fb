/*
 * Stateless singleton that forwards each ChildPlacement to the GenUiProgressCircle node holder's
 * setChildPlacement, with no validation or state of its own.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object ProgressCircleChildPlacementSetter : Function2<SwingNodeHolder<GenUiProgressCircle>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiProgressCircle>, it: ChildPlacement) {
    return holder.setChildPlacement(it)
  }
}
