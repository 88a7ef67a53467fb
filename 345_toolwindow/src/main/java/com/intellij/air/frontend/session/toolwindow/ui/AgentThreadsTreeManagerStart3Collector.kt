/*
 * Applies computed tree model states to the manager and the view, dropping any state whose request
 * the manager no longer treats as current.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeManagerStart3Collector(
  private val manager: AgentThreadsTreeManager,
) : FlowCollector<AgentThreadsTreeModelState> {
  override suspend fun emit(value: AgentThreadsTreeModelState) {
    // Ignore results of requests that have been superseded
    if (!manager.state.isCurrent(value.request)) {
      return
    }
    // Rendered threads are published under the mode taken from the request's own view state.
    manager.publishRenderedThreads(value.request.inputs.viewState.mode, value.renderedThreads)
    manager.publishRenderedOutgoingTargets(value.outgoingTargets)
    // The view renders only after both publish calls have returned.
    manager.view.render(value)
  }
}
