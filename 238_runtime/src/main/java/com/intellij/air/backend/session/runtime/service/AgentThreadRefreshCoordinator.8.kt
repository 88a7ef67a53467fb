/*
 * Republishes unbound agent sessions from the structured session catalog into the thread content
 * repository, and wraps refresh work between start and completion markers in the threads state
 * store. Sources come from the provider and are kept only when enabled for discovery and accepted
 * by isRestorableSource, then grouped by agent. Each restore target is paired with each agent
 * group. A failure for one target and agent pair is logged, and the remaining pairs still run.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.diagnostic.rethrowControlFlowException

internal class AgentThreadRefreshCoordinator(
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val isSourceEnabledForSessionDiscovery: (AgentSessionSource) -> Boolean,
  private val structuredSessionCatalogRows: StructuredSessionCatalogRows,
) {
  private suspend fun restoreUnboundSessionPublications(bootstrap: RefreshBootstrap) {
    if (bootstrap.loadPaths.isEmpty()) {
      return
    }

    val materializedSourcesByAgent = threadSourcesProvider()
      .asSequence()
      .filter(isSourceEnabledForSessionDiscovery)
      .filter(::isRestorableSource)
      .groupBy { it.agentId }
    if (materializedSourcesByAgent.isEmpty()) {
      return
    }

    unboundSessionRestoreTargets(bootstrap).forEach { target ->
      materializedSourcesByAgent.forEach { (agentId, sources) ->
        val availableLaunchTargetIds = sources.mapTo(LinkedHashSet()) { it.launchTargetId }
        try {
          val pathKey = SessionLogPathKey.ofProjectDirectory(target.projectDirectory)
          // Archived threads are not republished.
          val rows = structuredSessionCatalogRows.listUnboundSessions(
            pathKey = pathKey,
            provider = agentId,
          ).mapNotNull { summary ->
            summary.toAgentThread(
              pathKey = pathKey,
              provider = agentId,
              availableLaunchTargetIds = availableLaunchTargetIds,
            )?.takeUnless { row -> row.archived }
          }
          contentRepository.replaceRestoredSessionPublications(
            workspaceId = target.workspaceId,
            providerId = agentId,
            restoredThreads = rows,
          )
        }
        catch (t: Throwable) {
          // Lets control-flow exceptions such as coroutine cancellation propagate, so only other
          // failures are logged and swallowed.
          rethrowControlFlowException(t)
          LOG.warn(
            "Failed to restore unbound ${agentId.value} sessions for ${target.workspaceId.value} from ${target.projectDirectory}",
            t,
          )
        }
      }
    }
  }

  private suspend fun runActiveProjectionRefresh(action: suspend () -> Unit) {
    stateStore.markActiveProjectionRefreshStarted()
    try {
      action()
    }
    finally {
      // In finally so the store is marked completed even when the action throws or is cancelled.
      stateStore.markActiveProjectionRefreshCompleted()
    }
  }
}
