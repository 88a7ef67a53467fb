/*
 * Installs a release block on a GridCell holder that hands the holder's component to the given
 * callback; a null callback clears the block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

object ChildrenSwingNode6 : Function2<SwingNodeHolder<out GridCell>, ((GridCell) -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out GridCell>, release: ((GridCell) -> Unit)?) {
    holder.releaseBlock = release?.let { block -> { block(holder.component) } }
  }
}
