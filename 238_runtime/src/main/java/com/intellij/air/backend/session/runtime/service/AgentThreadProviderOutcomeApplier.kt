/*
 * Converts a provider's per-path refresh outcomes into state-store outcome records. The path map
 * is first rekeyed to the single target workspace, and a path outside it aborts the refresh. Each
 * entry is then tagged with its discovery scope, generation and launch target, and it is
 * classified as a complete snapshot, a partial add or update, a failure, or a targeted change.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryGeneration
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryScope
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.backend.session.runtime.state.AgentThreadsProviderRefreshOutcome
import com.intellij.air.backend.session.runtime.state.AgentThreadsProviderRefreshOutcomeKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentThreadProviderOutcomeApplier>()

/**
 * Every key must equal the target workspace's legacy path, or check throws IllegalStateException,
 * so the result holds at most one entry.
 */
private fun Map<String, AgentRefreshOutcome>.toWorkspaceOutcomes(
  targetWorkspaceId: SessionWorkspaceId,
): Map<SessionWorkspaceId, AgentRefreshOutcome> {
  val targetPath = targetWorkspaceId.toLegacySourceProjectPath()
  return buildMap {
    for ((path, outcome) in this@toWorkspaceOutcomes) {
      check(path == targetPath) { "Provider refresh outcome path $path is outside target workspace $targetPath" }
      put(targetWorkspaceId, outcome)
    }
  }
}

private fun Map<SessionWorkspaceId, AgentRefreshOutcome>.toStateStoreRefreshOutcomes(
  sourceKey: AgentThreadSourceKey,
  discoveryGenerations: Map<AgentSessionDiscoveryScope, AgentSessionDiscoveryGeneration>,
  hasTargetedSessionScope: Boolean,
): List<AgentThreadsProviderRefreshOutcome> {
  return map { (workspaceId, outcome) ->
    val scope = agentSessionDiscoveryScope(workspaceId, sourceKey.agentId)
    // getValue throws if no generation exists for the scope, so callers must supply one for each
    // workspace and agent pair.
    val generation = discoveryGenerations.getValue(scope)
    // Provider error messages are joined with newlines, and a blank join becomes null; with no
    // errors, for example, the record has no failure message.
    AgentThreadsProviderRefreshOutcome(
      scope = scope,
      generation = generation,
      launchTargetId = sourceKey.launchTargetId,
      kind = when {
        // This branch is checked first, so a complete snapshot wins even when removals or
        // superseded identities are present.
        outcome.hasCompleteSnapshot -> AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT
        // Only untargeted refreshes with no removals and no superseded identities reach here; null
        // threads then mean the provider failed.
        !hasTargetedSessionScope &&
        outcome.removedThreadIds.isEmpty() &&
        outcome.supersededLocalIdentities.isEmpty() -> {
          if (outcome.threads != null) {
            AgentThreadsProviderRefreshOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE
          }
          else {
            AgentThreadsProviderRefreshOutcomeKind.FAILURE
          }
        }
        else -> AgentThreadsProviderRefreshOutcomeKind.TARGETED_SESSION_ADD_OR_UPDATE_OR_REMOVE
      },
      supersededLocalIdentities = outcome.supersededLocalIdentities,
      failureMessage = outcome.providerErrors
                         .joinToString(separator = "\n") { error -> error.message }
                         .takeIf(String::isNotBlank),
    )
  }
}
