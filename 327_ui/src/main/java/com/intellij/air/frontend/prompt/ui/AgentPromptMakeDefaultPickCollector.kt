/*
 * Wraps each user pick from upstream into an AgentPromptMakeDefaultPick tagged with the draft's
 * seed revision, read when the pick is emitted, and forwards it downstream.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AirSessionPreferencesUserPick
import kotlinx.coroutines.flow.FlowCollector

class AgentPromptMakeDefaultPickCollector(
  private val downstream: FlowCollector<AgentPromptMakeDefaultPick>,
  private val draft: AgentPromptLaunchDraftModel,
) : FlowCollector<AirSessionPreferencesUserPick> {
  override suspend fun emit(value: AirSessionPreferencesUserPick) {
    downstream.emit(
      AgentPromptMakeDefaultPick(revision = draft.seedRevision.value.toLong(), pick = value),
    )
  }
}
