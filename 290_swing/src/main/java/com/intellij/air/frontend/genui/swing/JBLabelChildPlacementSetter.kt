/*
 * Stores the given child placement on a JBLabel holder, replacing any earlier value; the setter
 * itself makes no change to the label.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object JBLabelChildPlacementSetter : (SwingNodeHolder<JBLabel>, ChildPlacement) -> Unit {
  override fun invoke(holder: SwingNodeHolder<JBLabel>, placement: ChildPlacement) {
    holder.childPlacement = placement
  }
}
