/*
 * Wraps a release callback as a no-argument function that hands the holder's current RoundedPanel
 * to the callback on each call.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class RoundedPanelReleaseBlock(
  private val release: (RoundedPanel) -> Unit,
  private val holder: SwingNodeHolder<RoundedPanel>,
) : () -> Unit {
  override fun invoke() {
    releaseComponent()
  }

  fun releaseComponent() {
    release(holder.component)
  }
}
