/*
 * Wraps a non-null release lambda in a StackReleaseBlock bound to this same holder and registers
 * it; a null lambda registers null instead, via the safe-call let.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object StackReleaseSetter : Function2<SwingNodeHolder<out StackPanel>, (StackPanel.() -> Unit)?, Unit> {
  override fun invoke(
    holder: SwingNodeHolder<out StackPanel>,
    release: (StackPanel.() -> Unit)?
  ) {
    val releaseBlock = release?.let { StackReleaseBlock(it, holder) }
    holder.setReleaseBlock(releaseBlock)
  }
}
