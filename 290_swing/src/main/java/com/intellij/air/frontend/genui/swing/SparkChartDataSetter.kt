/*
 * Pushes new GenUiSparkData onto the held GenUiSparkChart through setData; the holder is used only
 * for access.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class SparkChartDataSetter : Function2<SwingNodeHolder<GenUiSparkChart>, GenUiSparkData, Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiSparkChart>, it: GenUiSparkData) {
    return holder.component.setData(it)
  }
}
