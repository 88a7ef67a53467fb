/*
 * Casts the value to a String and writes it as the metric panel's value text.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object MetricSetValueText : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as MetricPanel).value.text = it as String
  }
}
