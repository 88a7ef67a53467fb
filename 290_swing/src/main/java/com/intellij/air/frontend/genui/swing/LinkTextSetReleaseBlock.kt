/*
 * Sets the link holder's release block. A non-null function is wrapped in LinkTextReleaseBlock,
 * and null clears the block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object LinkTextSetReleaseBlock : (SwingNodeHolder<out LinkLabel>, ((LinkLabel) -> Unit)?) -> Unit {
  override fun invoke(set: SwingNodeHolder<out LinkLabel>, release: ((LinkLabel) -> Unit)?) {
    set.releaseBlock = release?.let { LinkTextReleaseBlock(it, set) }
  }
}
