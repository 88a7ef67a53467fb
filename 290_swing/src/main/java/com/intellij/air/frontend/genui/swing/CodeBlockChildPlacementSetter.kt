/*
 * Stores the given ChildPlacement on the CodeBlockPanel's holder rather than on the panel,
 * replacing any placement set before.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

object CodeBlockChildPlacementSetter : Function2<SwingNodeHolder<out CodeBlockPanel>, ChildPlacement, Unit> {
  override fun invoke(holder: SwingNodeHolder<out CodeBlockPanel>, value: ChildPlacement) {
    holder.childPlacement = value
  }
}
