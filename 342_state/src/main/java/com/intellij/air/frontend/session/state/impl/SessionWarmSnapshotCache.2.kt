/*
 * Keeps the latest session-list snapshot in memory for an app-level service and converts it to and
 * from a serializable form of projects, worktrees, sessions, sub-agents, cost and source data,
 * which the platform saves and loads. setCurrent puts the snapshot in an atomic reference and
 * rebuilds the queued persisted state under the object lock. getState runs when the platform saves
 * and returns one of three things: a staged restored state, a freshly built state or the stored
 * state. loadState replaces the stored state and drops the in-memory snapshot, and the first
 * current() miss afterwards stages a non-empty stored state. Restoring maps stored names back to
 * enums, drops entries whose ids cannot be restored and falls back to defaults for unknown values.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.frontend.session.state.SessionSubAgentSummary
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.persist.restoreSessionId
import com.intellij.air.frontend.session.state.persist.restoreSessionWorkspaceId
import com.intellij.air.frontend.session.state.persist.toPersistedSessionId
import com.intellij.air.frontend.session.state.persist.toPersistedSessionWorkspaceId
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionSourceData
import com.intellij.air.shared.session.AirCloudSessionData
import com.intellij.air.shared.session.AirCloudTaskId
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * App-level cache of the last session-list snapshot, persisted so the sidebar can paint
 * before fresh state is available.
 *
 * [current] serves the in-memory snapshot; [setCurrent] replaces it and queues its persisted form.
 */
@Service(Service.Level.APP)
@State(
  name = "AIRoundaboutSessionsCache",
  storages = [Storage("air-roundabout-sessions-cache.xml", roamingType = RoamingType.DISABLED)],
)
internal class SessionWarmSnapshotCache : PersistentStateComponent<SessionWarmSnapshotCache.SessionWarmSnapshotCacheState> {
  /**
   * Snapshot returned by current(). It is read and written without the object lock.
   */
  private val cache = AtomicReference<SessionsSnapshot?>()
  /**
   * Set once current() has staged the stored state, or once setCurrent gets a non-empty snapshot.
   * loadState clears it so the next current() miss stages again.
   */
  private val pendingLoadRequested = AtomicBoolean(false)
  /**
   * Last state loaded by the platform or built by getState. Like pendingState, stateChanged and
   * the queue, it is touched only inside synchronized(this).
   */
  private var storedState: SessionWarmSnapshotCacheState? = null
  /**
   * Restored state staged for saving. While non-null, getState returns it unchanged. setCurrent
   * clears it, and so does staging an empty stored state.
   */
  private var pendingState: SessionWarmSnapshotCacheState? = null
  /**
   * True when loadState or setCurrent has run since getState last rebuilt the state.
   */
  private var stateChanged = false
  /**
   * Holds each snapshot's converted state, so conversion happens in setCurrent rather than during
   * a save.
   */
  private val pendingStatesBySnapshot = LinkedHashMap<SessionsSnapshot, SessionWarmSnapshotCacheState>()

  /**
   * On a cache miss, the first call after loadState stages the stored state for saving. It still
   * returns whatever cache holds, because staging never writes to cache.
   */
  fun current(): SessionsSnapshot? {
    cache.get()?.let { cached ->
      LOG.info { "Loaded session-list warm-paint cache from memory (${cached.diagnosticSummary()})" }
      return cached
    }
    // compareAndSet lets only one of several concurrent callers do the staging.
    if (pendingLoadRequested.compareAndSet(false, true)) {
      loadPendingFromRestoredState()
    }
    return cache.get()
  }

  fun setCurrent(model: SessionsSnapshot) {
    LOG.info { "Warmed session-list cache with snapshot (${model.diagnosticSummary()})" }
    cache.set(model)
    // Every snapshot is queued. A non-empty one also sets the on-demand restore flag, so a later
    // current() does not stage the restored state.
    if (model.projects.isNotEmpty()) {
      pendingLoadRequested.set(true)
    }
    // This also clears any staged restored state, so the next save reflects this snapshot.
    updateState(model)
  }

