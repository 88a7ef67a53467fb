/*
 * Pushes new GenUiSliceData onto the held GenUiPieChart through setData, leaving the holder itself
 * untouched.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class PieChartDataSetter : Function2<SwingNodeHolder<GenUiPieChart>, GenUiSliceData, Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiPieChart>, it: GenUiSliceData) {
    return holder.component.setData(it)
  }
}
