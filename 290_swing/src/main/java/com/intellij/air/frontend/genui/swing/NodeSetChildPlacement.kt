/*
 * Stores the given child placement on a holder whose component is a GenUiChangesPanel, replacing
 * the previous placement.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object NodeSetChildPlacement : (SwingNodeHolder<out GenUiChangesPanel>, ChildPlacement) -> Unit {
  override fun invoke(set: SwingNodeHolder<out GenUiChangesPanel>, it: ChildPlacement) {
    set.childPlacement = it
  }
}
