/*
 * Stores the given child placement on a GenUiEditorPanel holder, replacing any earlier value; the
 * setter itself touches no component.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object EditorPanelChildPlacementSetter : (SwingNodeHolder<GenUiEditorPanel>, ChildPlacement) -> Unit {
  override fun invoke(holder: SwingNodeHolder<GenUiEditorPanel>, placement: ChildPlacement) {
    holder.childPlacement = placement
  }
}
