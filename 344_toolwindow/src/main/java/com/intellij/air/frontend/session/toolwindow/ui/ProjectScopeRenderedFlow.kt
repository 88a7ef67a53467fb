/*
 * Exposes a flow of thread view states as a Boolean flow: collecting it collects the source
 * through ProjectScopeRenderedCollector, which maps each state to its multilineSessionRenderer
 * flag.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectScopeRenderedFlow(
  private val flow: Flow<AgentThreadViewState>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    flow.collect(ProjectScopeRenderedCollector(collector))
  }
}
