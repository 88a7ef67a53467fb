/*
 * Stateless singleton function that forwards a ChildPlacement to the given CalloutPanel holder's
 * setChildPlacement, so one instance serves every holder.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object CalloutSetChildPlacement :
    (SwingNodeHolder<out CalloutPanel>, ChildPlacement) -> Unit {
  public override operator fun invoke(holder: SwingNodeHolder<out CalloutPanel>, value: ChildPlacement):
      Unit = holder.setChildPlacement(value)
}
