/*
 * Untyped release wrapper that, when run, passes the holder's component of any type to the stored
 * function.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class NodeReleaseBlock(
  private val release: (Any?) -> Unit,
  private val set: SwingNodeHolder<*>,
) : () -> Unit {
  override fun invoke() {
    release(set.component)
  }
}
