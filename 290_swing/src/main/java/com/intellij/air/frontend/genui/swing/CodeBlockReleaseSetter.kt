/*
 * Wraps a non-null release callback in a CodeBlockReleaseAction and installs it as the holder's
 * release block; null removes any existing block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

object CodeBlockReleaseSetter : Function2<SwingNodeHolder<out CodeBlockPanel>, ((CodeBlockPanel) -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out CodeBlockPanel>, release: ((CodeBlockPanel) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> CodeBlockReleaseAction(block, holder) }
  }
}
