/*
 * Sets the click block on the held GenUiPieChart through setOnClick, bypassing the holder; the
 * block cannot be null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class PieChartClickSetter : Function2<SwingNodeHolder<GenUiPieChart>, (GenUiPieChart.() -> Unit), Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiPieChart>, it: (GenUiPieChart.() -> Unit)) {
    return holder.component.setOnClick(it)
  }
}
