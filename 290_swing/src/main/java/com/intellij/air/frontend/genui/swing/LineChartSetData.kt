/*
 * Untyped setter that casts both the holder's component and the value, then passes the series data
 * to the chart.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object LineChartSetData : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as GenUiLineChart).setData(it as GenUiSeriesData)
  }
}