  /**
   * The platform calls this when saving. The whole choice runs under the lock so it sees
   * pendingState, stateChanged and the queue together.
   */
  override fun getState(): SessionWarmSnapshotCacheState = synchronized(this) {
    val pending = pendingState
    when {
      pending != null -> {
        LOG.info {
          "Returning pending session-list cache snapshot (projects=${pending.projects.size}, sessions=${pending.sessionCount()})"
        }
        pending
      }
      // Priority order: a staged non-empty restored state wins; otherwise the state is rebuilt
      // when loadState or setCurrent ran since the last rebuild or nothing is stored yet;
      // otherwise the stored state is returned as is.
      stateChanged || storedState == null -> {
        // The queue holds only the snapshot of the latest setCurrent call.
        val generated = pendingStatesBySnapshot.values.lastOrNull()
          ?: cache.get()
            ?.let(::toSessionWarmSnapshotCacheState)
          ?: SessionWarmSnapshotCacheState()
        // Example: loadState gets a state with two projects, and neither setCurrent nor current()
        // runs before the save. The queue is empty and cache is null, so this branch builds an
        // empty state and stores it in place of the loaded one.
        stateChanged = false
        storedState = generated
        LOG.info {
          "Returning generated session-list cache snapshot (projects=${generated.projects.size}, sessions=${generated.sessionCount()})"
        }
        generated
      }
      else -> {
        LOG.info {
          val cached = storedState ?: SessionWarmSnapshotCacheState()
          "Returning cached session-list cache snapshot without regenerating (projects=${cached.projects.size}, sessions=${cached.sessionCount()})"
        }
        // This is non-null here because the previous branch handles a null storedState.
        storedState!!
      }
    }
  }

  /**
   * A state from this schema or an older one is kept as is, including its own schemaVersion. A
   * newer one, such as version 5 when the constant is 4, is replaced by an empty default state.
   */
  override fun loadState(state: SessionWarmSnapshotCacheState) {
    val normalized = state.takeIf { it.schemaVersion <= SESSION_WARM_SNAPSHOT_CACHE_SCHEMA_VERSION } ?: SessionWarmSnapshotCacheState()
    // Dropping the snapshot and resetting the flag means the next current() misses and stages this
    // loaded state.
    cache.set(null)
    pendingLoadRequested.set(false)
    synchronized(this) {
      // Without this, a conversion queued by an earlier setCurrent would win over the loaded state
      // in getState.
      pendingStatesBySnapshot.clear()
      storedState = normalized
      stateChanged = true
      LOG.info {
        "Loaded session-list cache state (projects=${normalized.projects.size}, sessions=${normalized.sessionCount()})"
      }
    }
  }

  /**
   * Copies the stored state into pendingState only when it has at least one project; an empty
   * stored state sets pendingState to null. Nothing happens while no state is stored.
   */
  fun loadPendingFromRestoredState() {
    synchronized(this) {
      val persisted = storedState ?: return

      pendingState = persisted.takeIf { it.projects.isNotEmpty() }
      LOG.info {
        "Loaded session-list cache state on demand (projects=${persisted.projects.size}, sessions=${persisted.sessionCount()})"
      }
    }
  }

  private fun updateState(model: SessionsSnapshot) {
    synchronized(this) {
      updatePendingStateLocked(model)
    }
  }

  /**
   * The caller must hold this object's lock, as updateState does.
   */
  private fun updatePendingStateLocked(model: SessionsSnapshot) {
    pendingStatesBySnapshot.clear()
    pendingStatesBySnapshot[model] = toSessionWarmSnapshotCacheState(model)
    // Clearing the staged state lets getState reach its rebuild branch, which stateChanged then
    // forces.
    pendingState = null
    stateChanged = true
    LOG.info {
      "Updated session-list cache state queue (snapshotQueue=${pendingStatesBySnapshot.size}, ${model.diagnosticSummary()})"
    }
  }

  private fun toSessionWarmSnapshotCacheState(model: SessionsSnapshot): SessionWarmSnapshotCacheState =
    SessionWarmSnapshotCacheState(projects = model.projects.map { it.toPersistedProjectWorkspace() })

  /**
   * schemaVersion defaults to the current constant, so newly built states carry it and loadState
   * can reject states from a newer schema.
   */
  @Serializable
  data class SessionWarmSnapshotCacheState(
    val schemaVersion: Int = SESSION_WARM_SNAPSHOT_CACHE_SCHEMA_VERSION,
    internal val projects: List<PersistedProjectWorkspace> = emptyList(),
  )

  companion object {
    fun getInstance(): SessionWarmSnapshotCache = service()
  }
}

private val LOG = logger<SessionWarmSnapshotCache>()

/**
 * This and the counters below feed only log messages.
 */
private fun SessionsSnapshot.diagnosticSummary(): String =
  "projects=${projects.size}, workspaces=${workspaces().count()}, sessions=${sessionCount()}"

private fun SessionsSnapshot.sessionCount(): Int = workspaces().sumOf { workspace: SessionWorkspace -> workspace.sessions.size }

