/*
 * Wraps a release callback as a no-argument function that, on each call, hands the holder's
 * current GenUiEditorPanel component to the callback.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class EditorPanelReleaseBlock(
  private val release: (GenUiEditorPanel) -> Unit,
  private val holder: SwingNodeHolder<GenUiEditorPanel>,
) : () -> Unit {
  override fun invoke() {
    releaseComponent()
  }

  fun releaseComponent() {
    release(holder.component)
  }
}
