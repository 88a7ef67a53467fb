/*
 * Wraps a non-null release callback in a LabelReleaseAction and installs it as the holder's
 * release block; null removes any existing block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

object LabelReleaseSetter : Function2<SwingNodeHolder<out WrappingText>, ((WrappingText) -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out WrappingText>, release: ((WrappingText) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> LabelReleaseAction(block, holder) }
  }
}
