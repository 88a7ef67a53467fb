/*
 * Wraps a release callback together with its holder into the holder's release block for a bar
 * chart, so a null callback clears the block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BarChartReleaseSetter : Function2<SwingNodeHolder<out GenUiBarChartPanel>, ((GenUiBarChartPanel) -> Unit)?, Unit> {
  override fun invoke(set: SwingNodeHolder<out GenUiBarChartPanel>, release: ((GenUiBarChartPanel) -> Unit)?) {
    set.releaseBlock = release?.let { BarChartReleaseAction(it, set) }
  }
}
