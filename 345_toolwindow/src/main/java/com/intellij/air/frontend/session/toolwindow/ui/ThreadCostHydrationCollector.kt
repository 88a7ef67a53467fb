/*
 * On every emission, whether true or false, asks the panel for thread cost hydration and then
 * repaints its tree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ThreadCostHydrationCollector(
  private val panel: AgentThreadsToolWindowPanel,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    panel.publishThreadCostHydrationRequest()
    panel.tree.repaint()
  }
}
