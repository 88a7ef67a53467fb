/*
 * Wraps a release callback as a no-argument function that hands the holder's current SplitPanel to
 * the callback on each call.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class SplitPanelReleaseBlock(
  private val release: (SplitPanel) -> Unit,
  private val holder: SwingNodeHolder<SplitPanel>,
) : () -> Unit {
  override fun invoke() {
    releaseComponent()
  }

  fun releaseComponent() {
    release(holder.component)
  }
}
