/*
 * Sets the holder's release block to a SplitPanelReleaseBlock built from the callback and this
 * holder, or null when the callback is null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object SplitPanelReleaseSetter : (SwingNodeHolder<SplitPanel>, ((SplitPanel) -> Unit)?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<SplitPanel>, release: ((SplitPanel) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> SplitPanelReleaseBlock(block, holder) }
  }
}
