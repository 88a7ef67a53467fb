/*
 * Wraps a release callback as a no-argument function that hands the holder's current MarkdownPane
 * to the callback on each call.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class MarkdownPaneReleaseBlock(
  private val release: (MarkdownPane) -> Unit,
  private val holder: SwingNodeHolder<MarkdownPane>,
) : () -> Unit {
  override fun invoke() {
    releaseComponent()
  }

  fun releaseComponent() {
    release(holder.component)
  }
}