private fun SessionWarmSnapshotCache.SessionWarmSnapshotCacheState.sessionCount(): Int = projects.sumOf { it.sessionCount() }

/**
 * Counts the project's own sessions plus each worktree's. For example, 3 project sessions and
 * worktrees with 2 and 1 give 6.
 */
private fun PersistedProjectWorkspace.sessionCount(): Int = sessions.size + worktrees.sumOf { it.sessions.size }

/**
 * Tag written into persisted source data and matched on restore. Any other tag restores to null.
 */
private const val AIR_CLOUD_SOURCE_DATA_KIND = "air-cloud"

/**
 * A blank project directory path is saved as null, and restore also treats blank as absent.
 */
private fun ProjectWorkspace.toPersistedProjectWorkspace(): PersistedProjectWorkspace =
  PersistedProjectWorkspace(
    id = id.toPersistedSessionWorkspaceId(),
    projectDirectoryPath = projectDirectory?.value?.takeIf { it.isNotBlank() },
    displayName = displayName,
    branch = branch,
    sessions = sessions.map { it.toPersistedSessionSummary() },
    worktrees = worktrees.map { it.toPersistedWorktreeWorkspace() },
    workspaceProviderId = workspaceProviderId,
  )

private fun WorktreeWorkspace.toPersistedWorktreeWorkspace(): PersistedWorktreeWorkspace =
  PersistedWorktreeWorkspace(
    id = id.toPersistedSessionWorkspaceId(),
    parentWorkspaceId = parentWorkspaceId.toPersistedSessionWorkspaceId(),
    projectDirectoryPath = projectDirectory?.value?.takeIf { it.isNotBlank() },
    displayName = displayName,
    branch = branch,
    sessions = sessions.map { it.toPersistedSessionSummary() },
    workspaceProviderId = workspaceProviderId,
  )

/**
 * Enums are stored by name. On restore, an unknown name drops the user color and the exclusion and
 * turns sub-agent activity into READY.
 */
private fun SessionSummary.toPersistedSessionSummary(): PersistedSessionSummary =
  PersistedSessionSummary(
    id = id.toPersistedSessionId(),
    title = title,
    updatedAtMs = updatedAtMs,
    archived = archived,
    providerUpdatedAtMs = providerUpdatedAtMs,
    activity = activity.name,
    aggregateExclusion = aggregateExclusion?.name,
    subAgents = subAgents.map { it.toPersistedSessionSubAgentSummary() },
    originBranch = originBranch,
    cost = cost?.toPersistedSessionCost(),
    interactionSurfaceId = interactionSurfaceId,
    userColor = userColor?.name,
    agentSessionId = agentSessionId,
    sourceData = sourceData?.toPersistedSessionSourceData(),
    lastUserPromptAtMs = lastUserPromptAtMs,
  )

/**
 * This when is used as an expression with no else branch, so a new subtype of
 * AgentSessionSourceData needs its own branch here.
 */
private fun AgentSessionSourceData.toPersistedSessionSourceData(): PersistedSessionSourceData =
  when (this) {
    is AirCloudSessionData -> PersistedSessionSourceData(
      kind = AIR_CLOUD_SOURCE_DATA_KIND,
      cloudTaskId = taskId?.value,
      cloudRunConcluded = runConcluded,
    )
  }

private fun SessionSubAgentSummary.toPersistedSessionSubAgentSummary(): PersistedSessionSubAgentSummary =
  PersistedSessionSubAgentSummary(
    id = id.value,
    name = name,
    activity = activity.name,
  )

/**
 * toPlainString avoids exponent notation, so 1E+3 is written as 1000. On restore, the BigDecimal
 * constructor parses it back.
 */
private fun AgentThreadCost.toPersistedSessionCost(): PersistedSessionCost =
  PersistedSessionCost(
    amountUsd = amountUsd?.toPlainString(),
    kind = kind.name,
    matchedModelId = matchedModelId,
  )

/**
 * Returns null when the project id cannot be restored. Sessions and worktrees that fail to restore
 * are dropped one by one, and this project's id is passed as the worktrees' fallback parent.
 */
private fun PersistedProjectWorkspace.restoreProjectWorkspace(): ProjectWorkspace? {
  val restoredId = id.restoreSessionWorkspaceId() ?: return null
  return ProjectWorkspace(
    id = restoredId,
    projectDirectory = projectDirectoryPath?.takeIf { it.isNotBlank() }?.let(::PathRef),
    displayName = displayName,
    branch = branch,
    sessions = sessions.mapNotNull { it.restoreSessionSummary() },
    worktrees = worktrees.mapNotNull { worktree -> worktree.restoreWorktreeWorkspace(defaultParentWorkspaceId = restoredId) },
    workspaceProviderId = workspaceProviderId,
  )
}

