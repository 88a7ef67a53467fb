/*
 * Runs a release callback on the holder's component, which is read when the action runs, not when
 * it is built.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class CodeBlockReleaseAction(
  private val release: (CodeBlockPanel) -> Unit,
  private val holder: SwingNodeHolder<out CodeBlockPanel>
) : Function0<Unit> {
  override fun invoke() {
    release(holder.component)
  }
}
