package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * A null release stays null, so no wrapper lambda is installed.
 */
object NodeReleaseBlockSetter : Function2<SwingNodeHolder<ImagePane>, (ImagePane.() -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<ImagePane>, release: (ImagePane.() -> Unit)?) {
    // The release callback is bound to the held component when it runs
    return holder.setReleaseBlock(release?.let { r -> { r(holder.component) } })
  }
}
