/*
 * Casts the untyped value to a no-argument callback and installs it as the label's click handler.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object LinkTextSetOnClick : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as LinkLabel).onClick = it as () -> Unit
  }
}
