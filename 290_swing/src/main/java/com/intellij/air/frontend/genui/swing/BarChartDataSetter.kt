/*
 * Replaces a GenUiBarChartPanel's data with the given GenUiBarChartData, and null or another type
 * fails the cast.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BarChartDataSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as GenUiBarChartPanel).data = it as GenUiBarChartData
  }
}
