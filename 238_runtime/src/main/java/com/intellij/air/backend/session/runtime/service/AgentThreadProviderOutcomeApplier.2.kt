/*
 * Applies one provider refresh for an agent source to the shared thread state and returns the
 * outcomes as they were stored. Outcomes flow through three stages: update-event presentation
 * overlays, a sync of the presentation model, and canonical presentation patching. They are then
 * mapped per workspace into the state store's apply step. Everything after the overlay runs only
 * while the content repository reports the source as still available. Created-session publications
 * gathered during the state apply are completed afterwards, and only for scopes the store reports
 * as applied.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryGeneration
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryScope
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentThreadProviderOutcomeApplier>()

internal class AgentThreadProviderOutcomeApplier(
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  private val presentationModel: AgentThreadPresentationModel,
) {
  // Returns null when the source disappeared before its rows could be stored; otherwise returns
  // the keyed-by-path outcomes with any presentation patches applied.
  fun applyAvailableProviderRefreshOutcomes(
    sourceKey: AgentThreadSourceKey,
    refreshId: Long,
    logLabel: String,
    outcomes: Map<String, AgentRefreshOutcome>,
    targetWorkspaceId: SessionWorkspaceId,
    updateEvent: AgentSessionSourceUpdateEvent,
    discoveryGenerations: Map<AgentSessionDiscoveryScope, AgentSessionDiscoveryGeneration>,
    allowUntimestampedActivityOverlay: Boolean,
  ): Map<String, AgentRefreshOutcome>? {
    // The overlay only rewrites threads inside the outcomes, so it runs before the availability
    // check.
    val sourcePresentationOutcomes = applySourceUpdatePresentationOverlay(
      sourceKey = sourceKey,
      outcomes = outcomes,
      updateEvent = updateEvent,
      allowUntimestampedActivityOverlay = allowUntimestampedActivityOverlay,
    )
    // Reassigned inside the availability block; if that block does not run, the value is never
    // returned because the method returns null.
    var presentationAwareOutcomes = sourcePresentationOutcomes
    // The block runs only if the source is available; a false result means none of the state or
    // presentation writes below happened.
    val applied = contentRepository.withAvailableSource(sourceKey) {
      // Must precede the canonical patch, because that step reads back from the presentation model
      // through resolve and would otherwise see stale presentations.
      syncOpenThreadViewTabPresentation(
        sourceKey = sourceKey,
        outcomes = sourcePresentationOutcomes,
        refreshId = refreshId,
      )
      presentationAwareOutcomes = applyCanonicalPresentationToOutcomes(
        sourceKey = sourceKey,
        outcomes = sourcePresentationOutcomes,
      )
      // An event naming specific session ids counts as a targeted refresh, which later stops a
      // publication from being retired.
      applyProviderOutcomesToState(
        sourceKey = sourceKey,
        refreshId = refreshId,
        logLabel = logLabel,
        outcomes = toWorkspaceOutcomes(presentationAwareOutcomes, targetWorkspaceId),
        discoveryGenerations = discoveryGenerations,
        hasTargetedSessionScope = !updateEvent.sessionIds.isNullOrEmpty(),
      )
    }
    if (!applied) {
      LOG.info(
        "$logLabel id=$refreshId agent=${sourceKey.agentId} discarded its rows: " +
        "${sourceKey.describe()} left the catalog while the refresh was in flight " +
        "(outcomes=${outcomes.size})"
      )
      return null
    }
    return presentationAwareOutcomes
  }

  private fun applyProviderOutcomesToState(
    sourceKey: AgentThreadSourceKey,
    refreshId: Long,
    logLabel: String,
    outcomes: Map<SessionWorkspaceId, AgentRefreshOutcome>,
    discoveryGenerations: Map<AgentSessionDiscoveryScope, AgentSessionDiscoveryGeneration>,
    hasTargetedSessionScope: Boolean,
  ) {
    val agent = sourceKey.agentId
    // Scope is derived from workspace and agent, so lookups during the apply step are by scope
    // rather than by workspace id.
    val outcomesByScope = outcomes.mapKeys { (workspaceId, _) ->
      agentSessionDiscoveryScope(workspaceId, agent)
    }
    // Written from inside the apply lambda; each invocation builds a fresh map and overwrites this
    // one, so only the publications from the latest invocation survive.
    var appliedCreatedSessionPublicationsByWorkspaceId = emptyMap<SessionWorkspaceId, AppliedCreatedSessionPublication>()
    val applyResult = stateStore.applyProviderRefreshStateAndPublishEvents(
      outcomes = outcomes.toStateStoreRefreshOutcomes(
        sourceKey = sourceKey,
        discoveryGenerations = discoveryGenerations,
        hasTargetedSessionScope = hasTargetedSessionScope,
      ),
    ) { state, currentOutcomes ->
      val currentScopes = currentOutcomes.mapTo(HashSet()) { it.scope }
      val attemptCreatedSessionPublicationsByWorkspaceId = linkedMapOf<SessionWorkspaceId, AppliedCreatedSessionPublication>()

      val nextProjects = state.projects.map { project ->
        applyOutcomeToWorkspace(
          workspace = project,
          agent = agent,
          outcomesByScope = outcomesByScope,
          currentScopes = currentScopes,
          publicationsByWorkspaceId = attemptCreatedSessionPublicationsByWorkspaceId,
          hasTargetedSessionScope = hasTargetedSessionScope,
          refresh = { workspace, refreshOutcome ->
            workspace.withProviderRefreshOutcome(
              sourceKey = sourceKey,
              outcome = refreshOutcome,
            )
          },
          copyThreads = { workspace, threads -> workspace.copy(threads = threads) },
        ).let { updatedProject ->
          val nextWorktrees = updatedProject.worktrees.map { worktree ->
            applyOutcomeToWorkspace(
              workspace = worktree,
              agent = agent,
              outcomesByScope = outcomesByScope,
              currentScopes = currentScopes,
              publicationsByWorkspaceId = attemptCreatedSessionPublicationsByWorkspaceId,
              hasTargetedSessionScope = hasTargetedSessionScope,
              refresh = { workspace, refreshOutcome ->
                workspace.withProviderRefreshOutcome(
                  sourceKey = sourceKey,
                  outcome = refreshOutcome,
                )
              },
              copyThreads = { workspace, threads -> workspace.copy(threads = threads) },
            )
          }
          // Keeps the same project instance when no worktree changed, so the equality check on the
          // project list can detect a no-op.
          if (nextWorktrees == updatedProject.worktrees) updatedProject else updatedProject.copy(worktrees = nextWorktrees)
        }
      }
      appliedCreatedSessionPublicationsByWorkspaceId = attemptCreatedSessionPublicationsByWorkspaceId

      // An unchanged list returns the original state, so no new timestamp is written.
      if (nextProjects == state.projects) {
        LOG.debug { "$logLabel id=$refreshId agent=$agent finished without state changes (outcomes=${outcomes.size})" }
        state
      }
      else {
        LOG.debug { "$logLabel id=$refreshId agent=$agent applied state changes (outcomes=${outcomes.size})" }
        state.copy(
          nextProjects,
          System.currentTimeMillis(),
        )
      }
    }
    // A workspace receives a publication only if its scope had an outcome. getValue therefore
    // finds the workspace's refreshed threads, and completion is skipped for scopes the store did
    // not apply.
    appliedCreatedSessionPublicationsByWorkspaceId.forEach { (workspaceId, publication) ->
      val scope = agentSessionDiscoveryScope(workspaceId, agent)
      if (scope in applyResult.appliedScopes) {
        contentRepository.completeCreatedSessionPublicationRefresh(
          snapshot = publication.snapshot,
          projectedSessions = publication.projectedSessions,
          refreshedSessions = outcomes.getValue(workspaceId).threads.orEmpty(),
          sourceKey = sourceKey,
          canConfirmUnboundSession = publication.canConfirmUnboundSession,
          canRetirePublication = publication.canRetirePublication,
        )
      }
    }
  }

  // Shared by projects and worktrees; the two lambdas supply the type-specific refresh and thread
  // copy.
  private fun <T : AgentWorkspaceThreads> applyOutcomeToWorkspace(
    workspace: T,
    agent: String,
    outcomesByScope: Map<AgentSessionDiscoveryScope, AgentRefreshOutcome>,
    currentScopes: Set<AgentSessionDiscoveryScope>,
    publicationsByWorkspaceId: MutableMap<SessionWorkspaceId, AppliedCreatedSessionPublication>,
    hasTargetedSessionScope: Boolean,
    refresh: (T, AgentRefreshOutcome) -> T,
    copyThreads: (T, List<AgentThread>) -> T,
  ): T {
    // A closed workspace is only touched when it already holds a snapshot from this agent.
    if (!workspace.isOpen && !workspace.hasProviderSnapshot(agent)) return workspace
    val scope = agentSessionDiscoveryScope(workspace.workspaceId, agent)
    // Skips the workspace when the store excluded its scope from this invocation, even if an
    // outcome exists.
    val outcome = outcomesByScope[scope].takeIf { scope in currentScopes } ?: return workspace
    // Captured before merging, so the merge and the later completion both use the same publication
    // snapshot.
    val publicationSnapshot = contentRepository.createdSessionPublicationSnapshot(workspace.workspaceId)
    val refreshed = refresh(workspace, outcome)
    // Reconciles sessions created locally but not yet reported by the provider against the
    // refreshed list.
    val reconciledSessions = contentRepository.mergePendingCreatedSessionsAfterRefresh(
      snapshot = publicationSnapshot,
      previousSessions = workspace.threads,
      refreshedSessions = refreshed.threads,
      providerSessions = outcome.threads.orEmpty(),
    )
    val projectDirectory = resolveSourceProjectDirectory(workspace.workspaceId)
    // Removes sessions whose archive transition is currently suppressed for this workspace and
    // project path.
    val activeSessions = archiveTransitionSuppressions.filterActiveSnapshot(
      workspaceId = workspace.workspaceId,
      projectPath = projectDirectory,
      sessions = reconciledSessions,
    )
    // canConfirmUnboundSession is false when the outcome lists only already known sessions.
    publicationsByWorkspaceId[workspace.workspaceId] = AppliedCreatedSessionPublication(
      snapshot = publicationSnapshot,
      projectedSessions = activeSessions,
      canConfirmUnboundSession = !outcome.knownSessionsOnly,
      // Only a complete snapshot from an untargeted refresh may retire the publication.
      canRetirePublication = outcome.hasCompleteSnapshot && !hasTargetedSessionScope,
    )
    // Identity comparison: if filtering and merging returned the refreshed list instance itself,
    // no extra copy is made.
    return if (activeSessions === refreshed.threads) refreshed else copyThreads(refreshed, activeSessions)
  }

  private fun syncOpenThreadViewTabPresentation(
    sourceKey: AgentThreadSourceKey,
    outcomes: Map<String, AgentRefreshOutcome>,
    refreshId: Long,
  ) {
    val agent = sourceKey.agentId
    // Only complete outcomes become authoritative paths; outcomes with null threads are left out
    // of both collections.
    val authoritativePaths = LinkedHashSet<String>()
    val threadsByPath = LinkedHashMap<String, List<AgentThread>>()
    outcomes.forEach { (path, outcome) ->
      val threads = outcome.threads ?: return@forEach
      if (outcome.isComplete) {
        authoritativePaths += path
      }
      threadsByPath[path] = threads
    }
    val changeSet = presentationModel.updateProviderSnapshot(
      agent,
      sourceKey.launchTargetId,
      authoritativePaths,
      threadsByPath,
    )
    // Counts changed plus removed addresses, for logging only.
    val updatedPresentations = changeSet.changedAddresses.size + changeSet.removedAddresses.size
    LOG.debug {
      "Provider refresh id=$refreshId agent=$agent synchronized thread presentation model " +
      "(updatedPresentations=$updatedPresentations)"
    }
  }

  private fun applyCanonicalPresentationToOutcomes(
    sourceKey: AgentThreadSourceKey,
    outcomes: Map<String, AgentRefreshOutcome>,
  ): Map<String, AgentRefreshOutcome> {
    val agent = sourceKey.agentId
    // An empty map is returned as is.
    if (outcomes.isEmpty()) return outcomes
    var changed = false
    val patchedOutcomes = LinkedHashMap<String, AgentRefreshOutcome>(outcomes.size)
    outcomes.forEach { (path, outcome) ->
      val threads = outcome.threads ?: run {
        patchedOutcomes[path] = outcome
        return@forEach
      }
      var patchedThreads = false
      val nextThreads = threads.map { thread ->
        if (thread.sourceKey != sourceKey) return@map thread
        // If no address can be built or no presentation resolves, the thread stays unchanged.
        val address = AgentSessionAddress.create(
          path,
          agent,
          sourceKey.launchTargetId,
          thread.id,
        ) ?: return@map thread
        val presentation = presentationModel.resolve(address) ?: return@map thread
        val patchedThread = thread.withCanonicalPresentation(presentation)
        if (patchedThread != thread) {
          patchedThreads = true
        }
        patchedThread
      }
      if (patchedThreads) {
        changed = true
        patchedOutcomes[path] = outcome.copy(threads = nextThreads)
      }
      else {
        patchedOutcomes[path] = outcome
      }
    }
    // Returns the original map instance when no thread changed, so callers can compare by
    // identity.
    return if (changed) patchedOutcomes else outcomes
  }

  private fun applySourceUpdatePresentationOverlay(
    sourceKey: AgentThreadSourceKey,
    outcomes: Map<String, AgentRefreshOutcome>,
    updateEvent: AgentSessionSourceUpdateEvent,
    allowUntimestampedActivityOverlay: Boolean,
  ): Map<String, AgentRefreshOutcome> {
    // Activity without its own timestamp is dropped unless untimestamped overlays are allowed.
    val presentationUpdatesByThreadId = LinkedHashMap<String, AgentSessionPresentationUpdate>()
    updateEvent.presentationUpdatesByThreadId.forEach { (threadId, update) ->
      val effectiveUpdate = if (allowUntimestampedActivityOverlay || update.activity == null || update.updatedAt != null) {
        update
      }
      else {
        update.copy(activity = null)
      }
      // Updates left with no title, activity or timestamp are discarded.
      if (effectiveUpdate.title != null || effectiveUpdate.activity != null || effectiveUpdate.updatedAt != null) {
        presentationUpdatesByThreadId[threadId] = effectiveUpdate
      }
    }
    // If no overlay survives or there are no outcomes, the input map is returned unchanged.
    if (outcomes.isEmpty() || presentationUpdatesByThreadId.isEmpty()) return outcomes
    var changed = false
    val patchedOutcomes = LinkedHashMap<String, AgentRefreshOutcome>(outcomes.size)
    outcomes.forEach { (path, outcome) ->
      val threads = outcome.threads ?: run {
        patchedOutcomes[path] = outcome
        return@forEach
      }
      var patchedThreads = false
      val nextThreads = threads.map { thread ->
        if (thread.sourceKey != sourceKey) return@map thread
        val patchedThread = thread.withPresentationUpdate(presentationUpdatesByThreadId)
        if (patchedThread != thread) {
          patchedThreads = true
        }
        patchedThread
      }
      if (patchedThreads) {
        changed = true
        patchedOutcomes[path] = outcome.copy(threads = nextThreads)
      }
      else {
        patchedOutcomes[path] = outcome
      }
    }
    return if (changed) patchedOutcomes else outcomes
  }

  // Applies the thread's own update if one is keyed by its id. It then passes the whole map to the
  // sub-agent step, even when the thread had no update of its own.
  private fun AgentThread.withPresentationUpdate(
    presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate>,
  ): AgentThread {
    val updatedThread = presentationUpdatesByThreadId[id]?.let { update ->
      resolveAgentThreadPresentationUpdate(
        thread = this,
        update = update,
      ).applyTo(this)
    } ?: this
    return applyAgentSubAgentPresentationUpdates(
      thread = updatedThread,
      presentationUpdatesByThreadId = presentationUpdatesByThreadId,
    )
  }
}
