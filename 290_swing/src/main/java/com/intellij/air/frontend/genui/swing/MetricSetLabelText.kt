/*
 * Casts the value to a String and writes it as the metric panel label's text.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object MetricSetLabelText : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as MetricPanel).label.text = it as String
  }
}
