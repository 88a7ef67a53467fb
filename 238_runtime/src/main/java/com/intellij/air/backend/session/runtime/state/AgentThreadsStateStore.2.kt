/*
 * Application-wide service that keeps the agent threads state in a StateFlow and fans
 * session-state events out to subscriber channels. Every write is an optimistic transaction. The
 * state and a version counter are read under one lock, the transform runs outside it, and the
 * commit happens only if the version has not moved; otherwise it retries. Events are projected
 * from the previous and next state, recorded in a baseline journal and sent to subscribers inside
 * the same lock, so a new subscriber gets a baseline with no gap before live events. Session
 * discovery is fenced by per-scope generation numbers that provider refresh outcomes must still
 * match when they are applied.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.visibleWorkspaces
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.state.AgentSessionStateEvent
import com.intellij.openapi.components.Service
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
class AgentThreadsStateStore {
  private val mutableState = MutableStateFlow(AgentThreadsState())
  private val transactionLock = Any()
  /**
   * Rises by one on each committed state change and in invalidatePendingUpdates; a transaction
   * whose snapshot version differs at commit time reruns its transform.
   */
  private var stateVersion = 0L
  /**
   * A single counter shared by all scopes, so generations are unique across scopes; the first one
   * handed out is 1.
   */
  private var nextSessionDiscoveryGeneration = 0L
  /**
   * Latest generation per scope. An outcome is current only while its generation equals this
   * value, and a scope missing from the map never matches.
   */
  private val sessionDiscoveryGenerations = HashMap<AgentSessionDiscoveryScope, Long>()
  /**
   * Scopes whose discovery was invalidated after it began. They stay here until
   * beginSessionDiscovery, an inactive refresh apply or a topology reset removes them.
   */
  private val invalidatedSessionDiscoveryScopes = HashSet<AgentSessionDiscoveryScope>()
  /**
   * Changed only while transactionLock is held.
   */
  private val eventSubscribers = LinkedHashSet<Channel<AgentSessionStateEvent>>()
  private val activeSubscriberBaselineJournal = ActiveSessionStateBaselineJournal()
  private var activeProjectionLifecycle = ActiveProjectionLifecycle()
  /**
   * Becomes true after the first topology reset, bootstrap or replaceProjects, and is fed into
   * each subscriber baseline.
   */
  private var workspaceTopologyInitialized = false

  val state: StateFlow<AgentThreadsState> = mutableState.asStateFlow()

  fun snapshot(): AgentThreadsState = mutableState.value

  @ApiStatus.Internal
  fun stateEvents(): Flow<AgentSessionStateEvent> = flow {
    // The channel is unlimited, so trySend made while holding the lock does not fail for a slow
    // collector; it fails only once the channel is closed.
    val subscriber = Channel<AgentSessionStateEvent>(Channel.UNLIMITED)
    // Taking the baseline and registering the channel under the lock that publishEvents also needs
    // means no event is lost or delivered twice between the baseline snapshot and the live stream.
    synchronized(transactionLock) {
      val state = mutableState.value
      val authoritativeScopes = activeSubscriberBaselineJournal.authoritativeProviderScopes()
      val projectedBaselineEvents =
        state.toActiveSubscriberBaselineEvents(
          workspaceTopologyInitialized = workspaceTopologyInitialized,
          lifecycleInitialized = activeProjectionLifecycle.initialized,
          refreshInProgress = activeProjectionLifecycle.refreshInProgress,
          providerAuthoritativeScopes = authoritativeScopes,
        )
      val replayEvents = activeSubscriberBaselineJournal.toActiveBaselineEvents()
      // Events projected from the current state come first, followed by the events replayed from
      // the journal.
      val baselineEvents = projectedBaselineEvents + replayEvents
      LOG.info(
        "Agent Sessions backend subscriber baseline prepared: topologyInitialized=$workspaceTopologyInitialized, " +
          "projects=${state.projects.size}, workspaces=${state.projects.sumOf { 1 + it.worktrees.size }}, " +
          "lifecycleInitialized=${activeProjectionLifecycle.initialized}, " +
          "refreshInProgress=${activeProjectionLifecycle.refreshInProgress}, " +
          "authoritativeScopes=${authoritativeScopes.size}, " +
          "projectedEvents=${projectedBaselineEvents.size}, " +
          "replayEvents=${replayEvents.size}, totalEvents=${baselineEvents.size}",
      )
      eventSubscribers += subscriber
      baselineEvents.forEach { event ->
        subscriber.trySend(event)
      }
    }
    try {
      for (event in subscriber) {
        emit(event)
      }
    }
    finally {
      // Runs on completion or cancellation and unregisters the channel, so later publishes no
      // longer target it.
      synchronized(transactionLock) {
        eventSubscribers.remove(subscriber)
      }
      subscriber.close()
    }
  }

  @ApiStatus.Internal
  fun updateAndPublishSessionChanges(transform: (AgentThreadsState) -> AgentThreadsState): Boolean {
    // Projects delta events between the old and new state; if the transform changes nothing, no
    // events are sent and the result is false.
    return updateStateAndProject(transform) { update -> projectActiveSessionStateDeltaEvents(update.previous, update.next) }
  }

  @ApiStatus.Internal
  fun updateAndPublishWorkspaceTopologyReset(transform: (AgentThreadsState) -> AgentThreadsState): Boolean {
    // The reset event is published even when the transform changes nothing, and it is then built
    // from the current state. The Boolean result still reports only whether the state changed.
    return transact(transform) { update ->
      val next = update?.next ?: mutableState.value
      val event = toWorkspaceTopologyResetEvent(next)
      invalidateSessionDiscoveryOutsideTopology(next)
      workspaceTopologyInitialized = true
      listOf(event)
    }
  }

  /**
   * Publishes a workspace topology reset followed by the session add-or-update
   * events of the applied change as one transaction.
   */
  @ApiStatus.Internal
  fun updateAndPublishWorkspaceBootstrap(transform: (AgentThreadsState) -> AgentThreadsState): Boolean {
    return transact(transform) { update ->
      val next = update?.next ?: mutableState.value
      // The reset comes first, so subscribers rebuild the topology before the add-or-update events
      // for the applied change arrive.
      buildList {
        add(toWorkspaceTopologyResetEvent(next))
        if (update != null) {
          addAll(projectActiveSessionStateAddOrUpdateEvents(update.previous, update.next))
        }
      }.also {
        // Discovery scopes for workspaces missing from the new topology are dropped inside the
        // same lock, so their in-flight outcomes become stale.
        invalidateSessionDiscoveryOutsideTopology(next)
        workspaceTopologyInitialized = true
      }
    }
  }

  internal fun markActiveProjectionRefreshStarted() {
    // An event is published only if the lifecycle value actually changes; see
    // updateActiveProjectionLifecycle.
    updateActiveProjectionLifecycle { lifecycle ->
      lifecycle.copy(refreshInProgress = true)
    }
  }

  internal fun markActiveProjectionRefreshCompleted() {
    updateActiveProjectionLifecycle { lifecycle ->
      lifecycle.copy(initialized = true, refreshInProgress = false)
    }
  }

  @ApiStatus.Internal
  fun touchLastUpdatedAt() {
    // Changes only the timestamp and publishes no events.
    updateStateAndProject(
      { state -> state.copy(lastUpdatedAt = System.currentTimeMillis()) },
      { emptyList() },
    )
  }

  /**
   * Applies only outcomes whose generation is still current. The check runs again at commit, and a
   * retry filters the outcomes again, so superseded outcomes drop out. changedScopes lists the
   * scopes of the applied outcomes, even when the state ends up unchanged.
   */
  internal fun applyProviderRefreshStateAndPublishEvents(
    outcomes: Collection<AgentThreadsProviderRefreshOutcome>,
    transform: (AgentThreadsState, Collection<AgentThreadsProviderRefreshOutcome>) -> AgentThreadsState,
  ): AgentThreadsProviderRefreshApplyResult {
    val requestedOutcomes = outcomes.toList()
    while (true) {
      val attempt = synchronized(transactionLock) {
        val currentOutcomes = requestedOutcomes.filter { outcome ->
          outcome.isCurrentProviderRefreshOutcome()
        }
        if (currentOutcomes.isEmpty()) {
          // This return leaves the whole function from inside the inline synchronized block; the
          // lock is released on the way out.
          return AgentThreadsProviderRefreshApplyResult()
        }
        ProviderRefreshStateUpdateAttempt(
          state = mutableState.value,
          version = stateVersion,
          outcomes = currentOutcomes,
        )
      }
      // Runs outside the lock and may run again on each retry.
      val next = transform(attempt.state, attempt.outcomes)
      val committed = synchronized(transactionLock) {
        // A version move or any outcome becoming stale discards this attempt, and the loop starts
        // over.
        if (stateVersion != attempt.version ||
            !attempt.outcomes.all { outcome -> outcome.isCurrentProviderRefreshOutcome() }
        ) {
          return@synchronized null
        }

        val update = next.takeIf { it != attempt.state }?.let { StateUpdate(attempt.state, it) }
        // Events are projected even when the state did not change; previous is then null and the
        // current state is passed as next.
        val events = projectActiveProviderRefreshEvents(update?.previous, update?.next ?: mutableState.value, attempt.outcomes)
        update?.let {
          mutableState.value = it.next
          stateVersion += 1L
        }
        publishEvents(events)
        update != null
      }
      if (committed != null) {
        return AgentThreadsProviderRefreshApplyResult(
          changedScopes = attempt.outcomes.mapTo(linkedSetOf()) { outcome -> outcome.scope },
        )
      }
    }
  }

  /**
   * Applies state for a scope that was invalidated and not yet rediscovered. It builds one
   * synthetic outcome with null candidates from the scope's current generation. On success it
   * clears the invalidation mark.
   */
  internal fun applyInactiveProviderRefreshStateAndPublishEvents(
    scope: AgentSessionDiscoveryScope,
    kind: AgentThreadsProviderRefreshOutcomeKind,
    diagnosticsMessage: String?,
    transform: (AgentThreadsState) -> AgentThreadsState,
  ): AgentThreadsProviderRefreshApplyResult {
    while (true) {
      val attempt = synchronized(transactionLock) {
        // Returns an empty result if the scope is not marked invalidated or has no generation.
        if (scope !in invalidatedSessionDiscoveryScopes) {
          return AgentThreadsProviderRefreshApplyResult()
        }
        val generation = sessionDiscoveryGenerations[scope] ?: return AgentThreadsProviderRefreshApplyResult()
        ProviderRefreshStateUpdateAttempt(
          state = mutableState.value,
          version = stateVersion,
          outcomes = listOf(
            AgentThreadsProviderRefreshOutcome(
              scope = scope,
              generation = AgentSessionDiscoveryGeneration(generation),
              candidates = null,
              kind = kind,
              diagnosticsMessage = diagnosticsMessage,
            ),
          ),
        )
      }
      val next = transform(attempt.state)
      val committed = synchronized(transactionLock) {
        if (stateVersion != attempt.version) {
          return@synchronized null
        }
        // Another caller already consumed the invalidation, or discovery restarted, so this gives
        // up instead of retrying.
        if (scope !in invalidatedSessionDiscoveryScopes) {
          return AgentThreadsProviderRefreshApplyResult()
        }
        val generation = sessionDiscoveryGenerations[scope]
        // A further invalidation moved the generation, so this retries with the new one.
        if (generation == null || generation != attempt.outcomes.single().generation.value) {
          return@synchronized null
        }

        val update = next.takeIf { it != attempt.state }?.let { StateUpdate(attempt.state, it) }
        // No change: the invalidation is cleared and nothing is published.
        if (update == null) {
          invalidatedSessionDiscoveryScopes.remove(scope)
          return AgentThreadsProviderRefreshApplyResult()
        }
        val events = projectActiveProviderRefreshEvents(update.previous, update.next, attempt.outcomes)
        mutableState.value = update.next
        stateVersion += 1L
        publishEvents(events)
        invalidatedSessionDiscoveryScopes.remove(scope)
        AgentThreadsProviderRefreshApplyResult(
          changedScopes = attempt.outcomes.mapTo(linkedSetOf()) { outcome -> outcome.scope },
        )
      }
      if (committed != null) {
        return committed
      }
    }
  }

  /**
   * Each distinct scope gets a fresh generation and loses its invalidation mark, which makes any
   * earlier in-flight outcome for it stale. For example, with the counter at 4, scopes A and B
   * receive 5 and 6.
   */
  internal fun beginSessionDiscovery(
    scopes: Collection<AgentSessionDiscoveryScope>,
  ): Map<AgentSessionDiscoveryScope, AgentSessionDiscoveryGeneration> {
    if (scopes.isEmpty()) return emptyMap()
    return synchronized(transactionLock) {
      scopes.distinct().associateWith { scope ->
        invalidatedSessionDiscoveryScopes.remove(scope)
        AgentSessionDiscoveryGeneration(advanceSessionDiscoveryGenerationLocked(scope))
      }
    }
  }

  /**
   * Only scopes that already have a generation are advanced and marked invalidated; unknown agents
   * are ignored.
   */
  internal fun invalidateSessionDiscoveryForAgents(agentIds: Set<AgentId>) {
    if (agentIds.isEmpty()) return
    synchronized(transactionLock) {
      sessionDiscoveryGenerations.keys
        .filter { scope -> scope.agentId in agentIds }
        .forEach { scope ->
          advanceSessionDiscoveryGenerationLocked(scope)
          invalidatedSessionDiscoveryScopes += scope
        }
    }
  }

  /**
   * Scopes for which discovery never began are skipped.
   */
  internal fun invalidateSessionDiscovery(scopes: Collection<AgentSessionDiscoveryScope>) {
    if (scopes.isEmpty()) return
    synchronized(transactionLock) {
      scopes.forEach { scope ->
        if (scope in sessionDiscoveryGenerations) {
          advanceSessionDiscoveryGenerationLocked(scope)
          invalidatedSessionDiscoveryScopes += scope
        }
      }
    }
  }

  private fun advanceSessionDiscoveryGenerationLocked(scope: AgentSessionDiscoveryScope): Long {
    check(Thread.holdsLock(transactionLock)) {
      "Session discovery generations must be advanced inside the state transaction"
    }
    // The overflow check runs before the increment, so Long.MAX_VALUE itself is never handed out.
    check(nextSessionDiscoveryGeneration < Long.MAX_VALUE) {
      "Session discovery generation overflow"
    }
    nextSessionDiscoveryGeneration += 1
    val generation = nextSessionDiscoveryGeneration
    sessionDiscoveryGenerations[scope] = generation
    return generation
  }

  private fun AgentThreadsProviderRefreshOutcome.isCurrentProviderRefreshOutcome(): Boolean {
    check(Thread.holdsLock(transactionLock)) {
      "Provider refresh generations must be checked inside the state transaction"
    }
    // Returns false when the scope was dropped, since a missing entry yields null.
    return sessionDiscoveryGenerations[scope] == generation.value
  }

  /**
   * Bumps the version without changing the state, so every transaction that has already taken a
   * snapshot fails its commit check and reruns against the current state.
   */
  internal fun invalidatePendingUpdates() {
    synchronized(transactionLock) {
      stateVersion += 1L
    }
  }

  @TestOnly
  fun replaceProjects(projects: List<AgentProjectThreads>) {
    updateStateAndProject(
      { state -> state.copy(projects = projects, lastUpdatedAt = System.currentTimeMillis()) },
      {
        // The replaced state publishes no events, so previously recorded baseline events are dropped.
        activeSubscriberBaselineJournal.clear()
        workspaceTopologyInitialized = true
        emptyList()
      },
    )
  }

  /**
   * If no scopes are found, only the timestamp is touched. Otherwise fresh generations are started
   * first, which makes concurrent refresh outcomes for those scopes stale before the FAILURE
   * outcomes are applied.
   */
  fun markLoadFailure(message: String) {
    val scopes = collectLoadFailureScopes(snapshot())
    if (scopes.isEmpty()) {
      touchLastUpdatedAt()
      return
    }
    val generations = beginSessionDiscovery(scopes)
    val outcomes = scopes.map { scope ->
      AgentThreadsProviderRefreshOutcome(
        scope = scope,
        generation = generations.getValue(scope),
        candidates = null,
        kind = AgentThreadsProviderRefreshOutcomeKind.FAILURE,
        diagnosticsMessage = message,
      )
    }
    applyProviderRefreshStateAndPublishEvents(outcomes) { state, currentOutcomes ->
      state.withLoadFailureOutcomes(
        message = message,
        outcomes = currentOutcomes,
      )
    }
  }

  /**
   * Both sides are normalized before comparing, and the first project with a matching worktree
   * wins; its path is returned normalized.
   */
  fun findOwningProjectPath(worktreePath: String): String? {
    val normalizedPath = normalizeAirPath(worktreePath)
    return mutableState.value.projects.firstOrNull { project ->
      project.worktrees.any { worktree ->
        normalizeAirPath(worktree.path) == normalizedPath
      }
    }?.path?.let(::normalizeAirPath)
  }

  /**
   * Within each project, in order, the project itself is checked before its worktrees. The first
   * match returns at once, and a null or blank directory yields null without searching further.
   */
  fun findProjectDirectory(workspaceId: SessionWorkspaceId): String? {
    mutableState.value.projects.forEach { project ->
      if (project.workspaceId == workspaceId) {
        return project.projectDirectory?.takeIf { it.isNotBlank() }?.let(::normalizeAirPath)
      }
      project.worktrees.firstOrNull { worktree -> worktree.workspaceId == workspaceId }?.let { worktree ->
        return worktree.projectDirectory?.takeIf { it.isNotBlank() }?.let(::normalizeAirPath)
      }
    }
    return null
  }

  /**
   * Matches the raw path string with no normalization.
   */
  fun findWorktreeBranch(path: String): String? {
    return mutableState.value.projects
      .asSequence()
      .flatMap { it.worktrees.asSequence() }
      .firstOrNull { it.path == path }
      ?.branch
  }

  /**
   * The projector is called only when the state changed; an unchanged state publishes nothing.
   */
  private fun updateStateAndProject(
    transform: (AgentThreadsState) -> AgentThreadsState,
    project: (StateUpdate) -> List<AgentSessionStateEvent>,
  ): Boolean {
    return transact(transform) { update ->
      update?.let(project).orEmpty()
    }
  }

  /**
   * The optimistic loop behind most writes. It retries until no other commit or
   * invalidatePendingUpdates has moved the version between snapshot and commit. The transform may
   * therefore run several times.
   */
  private fun transact(
    transform: (AgentThreadsState) -> AgentThreadsState,
    project: (StateUpdate?) -> List<AgentSessionStateEvent>,
  ): Boolean {
    while (true) {
      val attempt = synchronized(transactionLock) {
        StateUpdateAttempt(
          state = mutableState.value,
          version = stateVersion,
        )
      }
      val transformed = transform(attempt.state)
      // Every committed state has its projects passed through visibleWorkspaces, and the result is
      // compared with equals, so a transform that yields an equal state is a no-op.
      val next = transformed.copy(projects = visibleWorkspaces(transformed.projects))
      val committed = synchronized(transactionLock) {
        if (stateVersion != attempt.version) {
          return@synchronized null
        }

        val update = next.takeIf { it != attempt.state }?.let { StateUpdate(attempt.state, it) }
        // The projector runs under the lock before the state is replaced, so it sees the same
        // fields that subscribers' baselines are built from.
        val events = project(update)
        update?.let {
          mutableState.value = it.next
          stateVersion += 1L
        }
        // Events can go out even when update is null, for example topology resets.
        publishEvents(events)
        update != null
      }
      if (committed != null) {
        return committed
      }
    }
  }

  private fun publishEvents(events: List<AgentSessionStateEvent>) {
    check(Thread.holdsLock(transactionLock)) {
      "Session state events must be published inside the state transaction"
    }
    if (events.isEmpty()) return
    // Events are journaled before the fan-out, so a subscriber registering later replays them in
    // its baseline.
    activeSubscriberBaselineJournal.recordPublishedEvents(events)
    val closedSubscribers = mutableListOf<Channel<AgentSessionStateEvent>>()
    events.forEach { event ->
      eventSubscribers.forEach { subscriber ->
        if (subscriber.trySend(event).isFailure) {
          closedSubscribers += subscriber
        }
      }
    }
    if (closedSubscribers.isNotEmpty()) {
      eventSubscribers.removeAll(closedSubscribers.toSet())
    }
  }

  private fun invalidateSessionDiscoveryOutsideTopology(state: AgentThreadsState) {
    check(Thread.holdsLock(transactionLock)) {
      "Session discovery topology fencing must run inside the state transaction"
    }
    val retainedWorkspaceIds = state.collectWorkspaceIds()
    // Scopes whose workspace left the topology lose their generation, so outcomes for them can
    // never match again.
    sessionDiscoveryGenerations.keys.removeIf { scope -> scope.workspaceId !in retainedWorkspaceIds }
    invalidatedSessionDiscoveryScopes.removeIf { scope -> scope.workspaceId !in retainedWorkspaceIds }
  }

  private fun updateActiveProjectionLifecycle(
    transform: (ActiveProjectionLifecycle) -> ActiveProjectionLifecycle,
  ) {
    synchronized(transactionLock) {
      val next = transform(activeProjectionLifecycle)
      // An equal lifecycle publishes nothing; otherwise exactly one lifecycle-changed event goes
      // out under the lock.
      if (next == activeProjectionLifecycle) return
      activeProjectionLifecycle = next
      publishEvents(
        listOf(
          toActiveProjectionLifecycleChangedEvent(
            initialized = next.initialized,
            refreshInProgress = next.refreshInProgress,
          ),
        ),
      )
    }
  }
}
