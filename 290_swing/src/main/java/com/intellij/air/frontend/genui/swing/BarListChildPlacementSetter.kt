/*
 * Stores the given child placement on a holder whose component is a GenUiBarList, replacing any
 * earlier placement.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BarListChildPlacementSetter : Function2<SwingNodeHolder<out GenUiBarList>, ChildPlacement, Unit> {
  override fun invoke(set: SwingNodeHolder<out GenUiBarList>, it: ChildPlacement) {
    set.childPlacement = it
  }
}
