/*
 * Wraps a non-null release callback in a DiffFilesReleaseAction and installs it as the holder's
 * release block; null removes any existing block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

object DiffFilesReleaseSetter : Function2<SwingNodeHolder<out GenUiDiffPanel>, ((GenUiDiffPanel) -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out GenUiDiffPanel>, release: ((GenUiDiffPanel) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> DiffFilesReleaseAction(block, holder) }
  }
}
