/*
 * Sets the holder's release block to a RoundedPanelReleaseBlock built from the callback and this
 * holder; a null callback clears it to null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object RoundedPanelReleaseSetter : (SwingNodeHolder<RoundedPanel>, ((RoundedPanel) -> Unit)?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<RoundedPanel>, release: ((RoundedPanel) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> RoundedPanelReleaseBlock(block, holder) }
  }
}
