/*
 * Translates between the backend session model and the DTOs of the agent threads tool window. It
 * derives per-agent archive, unarchive and rename capabilities from session sources, and it
 * converts search updates and thread targets. It also resolves a thread reference by looking in
 * active state first and archived state second. Opening by reference falls back to the durable
 * session log only when neither state holds the thread. A chained-session immediate open reads
 * only the log, and pairs the thread with a fixed resume request.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionRenameSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionStoreArchiveSource
import com.intellij.air.backend.session.api.AgentSessionStoreUnarchiveSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.model.ThreadActionTarget
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.ResumeSessionRequest
import com.intellij.air.backend.session.runtime.util.SingleFlightPolicy
import com.intellij.air.backend.session.search.AgentSessionSearchUpdate
import com.intellij.air.backend.session.log.ChainedSessionPredecessorResolverImpl
import com.intellij.air.backend.session.log.StructuredSessionRowMapper
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAgentActionCapabilitiesDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchHitDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadTargetDto
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import org.jetbrains.annotations.ApiStatus

/**
 * Groups sources by sourceKey and emits one DTO per distinct key. Archive and unarchive are each
 * available if any source in the group is the matching store type or a materialized replica. For
 * example, a group holding only an AgentSessionStoreArchiveSource yields archive true and
 * unarchive false.
 */
@ApiStatus.Internal
fun agentActionCapabilitiesSnapshot(sources: List<AgentSessionSource>): List<AgentThreadsToolWindowAgentActionCapabilitiesDto> =
  sources
    .groupBy { it.sourceKey }
    .map { (sourceKey, sourcesForKey) ->
      val archiveSource =
        sourcesForKey.any {
          it is AgentSessionStoreArchiveSource ||
            discoverySourceKind(it) == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
        }
      // A materialized replica counts for unarchive as well, so a replica-only group reports both
      // archive and unarchive as available.
      val unarchiveSource =
        sourcesForKey.any {
          it is AgentSessionStoreUnarchiveSource ||
            discoverySourceKind(it) == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
        }
      // Rename considers only sources whose agentId equals the group key's agentId and whose own
      // key has the same launch target.
      val matchingSources =
        sourcesForKey.filter { it.agentId == sourceKey.agentId && it.sourceKey.launchTargetId == sourceKey.launchTargetId }
      val renameSources = matchingSources.filterIsInstance<AgentSessionRenameSource>()
      // With several rename sources, only a single one outside the ACP inventory counts.
      val renameSource =
        when {
          // Example: one ACP-inventory and one other rename source give the other one, so rename
          // is available. Two non-ACP sources make singleOrNull return null, so rename is
          // unavailable. Zero sources also give null.
          renameSources.size > 1 ->
            renameSources.singleOrNull {
              discoverySourceKind(it) != AgentSessionDiscoverySourceKind.ACP_INVENTORY
            }
          else -> renameSources.singleOrNull()
        }
      AgentThreadsToolWindowAgentActionCapabilitiesDto(
        agentId = sourceKey.agentId,
        launchTargetId = sourceKey.launchTargetId,
        archiveSessionAvailable = archiveSource,
        unarchiveSessionAvailable = unarchiveSource,
        renameSessionAvailable = renameSource != null,
      )
    }

/**
 * Copies the update field for field. Each hit's address becomes a thread ref: the workspace id is
 * derived from the normalized project path and the agent id is parsed with AgentId.from. The
 * project directory comes from the hit itself, not from the address.
 */
fun AgentSessionSearchUpdate.toToolWindowDto(): AgentThreadsToolWindowSearchUpdateDto =
  AgentThreadsToolWindowSearchUpdateDto(
    hits = hits.map { hit ->
      AgentThreadsToolWindowSearchHitDto(
        thread = AgentThreadsToolWindowThreadRefDto(
          workspaceId = sessionWorkspaceIdFromBackendPath(hit.address.normalizedProjectPath),
          projectDirectory = hit.projectDirectory,
          agentId = AgentId.from(hit.address.agentId),
          threadId = hit.address.sessionId,
          launchTargetId = hit.address.launchTargetId,
        ),
        title = hit.title,
        updatedAt = hit.updatedAt,
        archived = hit.archived,
        projectName = hit.projectName,
        excerpt = hit.excerpt,
        preview = hit.preview,
        matchStart = hit.matchStart,
        matchLength = hit.matchLength,
        role = hit.role,
      )
    },
    completed = completed,
    discoveryComplete = discoveryComplete,
    discoveredCount = discoveredCount,
    processedCount = processedCount,
    partial = partial,
    sourceStateIncomplete = sourceStateIncomplete,
    truncated = truncated,
    timedOut = timedOut,
    searchedCount = searchedCount,
    skippedCount = skippedCount,
    failedCount = failedCount,
  )

/**
 * Same lookup as resolveAgentThreadsToolWindowThreadRow, but keeps only the thread and drops the
 * project directory it was found under.
 */
@ApiStatus.Internal
fun resolveAgentThreadsToolWindowThread(
  ref: AgentThreadsToolWindowThreadRefDto,
  activeState: AgentThreadsState,
  archivedState: AgentArchivedThreadsState,
): AgentThread? = resolveAgentThreadsToolWindowThreadRow(ref, activeState, archivedState)?.thread

/**
 * Searches active projects, then archived ones, and returns the first match. An active thread
 * therefore wins over an archived thread with the same ref. Within each state, a project with the
 * ref's workspaceId is checked before worktrees. The returned directory is that of the project or
 * worktree holding the thread.
 */
