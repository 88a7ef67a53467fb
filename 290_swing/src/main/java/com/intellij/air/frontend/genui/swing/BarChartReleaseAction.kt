/*
 * Runs a stored release callback on the holder's GenUiBarChartPanel, reading the component when
 * invoked rather than when constructed.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class BarChartReleaseAction(
  private val release: (GenUiBarChartPanel) -> Unit,
  private val set: SwingNodeHolder<out GenUiBarChartPanel>,
) : Function0<Unit> {
  override fun invoke() {
    release(set.component)
  }
}
