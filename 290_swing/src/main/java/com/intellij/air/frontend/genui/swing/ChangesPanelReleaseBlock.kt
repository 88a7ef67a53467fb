/*
 * Wraps a release callback as a no-argument function; each call reads the holder's
 * GenUiChangesPanel component at that moment and passes it to the callback.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class ChangesPanelReleaseBlock(
  private val release: (GenUiChangesPanel) -> Unit,
  private val holder: SwingNodeHolder<GenUiChangesPanel>,
) : () -> Unit {
  override fun invoke() {
    releaseComponent()
  }

  fun releaseComponent() {
    release(holder.component)
  }
}