@ApiStatus.Internal
fun resolveAgentThreadsToolWindowThreadRow(
  ref: AgentThreadsToolWindowThreadRefDto,
  activeState: AgentThreadsState,
  archivedState: AgentArchivedThreadsState,
): ResolvedAgentThreadsToolWindowThread? {
  for (projects in listOf(activeState.projects, archivedState.projects)) {
    // Only the first project carrying this workspace id is searched directly; later duplicates are
    // not.
    projects.firstOrNull { it.workspaceId == ref.workspaceId }
      ?.let { project ->
        project.threads.firstOrNull { it.matches(ref) }?.let { return ResolvedAgentThreadsToolWindowThread(it, project.projectDirectory) }
      }
    // Worktrees of every project are scanned, taking only the first worktree per project whose
    // workspace id matches.
    for (project in projects) {
      val worktree = project.worktrees.firstOrNull { it.workspaceId == ref.workspaceId } ?: continue
      worktree.threads.firstOrNull { it.matches(ref) }?.let { return ResolvedAgentThreadsToolWindowThread(it, worktree.projectDirectory) }
    }
  }
  // Reached when neither the active state nor the archived state holds a thread matching agent,
  // launch target and thread id under that workspace.
  return null
}

/**
 * Resolves from in-memory state first. Only on a miss does it call resolveFromDurableLog with the
 * ref's project directory, thread id, agent and launch target. The default resolver builds a new
 * StructuredSessionRowMapper on each call.
 */
@ApiStatus.Internal
fun resolveThreadForOpenByRef(
  ref: AgentThreadsToolWindowThreadRefDto,
  activeState: AgentThreadsState,
  archivedState: AgentArchivedThreadsState,
  resolveFromDurableLog: (projectDirectory: String, threadId: String, agentId: AgentId, launchTargetId: AgentLaunchTargetId) ->
  AgentThread? =
    { projectDirectory, threadId, agentId, launchTargetId ->
      StructuredSessionRowMapper(ChainedSessionPredecessorResolverImpl()).resolve(
        projectDirectory = projectDirectory,
        sessionId = threadId,
        agentId = agentId,
        launchTargetId = launchTargetId,
      )
    },
): AgentThread? =
  resolveAgentThreadsToolWindowThread(ref, activeState, archivedState)
    ?: resolveFromDurableLog(
      ref.projectDirectory,
      ref.threadId,
      ref.agentId,
      ref.launchTargetId,
    )

/**
 * Returns null for a null or blank thread id, a scheduling error, or an immediate activation.
 * Otherwise it resolves the thread from the durable log only, never from in-memory state, and
 * returns null if the log has no row. For example, a threadId of "   " returns null before any
 * lookup.
 */
@ApiStatus.Internal
fun planChainedSessionImmediateOpen(
  workspaceId: SessionWorkspaceId,
  projectDirectory: String,
  threadId: String?,
  scheduleError: AgentPromptLaunchError?,
  activatedImmediately: Boolean = false,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  resolveFromDurableLog: (projectDirectory: String, threadId: String, agentId: AgentId, launchTargetId: AgentLaunchTargetId) ->
  AgentThread? =
    { projectDirectory, threadId, agentId, launchTargetId ->
      StructuredSessionRowMapper(ChainedSessionPredecessorResolverImpl()).resolve(
        projectDirectory = projectDirectory,
        sessionId = threadId,
        agentId = agentId,
        launchTargetId = launchTargetId,
      )
    },
): ChainedSessionImmediateOpen? {
  val normalizedThreadId = threadId?.takeIf { it.isNotBlank() } ?: return null
  // These checks run before the log lookup, so a failed or already activated launch never touches
  // the log.
  if (scheduleError != null || activatedImmediately) return null
  val thread =
    resolveFromDurableLog(
      projectDirectory,
      normalizedThreadId,
      agentId,
      launchTargetId,
    ) ?: return null
  // The resume request uses the same project directory that was used to resolve the thread.
  return ChainedSessionImmediateOpen(
    workspaceId = workspaceId,
    thread = thread,
    resumeRequest = chainedSessionImmediateOpenResumeRequest(projectDirectory = projectDirectory),
  )
}

/**
 * The settings do not depend on the thread: restart the latest single flight, open and focus the
 * view, and use the native interaction surface.
 */
@ApiStatus.Internal
fun chainedSessionImmediateOpenResumeRequest(projectDirectory: String): ResumeSessionRequest =
  ResumeSessionRequest(
    projectDirectory = projectDirectory,
    singleFlightPolicy = SingleFlightPolicy.RESTART_LATEST,
    openMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    interactionSurface = AgentThreadInteractionSurfaces.NATIVE,
  )

/**
 * Thread identity is the triple of agent, launch target and thread id; callers match the workspace
 * separately, through the project or worktree.
 */
private fun AgentThread.matches(ref: AgentThreadsToolWindowThreadRefDto): Boolean =
  agentId == ref.agentId &&
    launchTargetId == ref.launchTargetId &&
    id == ref.threadId

/**
 * Copies the target DTO field for field into a thread action target; no lookup or validation
 * happens here.
 */
fun AgentThreadsToolWindowThreadTargetDto.toThreadActionTarget(): ThreadActionTarget.Thread =
  ThreadActionTarget.Thread(
    workspaceId = workspaceId,
    agentId = agentId,
    threadId = threadId,
    title = title,
    activity = activity,
    userColor = userColor,
    launchTargetId = launchTargetId,
  )
