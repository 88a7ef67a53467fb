/*
 * Installs a release block on a chart holder. A non-null release function is wrapped in
 * LineChartReleaseBlock, and null clears the block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object LineChartSetReleaseBlock : (SwingNodeHolder<out GenUiLineChart>, ((GenUiLineChart) -> Unit)?) -> Unit {
  override fun invoke(set: SwingNodeHolder<out GenUiLineChart>, release: ((GenUiLineChart) -> Unit)?) {
    set.releaseBlock = release?.let { LineChartReleaseBlock(it, set) }
  }
}
