package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * A null release is passed on as null instead of as an empty wrapper.
 */
object PaneReleaseBlockSetter : Function2<SwingNodeHolder<SplitPane>, (SplitPane.() -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<SplitPane>, release: (SplitPane.() -> Unit)?) {
    // The release callback is bound to the held component when it runs
    return holder.setReleaseBlock(release?.let { r -> { r(holder.component) } })
  }
}
