/*
 * Repaints the panel's tree for each emitted settings pair; the pair's values themselves are never
 * read.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ProjectScopeChangeCollector(
  private val panel: AgentThreadsToolWindowPanel,
) : FlowCollector<Pair<Pair<Boolean, Boolean>, Boolean>> {
  override suspend fun emit(value: Pair<Pair<Boolean, Boolean>, Boolean>) {
    panel.tree.repaint()
  }
}
