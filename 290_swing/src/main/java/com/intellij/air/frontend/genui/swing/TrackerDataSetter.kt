/*
 * Casts the component to GenUiTracker and the value to List before calling setData; the cast
 * checks only List, not element types.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TrackerDataSetter : Function2<SwingNodeHolder<*>, @ParameterName(name = "value") Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as GenUiTracker).setData(value as List<Any>)
  }
}
