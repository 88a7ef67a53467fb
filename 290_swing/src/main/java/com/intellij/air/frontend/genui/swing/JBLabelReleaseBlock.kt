/*
 * Wraps a release callback as a no-argument function that, on each call, reads the holder's
 * current JBLabel and passes it to the callback.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class JBLabelReleaseBlock(
  private val release: (JBLabel) -> Unit,
  private val holder: SwingNodeHolder<JBLabel>,
) : () -> Unit {
  override fun invoke() {
    releaseComponent()
  }

  fun releaseComponent() {
    release(holder.component)
  }
}
