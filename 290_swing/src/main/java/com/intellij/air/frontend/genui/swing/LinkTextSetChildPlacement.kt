/*
 * Stores the given child placement on a link-label node holder, overwriting any placement it held
 * before.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object LinkTextSetChildPlacement : (SwingNodeHolder<out LinkLabel>, ChildPlacement) -> Unit {
  override fun invoke(set: SwingNodeHolder<out LinkLabel>, it: ChildPlacement) {
    set.childPlacement = it
  }
}
