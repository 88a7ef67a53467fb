/*
 * Sets the metric holder's release block. A non-null function is wrapped in MetricReleaseBlock,
 * and null clears the block.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object MetricSetReleaseBlock : (SwingNodeHolder<out MetricPanel>, ((MetricPanel) -> Unit)?) -> Unit {
  override fun invoke(set: SwingNodeHolder<out MetricPanel>, release: ((MetricPanel) -> Unit)?) {
    set.releaseBlock = release?.let { MetricReleaseBlock(it, set) }
  }
}
