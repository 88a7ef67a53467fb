/*
 * Runs a release callback on the holder's diff panel, which is read when the action runs, not when
 * it is built.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class DiffFilesReleaseAction(
  private val release: (GenUiDiffPanel) -> Unit,
  private val holder: SwingNodeHolder<out GenUiDiffPanel>
) : Function0<Unit> {
  override fun invoke() {
    release(holder.component)
  }
}
