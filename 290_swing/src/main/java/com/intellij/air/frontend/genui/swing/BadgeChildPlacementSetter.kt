/*
 * Stores the given child placement on a holder whose component is a BadgeLabel, replacing any
 * earlier placement.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BadgeChildPlacementSetter : Function2<SwingNodeHolder<out BadgeLabel>, ChildPlacement, Unit> {
  override fun invoke(set: SwingNodeHolder<out BadgeLabel>, it: ChildPlacement) {
    set.childPlacement = it
  }
}
