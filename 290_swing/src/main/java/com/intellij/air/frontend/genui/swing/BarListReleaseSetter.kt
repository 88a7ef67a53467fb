/*
 * Wraps a release callback together with its holder into the holder's release block for a bar
 * list, so a null callback clears the block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BarListReleaseSetter : Function2<SwingNodeHolder<out GenUiBarList>, ((GenUiBarList) -> Unit)?, Unit> {
  override fun invoke(set: SwingNodeHolder<out GenUiBarList>, release: ((GenUiBarList) -> Unit)?) {
    set.releaseBlock = release?.let { BarListReleaseAction(it, set) }
  }
}
