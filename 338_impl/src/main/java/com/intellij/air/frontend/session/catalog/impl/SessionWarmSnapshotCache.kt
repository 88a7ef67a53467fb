/*
 * Converts the session catalog's in-memory model to and from persisted mirror classes for a warm
 * snapshot cache, and builds count summaries for logs. Writing starts at
 * toPersistedProjectWorkspace, which calls per-type converters for worktrees, sessions, folders,
 * costs, source data and the application session. Reading starts at restoreProjectWorkspace, which
 * restores the same nested values and drops any entry whose identifier no longer parses, so a
 * damaged entry does not fail the whole workspace. Enums are stored by name and read back
 * leniently, falling back to a default or null instead of throwing.
 */
package com.intellij.air.frontend.session.catalog.impl

import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.frontend.session.catalog.ProjectWorkspace
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.catalog.WorktreeWorkspace
import com.intellij.air.frontend.session.catalog.persist.restoreSessionId
import com.intellij.air.frontend.session.catalog.persist.toPersistedSessionId
import com.intellij.air.shared.core.AgentServiceSessionKind
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.serialization.PersistedLocalSessionIdentity
import com.intellij.air.shared.core.identity.serialization.restoreLocalSessionIdentity
import com.intellij.air.shared.core.identity.serialization.restoreSessionWorkspaceId
import com.intellij.air.shared.core.identity.serialization.toPersistedLocalSessionIdentity
import com.intellij.air.shared.core.identity.serialization.toPersistedSessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.session.AgentSessionFolderStatus
import com.intellij.air.shared.session.AgentSessionSourceData
import com.intellij.air.shared.session.AirCloudSessionData
import com.intellij.air.shared.session.AirCloudTaskId
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.session.state.AgentApplicationSession
import com.intellij.openapi.diagnostic.Logger
import java.math.BigDecimal

private const val SESSION_WARM_SNAPSHOT_CACHE_SCHEMA_VERSION: Int = 10

/**
 * Shared by the helpers here, including the duplicate-row message in withOneRowPerRowId; it is
 * keyed by the SessionWarmSnapshotCache class.
 */
internal val LOG: Logger = Logger.getInstance(SessionWarmSnapshotCache::class.java)

/**
 * Builds a one-line count for logs, such as "projects=2, workspaces=5, sessions=12", where
 * sessions is the sum of each workspace's session list.
 */
internal fun SessionsSnapshot.diagnosticSummary(): String =
  "projects=${projects.size}, workspaces=${workspaces().count()}, sessions=${sessionCount()}"

private fun SessionsSnapshot.sessionCount(): Int = workspaces().sumOf { workspace -> workspace.sessions.size }

private fun SessionWarmSnapshotCache.SessionWarmSnapshotCacheState.sessionCount(): Int = projects.sumOf { project -> project.sessionCount() }

/**
 * Counts a project's own sessions plus those of each worktree, but not the identities listed in
 * folders; 3 direct sessions and worktrees holding 2 and 1 give 6.
 */
private fun PersistedProjectWorkspace.sessionCount(): Int = sessions.size + worktrees.sumOf { worktree -> worktree.sessions.size }

/**
 * A blank project directory is stored as null, and the restore also treats blank as absent, so
 * both a missing path and an empty path come back as no directory.
 */
internal fun ProjectWorkspace.toPersistedProjectWorkspace(): PersistedProjectWorkspace =
  PersistedProjectWorkspace(
    id = id.toPersistedSessionWorkspaceId(),
    projectDirectoryPath = projectDirectory?.value?.takeIf(String::isNotBlank),
    displayName = displayName,
    branch = branch,
    sessions = sessions.map(SessionSummary::toPersistedSessionSummary),
    worktrees = worktrees.map(WorktreeWorkspace::toPersistedWorktreeWorkspace),
    workspaceProviderId = workspaceProviderId,
    folders = folders.map(AgentSessionFolder::toPersistedSessionFolder),
    applicationSession = applicationSession?.toPersistedApplicationSession(),
  )

private fun AgentApplicationSession.toPersistedApplicationSession(): PersistedApplicationSession =
  PersistedApplicationSession(agentId = agentId.value, identity = identity.toPersistedLocalSessionIdentity())

/**
 * Returns null when the stored agent id or identity no longer parses; the caller then keeps the
 * workspace with no application session.
 */
private fun PersistedApplicationSession.restoreApplicationSession(): AgentApplicationSession? {
  val restoredAgentId = AgentId.fromOrNull(agentId) ?: return null
  val restoredIdentity = identity.restoreLocalSessionIdentity() ?: return null
  return AgentApplicationSession(agentId = restoredAgentId, identity = restoredIdentity)
}

/**
 * The parent id is always written, but the restore falls back to the enclosing project's id when
 * it cannot parse it.
 */
