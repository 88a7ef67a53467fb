/*
 * Turns a flow of user picks into a flow of AgentPromptMakeDefaultPick. Each collection collects
 * upstream through a new AgentPromptMakeDefaultPickCollector bound to the draft and to the given
 * collector.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AirSessionPreferencesUserPick
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AgentPromptMakeDefaultPickFlow(
  private val upstream: Flow<AirSessionPreferencesUserPick>,
  private val draft: AgentPromptLaunchDraftModel,
) : Flow<AgentPromptMakeDefaultPick> {
  override suspend fun collect(collector: FlowCollector<AgentPromptMakeDefaultPick>) {
    upstream.collect(AgentPromptMakeDefaultPickCollector(collector, draft))
  }
}
