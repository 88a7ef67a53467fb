/*
 * Supplies the current VCS Log selection to agent prompts as context items during the INVOCATION
 * phase. `contextUpdates` turns the mirror's snapshot stream into bare Unit signals, and `collect`
 * converts the latest snapshot's items into frontend items. Both data sources are constructor
 * lambdas that default to the project's mirror service.
 */
package com.intellij.air.frontend.prompt.vcs.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorPhase
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextUpdateContributorBridge
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.AgentPromptVcsLogContextSnapshot
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The providers resolve the service from invocationData.project on every call, so one instance
 * serves any project.
 */
internal class AgentPromptVcsLogSelectionContextContributor(
  private val updatesProvider: (AgentPromptInvocationData) -> Flow<Unit> = { invocationData ->
    invocationData.project.service<AgentPromptVcsLogContextMirror>().snapshots.map {}
  },
  private val snapshotProvider: (AgentPromptInvocationData) -> AgentPromptVcsLogContextSnapshot = { invocationData ->
    invocationData.project.service<AgentPromptVcsLogContextMirror>().snapshot()
  },
) : AgentPromptContextContributorBridge,
    AgentPromptContextUpdateContributorBridge {
  override val phase: AgentPromptContextContributorPhase
    get() = AgentPromptContextContributorPhase.INVOCATION

  // Over a StateFlow, this flow emits once on collection and then once per distinct snapshot; the
  // signals carry no data, so consumers call collect to read the items.
  override fun contextUpdates(invocationData: AgentPromptInvocationData): Flow<Unit> {
    return updatesProvider(invocationData)
  }

  override suspend fun collect(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> {
    // Reads the value at call time without waiting for the backend, so before the first update
    // this returns the default snapshot's items, in their order.
    return snapshotProvider(invocationData).items.map { item -> item.toFrontendContextItem() }
  }
}

/**
 * Field-for-field copy between the shared and frontend item types; a field added to either type is
 * dropped unless it is mapped here.
 */
private fun AgentPromptSubmittedContextItem.toFrontendContextItem(): AgentPromptContextItem {
  return AgentPromptContextItem(
    rendererId = rendererId,
    title = title,
    body = body,
    payload = payload,
    itemId = itemId,
    parentItemId = parentItemId,
    source = source,
    truncation = truncation,
  )
}