/**
 * Uses defaultParentWorkspaceId when the stored parent is missing or cannot be restored.
 */
private fun PersistedWorktreeWorkspace.restoreWorktreeWorkspace(
  defaultParentWorkspaceId: SessionWorkspaceId,
): WorktreeWorkspace? {
  val id = id.restoreSessionWorkspaceId() ?: return null
  return WorktreeWorkspace(
    id = id,
    parentWorkspaceId = parentWorkspaceId?.restoreSessionWorkspaceId() ?: defaultParentWorkspaceId,
    projectDirectory = projectDirectoryPath?.takeIf { it.isNotBlank() }?.let(::PathRef),
    displayName = displayName,
    branch = branch,
    sessions = sessions.mapNotNull { it.restoreSessionSummary() },
    workspaceProviderId = workspaceProviderId,
  )
}

/**
 * Activity always comes back as READY, whatever name was stored. A session whose id cannot be
 * restored is dropped.
 */
private fun PersistedSessionSummary.restoreSessionSummary(): SessionSummary? {
  val id = id.restoreSessionId() ?: return null
  return SessionSummary(
    id = id,
    title = title,
    updatedAtMs = updatedAtMs,
    archived = archived,
    providerUpdatedAtMs = providerUpdatedAtMs,
    activity = AgentSessionActivity.READY,
    aggregateExclusion = restoreAggregateExclusion(),
    subAgents = subAgents.mapNotNull { it.restoreSessionSubAgentSummary() },
    originBranch = originBranch,
    cost = cost?.restoreSessionCost(),
    interactionSurfaceId = interactionSurfaceId,
    userColor = userColor?.toAgentThreadUserColor(),
    agentSessionId = agentSessionId,
    sourceData = sourceData?.restoreSourceData(),
    lastUserPromptAtMs = lastUserPromptAtMs,
  )
}

private fun PersistedSessionSourceData.restoreSourceData(): AgentSessionSourceData? =
  when (kind) {
    AIR_CLOUD_SOURCE_DATA_KIND -> AirCloudSessionData(
      taskId = cloudTaskId?.let { AirCloudTaskId(it) },
      runConcluded = cloudRunConcluded,
    )
    else -> null
  }

/**
 * An unknown stored name yields null without checking contributesToGlobalActivity. That flag gives
 * UNRECORDED only when no name was stored and it is explicitly false.
 */
@Suppress("DEPRECATION")
private fun PersistedSessionSummary.restoreAggregateExclusion(): AgentSessionAggregateExclusion? =
  when {
    aggregateExclusion != null -> {
      runCatching { AgentSessionAggregateExclusion.valueOf(aggregateExclusion) }.getOrNull()
    }
    contributesToGlobalActivity == false -> AgentSessionAggregateExclusion.UNRECORDED
    else -> null
  }

/**
 * A sub-agent with an invalid id is dropped, and an unknown activity name becomes READY.
 */
private fun PersistedSessionSubAgentSummary.restoreSessionSubAgentSummary(): SessionSubAgentSummary? =
  SessionSubAgentId.fromOrNull(id)?.let { id ->
    SessionSubAgentSummary(
      id = id,
      name = name,
      activity = activity.toAgentSessionActivity(),
    )
  }

/**
 * An unknown cost kind drops the whole cost. An amount that cannot be parsed keeps the cost with a
 * null amount.
 */
private fun PersistedSessionCost.restoreSessionCost(): AgentThreadCost? =
  runCatching { AgentThreadCostKind.valueOf(kind) }.getOrNull()?.let { kind ->
    AgentThreadCost(
      amountUsd = amountUsd?.let { runCatching { BigDecimal(it) }.getOrNull() },
      kind = kind,
      matchedModelId = matchedModelId,
    )
  }

private fun String.toAgentSessionActivity(): AgentSessionActivity =
  runCatching { AgentSessionActivity.valueOf(this) }.getOrDefault(AgentSessionActivity.READY)

/**
 * An unknown name gives null rather than a default color.
 */
private fun String.toAgentThreadUserColor(): AgentThreadUserColor? =
  runCatching { AgentThreadUserColor.valueOf(this) }.getOrNull()

/**
 * loadState discards stored states whose version is higher than this.
 */
private const val SESSION_WARM_SNAPSHOT_CACHE_SCHEMA_VERSION = 4