private fun WorktreeWorkspace.toPersistedWorktreeWorkspace(): PersistedWorktreeWorkspace =
  PersistedWorktreeWorkspace(
    id = id.toPersistedSessionWorkspaceId(),
    parentWorkspaceId = parentWorkspaceId.toPersistedSessionWorkspaceId(),
    projectDirectoryPath = projectDirectory?.value?.takeIf(String::isNotBlank),
    displayName = displayName,
    branch = branch,
    sessions = sessions.map(SessionSummary::toPersistedSessionSummary),
    workspaceProviderId = workspaceProviderId,
    folders = folders.map { folder -> folder.toPersistedSessionFolder() },
    lastActivityAtMs = lastActivityAtMs,
  )

/**
 * The status is stored by enum name, and createdAt and updatedAt go into the fields ending in Ms.
 */
private fun AgentSessionFolder.toPersistedSessionFolder(): PersistedSessionFolder =
  PersistedSessionFolder(
    id = id.value,
    name = name,
    status = status.name,
    metadata = metadata,
    createdAtMs = createdAt,
    updatedAtMs = updatedAt,
    sessions = sessions.map(LocalSessionIdentity::toPersistedLocalSessionIdentity),
  )

/**
 * Drops the folder when its id does not parse. An unknown status name becomes IN_PROGRESS. Session
 * identities that fail to restore are skipped, and distinct removes repeats while keeping the
 * first-seen order.
 */
private fun PersistedSessionFolder.restoreSessionFolder(workspaceId: SessionWorkspaceId): AgentSessionFolder? {
  val restoredId = SessionFolderId.parseOrNull(id) ?: return null
  return AgentSessionFolder(
    workspaceId = workspaceId,
    id = restoredId,
    name = name,
    status = AgentSessionFolderStatus.entries.firstOrNull { it.name == status }
    ?: AgentSessionFolderStatus.IN_PROGRESS,
    metadata = metadata,
    createdAt = createdAtMs,
    updatedAt = updatedAtMs,
    sessions = sessions.mapNotNull(PersistedLocalSessionIdentity::restoreLocalSessionIdentity).distinct(),
  )
}

private fun SessionSummary.toPersistedSessionSummary(): PersistedSessionSummary =
  PersistedSessionSummary(
    id = id.toPersistedSessionId(),
    title = title,
    updatedAtMs = updatedAtMs,
    archived = archived,
    providerUpdatedAtMs = providerUpdatedAtMs,
    activity = activity.name,
    aggregateExclusion = aggregateExclusion?.name,
    serviceKind = origin.serviceKind?.value,
    cost = cost?.toPersistedSessionCost(),
    userColor = userColor?.name,
    agentSessionId = agentSessionId,
    projectDirectory = localSessionIdentity.projectDirectory,
    localSessionId = localSessionIdentity.localSessionId.value,
    sourceData = sourceData?.toPersistedSessionSourceData(),
    lastUserPromptAtMs = lastUserPromptAtMs,
    hasLocalHistory = hasLocalHistory,
  )

/**
 * The kind tag written here is the one restoreSourceData matches. Source data stored under any
 * other tag restores as null.
 */
private fun AgentSessionSourceData.toPersistedSessionSourceData(): PersistedSessionSourceData =
  when (this) {
    is AirCloudSessionData ->
      PersistedSessionSourceData(
        kind = AIR_CLOUD_SOURCE_DATA_KIND,
        cloudTaskId = taskId?.value,
        cloudRunConcluded = runConcluded,
        cloudAgentOptionId = agentOptionId,
      )
  }

/**
 * toPlainString writes the amount without exponent notation, so BigDecimal("1E+3") is stored as
 * "1000" and reads back through the BigDecimal(String) constructor.
 */
private fun AgentThreadCost.toPersistedSessionCost(): PersistedSessionCost =
  PersistedSessionCost(
    amountUsd = amountUsd?.toPlainString(),
    kind = kind.name,
    matchedModelId = matchedModelId,
  )

/**
 * Returns null when the workspace id does not parse. Otherwise this id is the default parent for
 * worktrees whose own parent id is lost, and it labels the duplicate-row log for the project's
 * sessions.
 */
internal fun PersistedProjectWorkspace.restoreProjectWorkspace(): ProjectWorkspace? {
  val restoredId = id.restoreSessionWorkspaceId() ?: return null
  return ProjectWorkspace(
    id = restoredId,
    projectDirectory = projectDirectoryPath?.takeIf(String::isNotBlank)?.let(::PathRef),
    displayName = displayName,
    branch = branch,
    sessions = sessions.mapNotNull { session -> session.restoreSessionSummary() }
      .withOneRowPerRowId(workspaceId = restoredId),
    worktrees = worktrees.mapNotNull { workspace -> workspace.restoreWorktreeWorkspace(defaultParentWorkspaceId = restoredId) },
    workspaceProviderId = workspaceProviderId,
    folders = folders.mapNotNull { folder -> folder.restoreSessionFolder(workspaceId = restoredId) },
    applicationSession = applicationSession?.restoreApplicationSession(),
  )
}

// Keeps the first row of each rowId, so a restored workspace holds one row per session; the count of dropped rows is logged.
private fun List<SessionSummary>.withOneRowPerRowId(workspaceId: SessionWorkspaceId): List<SessionSummary> {
  // distinctBy keeps the first occurrence. With rows A(r1), B(r2), C(r1), the result is A, B and
  // the log reports 1 dropped row.
  val rows = distinctBy { session -> session.rowId }
  if (rows.size != size) {
    LOG.info("The warm session cache of $workspaceId holds ${size - rows.size} more rows of a cached session, so the restore drops them")
  }
  return rows
}

