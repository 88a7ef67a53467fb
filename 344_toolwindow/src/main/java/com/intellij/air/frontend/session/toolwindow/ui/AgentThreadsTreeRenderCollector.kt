package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeRenderCollector(
  private val manager: AgentThreadsTreeManager,
) : FlowCollector<AgentThreadsTreeModelState> {
  override suspend fun emit(value: AgentThreadsTreeModelState) {
    // Drop a result whose request is no longer the current one.
    if (!manager.state.isCurrent(value.request)) return
    // Threads are published under the request's own view mode before the view renders the state.
    manager.publishRenderedThreads(value.request.inputs.viewState.mode, value.renderedThreads)
    manager.view.render(value)
  }
}
