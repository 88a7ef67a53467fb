/*
 * Refreshes the threads of one open workspace in three steps: it retires logical agents that were
 * in the previous snapshot but are no longer contributed, loads the available sources
 * incrementally, then syncs the warm snapshot. Each agent's work runs under a logical-agent scope
 * lease from refreshScopeOwner. During retirement the lease is closed in a finally block; during
 * loading the admit callback hands it to the admission it returns. The admit and applyOutcome
 * callbacks share two maps keyed by agent id: admit fills them, and applyOutcome reads them.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryGeneration
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentId
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

class AgentThreadRefreshCoordinator(
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val loadingDelayMs: Long,
  private val priorityAdmissionTimeoutMs: Long,
  private val refreshScopeOwner: AgentThreadRefreshScopeOwner,
  private val threadLoadSupport: AgentThreadLoadSupport,
  private val logicalAgentOutcomeApplier: AgentThreadLogicalAgentOutcomeApplier,
) {

  /**
   * Retires logical agents that were in the previous snapshot but are no longer contributed,
   * then loads the available sources incrementally and syncs the warm snapshot.
   */
  suspend fun loadOpenWorkspaceThreads(
    target: RefreshThreadLoadTarget,
    availableThreadSources: List<AgentSessionSource>,
    contributedAgentIds: Set<AgentId>,
    sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
    sessionRestoreSeeds: List<AgentSessionAddress>?,
  ) {
    val workspaceId = target.workspaceId
    // Null when no restore seeds are given. Otherwise the keys drop the path, so two seeds with
    // the same agent and launch target collapse into one key.
    val restoreSourceKeys = sessionRestoreSeeds?.mapTo(LinkedHashSet()) { seed ->
      AgentThreadSourceKey(
        agentId = AgentId.from(seed.agentId),
        launchTargetId = seed.launchTargetId,
        path = null,
      )
    }
    // Only agents absent from the contributed set are retired: previous {A, B} with contributed
    // {B} retires just A.
    target.previousSnapshotAgentIds
      .filter { it !in contributedAgentIds }
      .forEach { agentId ->
        // Claim the logical-agent refresh scope before retiring the removed agent.
        val lease = refreshScopeOwner.claimLogicalAgentScope(
          workspaceId = workspaceId,
          agentId = agentId,
        )
        try {
          // Recheck the live source list under this agent's scope.
          val enabled = threadSourcesProvider().any { it.agentId == agentId }
          // An agent that is still in the live source list is left for the loading step below.
          if (!enabled) {
            if (hasPendingBootstrapSource(workspaceId, agentId)) {
              LOG.debug(
                "Agent sessions refresh kept a bootstrap-only logical agent: " +
                  "workspace=${workspaceId.value}, agent=${agentId.value}",
              )
              // Skips only this agent; the lease is still closed by the finally block.
              return@forEach
            }
            val previousSnapshotThreads = findPathThreads(workspaceId)
            val scope = agentSessionDiscoveryScope(workspaceId, agentId)
            // getValue throws if the returned map lacks the scope. A fresh generation is started
            // before the removal outcome is applied against it.
            val generation = stateStore.beginSessionDiscovery(listOf(scope))
              .getValue(scope)
            logicalAgentOutcomeApplier.apply(
              workspaceId = workspaceId,
              generation = generation,
              outcome = removedLogicalAgentOutcome(
                agentId = agentId,
                previousSnapshotThreads = previousSnapshotThreads,
              ),
              previousSnapshotThreads = previousSnapshotThreads,
            )
          }
        }
        finally {
          // Closing here releases the scope on every path: early return, completion or exception.
          lease.close()
        }
      }

    // admit writes both maps and applyOutcome reads them. A second admission for the same agent
    // overwrites its entries.
    val previousSnapshotThreadsByAgent = ConcurrentHashMap<AgentId, List<AgentThread>>()
    val discoveryGenerations = ConcurrentHashMap<AgentId, AgentSessionDiscoveryGeneration>()
    val loadTarget = target.loadTarget

    // The offered source list is ignored; sources are re-read from the provider under the agent's
    // scope. Returning null declines the agent.
    val admit: suspend (AgentId, List<AgentSessionSource>) -> AgentThreadLogicalAgentAdmission? = { agentId, _ ->
      val scopeLease = refreshScopeOwner.claimLogicalAgentScope(
        workspaceId = workspaceId,
        agentId = agentId,
      )
      val currentThreadSourcesForAgent = threadSourcesProvider().filter { source ->
        source.agentId == agentId &&
          source.isSessionDiscoveryEnabled &&
          isAllowedForRestore(source, restoreSourceKeys)
      }
      val currentCliAvailability = resolveCliAvailabilityByProvider(currentThreadSourcesForAgent)
      // Sources needing a CLI are dropped only when the CLI is known to be unavailable.
      val currentAvailableThreadSources = currentThreadSourcesForAgent.filter { source ->
        !(source.requiresCliAvailability && currentCliAvailability[agentId] == false)
      }
      if (currentAvailableThreadSources.isEmpty()) {
        // No admission will own the lease, so it is released here.
        scopeLease.close()
        null
      }
      else {
        val scope = agentSessionDiscoveryScope(workspaceId, agentId)
        try {
          // The previous threads are captured before the generation begins, and both are stored
          // for applyOutcome.
          previousSnapshotThreadsByAgent[agentId] = findPathThreads(workspaceId)
          discoveryGenerations[agentId] = stateStore.beginSessionDiscovery(listOf(scope))
            .getValue(scope)
          // The admission keeps the scope lease until the agent's sources finish loading.
          AgentThreadLogicalAgentAdmission(
            scopeLease = scopeLease,
            threadSources = currentAvailableThreadSources,
          )
        }
        catch (throwable: Throwable) {
          // If either step throws, the lease is released before rethrowing so the scope is not
          // left claimed.
          scopeLease.close()
          throw throwable
        }
      }
    }

    // Outcomes for agents with no recorded generation are dropped. Missing previous threads
    // default to an empty list.
    val applyOutcome: (AgentThreadLogicalAgentLoadOutcome) -> Unit = { outcome ->
      val previousSnapshotThreads = previousSnapshotThreadsByAgent[outcome.agentId] ?: emptyList()
      val generation = discoveryGenerations[outcome.agentId]
      if (generation != null) {
        logicalAgentOutcomeApplier.apply(
          workspaceId = workspaceId,
          generation = generation,
          outcome = outcome,
          previousSnapshotThreads = previousSnapshotThreads,
        )
      }
    }
    threadLoadSupport.loadSourcesIncrementally(
      threadSources = availableThreadSources,
      target = loadTarget,
      sessionDiscoveryBatcher = sessionDiscoveryBatcher,
      priorityAgentId = target.priorityAgentId,
      priorityTimeoutMs = priorityAdmissionTimeoutMs,
      delayMs = loadingDelayMs,
      admit = admit,
      applyOutcome = applyOutcome,
    )
    // Runs only after loadSourcesIncrementally returns.
    contentRepository.syncWarmSnapshotFromRuntime(workspaceId)
  }
}
