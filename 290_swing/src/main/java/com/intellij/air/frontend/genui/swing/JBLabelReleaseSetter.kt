/*
 * Sets the holder's release block to a JBLabelReleaseBlock built from the callback and this
 * holder; a null callback clears the block to null.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object JBLabelReleaseSetter : (SwingNodeHolder<JBLabel>, ((JBLabel) -> Unit)?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<JBLabel>, release: ((JBLabel) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> JBLabelReleaseBlock(block, holder) }
  }
}
