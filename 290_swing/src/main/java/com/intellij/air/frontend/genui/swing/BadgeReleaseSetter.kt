/*
 * Wraps a release callback together with its holder into the holder's release block, so a null
 * callback clears the block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BadgeReleaseSetter : Function2<SwingNodeHolder<out BadgeLabel>, ((BadgeLabel) -> Unit)?, Unit> {
  override fun invoke(set: SwingNodeHolder<out BadgeLabel>, release: ((BadgeLabel) -> Unit)?) {
    set.releaseBlock = release?.let { BadgeReleaseAction(it, set) }
  }
}
