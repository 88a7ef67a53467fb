/*
 * Writes the caption text onto the metric panel and sets its visibility from that text.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

// Hidden like `delta` when empty.
internal object MetricSetCaption : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    val caption = it as String
    val panel = set.component as MetricPanel
    panel.caption.text = caption
    // An empty string hides the caption, and any other text shows it again.
    panel.caption.isVisible = caption.isNotEmpty()
  }
}
