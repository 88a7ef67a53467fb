/*
 * Contributes VCS Log selection items to an agent prompt at invocation time and signals when they
 * may have changed. Both inputs are constructor functions whose defaults read the project's
 * AgentPromptVcsLogContextMirror service. contextUpdates reduces its snapshots to Unit ticks.
 * collect turns one snapshot's items into frontend context items, but only when the invocation
 * came from the VCS tool window.
 */
package com.intellij.air.frontend.prompt.vcs.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorPhase
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextUpdateContributorBridge
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.toFrontendContextItem
import com.intellij.air.shared.prompt.AgentPromptVcsLogContextSnapshot
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull

internal class AgentPromptVcsLogSelectionContextContributor(
  private val updatesProvider: (AgentPromptInvocationData) -> Flow<Unit> = { invocationData ->
    invocationData.project.service<AgentPromptVcsLogContextMirror>().snapshots.map { }
  },
  private val snapshotProvider: suspend (AgentPromptInvocationData) -> AgentPromptVcsLogContextSnapshot = { invocationData ->
    // Wait briefly for a non-empty snapshot, otherwise fall back to an empty one
    withTimeoutOrNull(FIRST_SNAPSHOT_TIMEOUT) {
      // Empty snapshots are skipped. If no other snapshot arrives within FIRST_SNAPSHOT_TIMEOUT
      // (500 ms), withTimeoutOrNull yields null and the empty snapshot is used.
      invocationData.project.service<AgentPromptVcsLogContextMirror>().snapshots.first { it != AgentPromptVcsLogContextSnapshot() }
    } ?: AgentPromptVcsLogContextSnapshot()
  },
) : AgentPromptContextContributorBridge, AgentPromptContextUpdateContributorBridge {

  override val phase: AgentPromptContextContributorPhase
    get() = AgentPromptContextContributorPhase.INVOCATION

  override suspend fun collect(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> {
    // Other invocation sources get no items and never wait on the snapshot stream.
    if (!isInvokedFromVcsToolWindow(invocationData)) {
      return emptyList()
    }

    return snapshotProvider(invocationData).items.map(::toFrontendContextItem)
  }

  override fun contextUpdates(invocationData: AgentPromptInvocationData): Flow<Unit> =
    updatesProvider(invocationData)
}