private fun PersistedWorktreeWorkspace.restoreWorktreeWorkspace(defaultParentWorkspaceId: SessionWorkspaceId): WorktreeWorkspace? {
  val restoredId = id.restoreSessionWorkspaceId() ?: return null
  return WorktreeWorkspace(
    id = restoredId,
    parentWorkspaceId = parentWorkspaceId?.restoreSessionWorkspaceId() ?: defaultParentWorkspaceId,
    projectDirectory = projectDirectoryPath?.takeIf(String::isNotBlank)?.let(::PathRef),
    displayName = displayName,
    branch = branch,
    sessions = sessions.mapNotNull { session -> session.restoreSessionSummary() }
      .withOneRowPerRowId(workspaceId = restoredId),
    workspaceProviderId = workspaceProviderId,
    folders = folders.mapNotNull { folder -> folder.restoreSessionFolder(workspaceId = restoredId) },
    lastActivityAtMs = lastActivityAtMs,
  )
}

/**
 * Restores the identity first and then the session id; if either fails, the session is dropped.
 * Workspace and agent come from the restored session id. Activity is always reset to READY and
 * origin is always interactive, whatever was stored; only the service kind is read back.
 */
private fun PersistedSessionSummary.restoreSessionSummary(): SessionSummary? {
  val restoredIdentity = restoreLocalSessionIdentity() ?: return null
  val restoredSessionId = id.restoreSessionId() ?: return null
  return SessionSummary(
    id = restoredSessionId,
    workspaceId = restoredSessionId.workspaceId,
    agentId = restoredSessionId.agentId,
    title = title,
    updatedAtMs = updatedAtMs,
    archived = archived,
    providerUpdatedAtMs = providerUpdatedAtMs,
    activity = AgentSessionActivity.READY,
    aggregateExclusion = restoreAggregateExclusion(),
    origin = AgentSessionOrigin.of(
      interactive = true,
      serviceKind = AgentServiceSessionKind.fromOrNull(serviceKind),
    ),
    cost = cost?.restoreSessionCost(),
    userColor = userColor?.toAgentThreadUserColor(),
    agentSessionId = agentSessionId,
    localSessionIdentity = restoredIdentity,
    sourceData = sourceData?.restoreSourceData(),
    lastUserPromptAtMs = lastUserPromptAtMs,
    hasLocalHistory = hasLocalHistory,
  )
}

/**
 * Returns null when LocalSessionIdentity.fromStoredOrNull rejects the stored directory or local
 * id, which drops the whole session in restoreSessionSummary.
 */
private fun PersistedSessionSummary.restoreLocalSessionIdentity(): LocalSessionIdentity? =
  LocalSessionIdentity.fromStoredOrNull(projectDirectory = projectDirectory, localSessionId = localSessionId)

private fun PersistedSessionSourceData.restoreSourceData(): AgentSessionSourceData? =
  when (kind) {
    // A missing task id stays null rather than being wrapped.
    AIR_CLOUD_SOURCE_DATA_KIND -> AirCloudSessionData(
      taskId = cloudTaskId?.let(::AirCloudTaskId),
      runConcluded = cloudRunConcluded,
      agentOptionId = cloudAgentOptionId,
    )
    else -> null
  }

/**
 * A stored exclusion name wins. If it is present but unknown, the result is null and the legacy
 * flag is not consulted. When no name is stored, a contributesToGlobalActivity of false maps to
 * UNRECORDED, and true or null map to no exclusion.
 */
private fun PersistedSessionSummary.restoreAggregateExclusion(): AgentSessionAggregateExclusion? {
  aggregateExclusion?.let { name -> return runCatching { AgentSessionAggregateExclusion.valueOf(name) }.getOrNull() }
  return AgentSessionAggregateExclusion.UNRECORDED.takeIf { contributesToGlobalActivity == false }
}

/**
 * An unknown cost kind drops the whole cost. An amount that does not parse keeps the cost with a
 * null amount.
 */
private fun PersistedSessionCost.restoreSessionCost(): AgentThreadCost? {
  val restoredKind = runCatching { AgentThreadCostKind.valueOf(kind) }.getOrNull() ?: return null
  val restoredAmountUsd = amountUsd?.let { runCatching { BigDecimal(it) }.getOrNull() }
  return AgentThreadCost(
    amountUsd = restoredAmountUsd,
    kind = restoredKind,
    matchedModelId = matchedModelId,
  )
}

/**
 * A color name the enum does not hold restores as no color instead of failing the session.
 */
private fun String.toAgentThreadUserColor(): AgentThreadUserColor? =
  runCatching { AgentThreadUserColor.valueOf(this) }.getOrNull()

/**
 * Shared by writing and restoring; changing it makes entries already cached restore with null
 * source data.
 */
private const val AIR_CLOUD_SOURCE_DATA_KIND: String = "air-cloud"
