/*
 * Runs a release callback on the holder's WrappingText, which is read when the action runs, not
 * when it is built.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class LabelReleaseAction(
  private val release: (WrappingText) -> Unit,
  private val holder: SwingNodeHolder<out WrappingText>
) : Function0<Unit> {
  override fun invoke() {
    release(holder.component)
  }
}
