/*
 * Stateless singleton function that forwards a ChildPlacement to the given GridCell holder's
 * setChildPlacement, so one instance serves every holder.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object GridCellSetChildPlacement :
    (SwingNodeHolder<out GridCell>, ChildPlacement) -> Unit {
  public override operator
      fun invoke(holder: SwingNodeHolder<out GridCell>, value: ChildPlacement): Unit =
      holder.setChildPlacement(value)
}
