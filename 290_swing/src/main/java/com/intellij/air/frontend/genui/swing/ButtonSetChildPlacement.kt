/*
 * Stateless singleton function that forwards a ChildPlacement to the given ActionButton holder's
 * setChildPlacement, so one instance serves every holder.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ButtonSetChildPlacement :
    (SwingNodeHolder<out ActionButton>, ChildPlacement) -> Unit {
  public override operator fun invoke(holder: SwingNodeHolder<out ActionButton>, value: ChildPlacement):
      Unit = holder.setChildPlacement(value)
}
