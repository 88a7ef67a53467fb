/*
 * Sets the holder's release block to an EditorPanelReleaseBlock built from the callback and this
 * holder; a null callback clears it to null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object EditorPanelReleaseSetter : (SwingNodeHolder<GenUiEditorPanel>, ((GenUiEditorPanel) -> Unit)?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<GenUiEditorPanel>, release: ((GenUiEditorPanel) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> EditorPanelReleaseBlock(block, holder) }
  }
}
