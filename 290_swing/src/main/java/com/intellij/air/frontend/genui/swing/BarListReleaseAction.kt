/*
 * Runs a stored release callback on the holder's GenUiBarList, reading the component when invoked
 * rather than when constructed.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class BarListReleaseAction(
  private val release: (GenUiBarList) -> Unit,
  private val set: SwingNodeHolder<out GenUiBarList>,
) : Function0<Unit> {
  override fun invoke() {
    release(set.component)
  }
}
