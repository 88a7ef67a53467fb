/*
 * Sets the holder's release block to a MarkdownPaneReleaseBlock built from the callback and this
 * holder; a null callback clears it to null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object MarkdownPaneReleaseSetter : (SwingNodeHolder<MarkdownPane>, ((MarkdownPane) -> Unit)?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<MarkdownPane>, release: ((MarkdownPane) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> MarkdownPaneReleaseBlock(block, holder) }
  }
}
