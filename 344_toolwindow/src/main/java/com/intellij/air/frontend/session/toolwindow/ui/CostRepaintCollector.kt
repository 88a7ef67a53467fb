/*
 * Repaints the panel's tree each time an estimated-cost value is emitted; the cost value itself is
 * not read here.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class CostRepaintCollector(
  private val panel: AgentThreadsToolWindowPanel,
) : FlowCollector<AgentSessionEstimatedCostViewState> {
  override suspend fun emit(estimatedCost: AgentSessionEstimatedCostViewState) {
    panel.tree.repaint()
  }
}
