package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Passing null keeps the block null; otherwise the wrapper calls release with the chart as
 * receiver.
 */
object PieChartReleaseBlockSetter : Function2<SwingNodeHolder<GenUiPieChart>, (GenUiPieChart.() -> Unit)?, Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiPieChart>, release: (GenUiPieChart.() -> Unit)?) {
    // The release callback is bound to the held component when it runs
    return holder.setReleaseBlock(release?.let { r -> { r(holder.component) } })
  }
}
