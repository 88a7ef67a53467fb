/*
 * Stores the given ChildPlacement on the GenUiDiffPanel's holder rather than on the panel,
 * replacing any placement set before.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object DiffFilesChildPlacementSetter : Function2<SwingNodeHolder<out GenUiDiffPanel>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<out GenUiDiffPanel>, value: ChildPlacement) {
    holder.childPlacement = value
  }
}
