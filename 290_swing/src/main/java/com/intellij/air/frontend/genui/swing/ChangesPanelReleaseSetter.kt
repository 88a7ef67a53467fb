/*
 * Sets the holder's release block to a ChangesPanelReleaseBlock wrapping the given callback and
 * this same holder, or clears it to null when the callback is null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ChangesPanelReleaseSetter : (SwingNodeHolder<GenUiChangesPanel>, ((GenUiChangesPanel) -> Unit)?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<GenUiChangesPanel>, release: ((GenUiChangesPanel) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> ChangesPanelReleaseBlock(block, holder) }
  }
}
