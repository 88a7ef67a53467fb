/*
 * Adapts a one-argument release function into a no-argument block that hands over the holder's
 * chart component when run.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class LineChartReleaseBlock(
  private val release: (GenUiLineChart) -> Unit,
  private val set: SwingNodeHolder<out GenUiLineChart>,
) : () -> Unit {
  override fun invoke() {
    // The component is read from the holder at call time, not captured when the block is built.
    release(set.component)
  }
}
