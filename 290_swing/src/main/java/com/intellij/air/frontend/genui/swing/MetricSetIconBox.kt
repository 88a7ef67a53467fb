/*
 * Looks up an icon by name through GenUiIcons and sets it as the box icon of the panel's icon.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object MetricSetIconBox : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as MetricPanel).icon.boxIcon = GenUiIcons.of(it as String)
  }
}
