/*
 * Stores the given child placement on a MarkdownPane holder, replacing any earlier value, without
 * touching the pane itself.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object MarkdownPaneChildPlacementSetter : (SwingNodeHolder<MarkdownPane>, ChildPlacement) -> Unit {
  override fun invoke(holder: SwingNodeHolder<MarkdownPane>, placement: ChildPlacement) {
    holder.childPlacement = placement
  }
}
