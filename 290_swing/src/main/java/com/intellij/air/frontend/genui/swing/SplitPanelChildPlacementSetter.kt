/*
 * Stores the given child placement on a SplitPanel holder, replacing any earlier value, without
 * touching the panel itself.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object SplitPanelChildPlacementSetter : (SwingNodeHolder<SplitPanel>, ChildPlacement) -> Unit {
  override fun invoke(holder: SwingNodeHolder<SplitPanel>, placement: ChildPlacement) {
    holder.childPlacement = placement
  }
}
