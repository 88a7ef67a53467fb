/*
 * Keeps three views of agent session rows in step: the runtime project and worktree rows in the
 * state store, the per-path warm cache in the warm state, and a tracker of sessions created here
 * whose rows may not yet have come back from a refresh. Every runtime write runs inside
 * withAvailableSource under sourceAvailabilityLock, so a write for a source key marked unavailable
 * is skipped. Each write rebuilds the project list inside updateAndPublishSessionChanges and bumps
 * updatedAt only when a row changed. After a write commits, the affected warm rows are re-derived
 * from the runtime snapshot under a lock for that normalized path. Refresh merging folds pending
 * created-session publications into freshly loaded project lists.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionReplacementUpdate
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.state.AgentThreadWarmPathSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.ThreadWarmState
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import com.intellij.diagnostic.rethrowControlFlowException
import org.jetbrains.annotations.TestOnly

/**
 * The default threadPublicationSink hands the session address to the workspace integration. It is
 * called for every accepted session that is PUBLISHED or WORKSPACE_NOT_LOADED, even when no row
 * changed.
 */
internal class AgentThreadContentRepository(
  private val stateStore: AgentThreadsStateStore,
  private val warmState: ThreadWarmState,
  private val threadPublicationSink: (AgentSessionAddress) -> Unit = AgentSessionWorkspaceIntegration.Companion::tryPublishThread,
) {
  /**
   * Tracks sessions created or accepted locally through tokens. registerAccepted or updateLive
   * issues a token, markProjected records the row the runtime now shows, and completeRefresh
   * settles it after a reload. beginArchive, commitArchive and rollbackArchive move a token
   * through archiving.
   */
  private val createdSessionPublications = CreatedSessionPublicationTracker()
  /**
   * Guards changes to unavailableSourceKeys. withAvailableSource holds it for the whole action, so
   * a source cannot become unavailable partway through a write that already passed the check.
   */
  private val sourceAvailabilityLock = Any()

  /**
   * Holds an immutable set that is replaced as a whole by += and -=. Warm-cache code can therefore
   * read it without the lock and still see one consistent set.
   */
  @Volatile
  private var unavailableSourceKeys = emptySet<AgentThreadSourceKey>()

  /**
   * Guards only the warmPathLocks map itself. The per-path monitors it hands out are locked
   * separately.
   */
  private val warmPathLocksGuard = Any()
  /**
   * Maps each normalized path to its monitor object. Entries are added by getOrPut and never
   * removed here, so one path keeps the same monitor for the life of the repository.
   */
  private val warmPathLocks = LinkedHashMap<String, Any>()

  /**
   * Insert-only publication. If a row with the same created-session key is already present, it is
   * left untouched. The workspace id is derived from the backend path before publishing.
   */
  fun publishAcceptedSession(
    path: String,
    acceptedSession: AgentThread,
  ): AcceptedSessionPublishResult {
    val workspaceId = sessionWorkspaceIdFromBackendPath(path)
    return publishPendingSession(
      workspaceId = workspaceId,
      acceptedSession = acceptedSession,
      updateExisting = false,
    )
  }

  /**
   * Upsert variant. It returns true only for PUBLISHED; WORKSPACE_NOT_LOADED returns false even
   * though the sink is still notified.
   */
  fun publishSessionRowUpdate(workspaceId: SessionWorkspaceId, session: AgentThread): Boolean {
    return publishPendingSession(workspaceId, session, updateExisting = true) == AcceptedSessionPublishResult.PUBLISHED
  }

  /**
   * Passing null workspaceIds widens the removal to every project and worktree. It returns false
   * when sessionIds is empty or the source is unavailable; otherwise it returns true if the
   * tracker, the runtime rows or any warm snapshot changed.
   */
  fun removeSessionRows(sourceKey: AgentThreadSourceKey, workspaceIds: Set<SessionWorkspaceId>?, sessionIds: Set<String>): Boolean {
    if (sessionIds.isEmpty()) {
      return false
    }
    var changed = false
    // warmPaths records every workspace in scope, not only those holding a matching row. Discovery
    // is invalidated for all of them, and their warm snapshots are checked for stale copies later.
    val warmPaths = LinkedHashMap<SessionWorkspaceId, String>()
    val runtimePathsToSync = LinkedHashSet<String>()
    // Snapshot read, discovery invalidation, tracker removal and runtime update all happen under
    // the availability lock. This keeps them from interleaving with reconcileSourceAvailability.
    val applied = withAvailableSource(sourceKey) {
      stateStore.snapshot().projects.forEach { project ->
        if (workspaceIds == null || workspaceIds.contains(project.workspaceId)) {
          warmPaths[project.workspaceId] = project.path
          if (project.threads.any { it.sourceKey == sourceKey && it.id in sessionIds }) {
            runtimePathsToSync.add(project.path)
          }
        }
        project.worktrees.forEach { thread ->
          if (workspaceIds == null || workspaceIds.contains(thread.workspaceId)) {
            warmPaths[thread.workspaceId] = thread.path
            if (thread.threads.any { it.sourceKey == sourceKey && it.id in sessionIds }) {
              runtimePathsToSync.add(thread.path)
            }
          }
        }
      }
      // No workspace in scope leaves applied true and changed false. The method then falls through
      // to the warm phase with nothing to check.
      if (warmPaths.isEmpty()) {
        return@withAvailableSource
      }
      stateStore.invalidateSessionDiscovery(
        warmPaths.keys.map { workspaceId ->
          agentSessionDiscoveryScope(workspaceId = workspaceId, agentId = sourceKey.agentId)
        },
      )
      val publicationsChanged = createdSessionPublications.removeSessions(sourceKey, warmPaths.keys, sessionIds)
      // Only workspaces collected above are rewritten. Filtering is by source key and id, so rows
      // from other sources with the same id survive.
      val runtimeChanged = updateThreadsMatchingContent(
        matchesContent = { content -> content.workspaceId in warmPaths.keys },
        updateThreads = { threads ->
          val updatedThreads = threads.filterNot { thread ->
            thread.sourceKey == sourceKey && thread.id in sessionIds
          }
          if (updatedThreads.size == threads.size) {
            // Returning the original list lets the equality check in updateThreadsMatchingContent
            // see no change, so updatedAt is not bumped.
            threads
          }
          else {
            updatedThreads
          }
        },
      )
      changed = publicationsChanged || runtimeChanged
    }
    if (!applied) {
      return false
    }
    // The warm phase runs after the lock is released. It adds paths whose warm snapshot still
    // holds a removed id even when the runtime no longer did. For example, a warm-only stale row
    // at /p puts /p in the set, and the per-thread sync then drops it because the runtime has no
    // such thread.
    var warmChanged = false
    val runtimePathsByWarmPath = LinkedHashSet<String>(runtimePathsToSync)
    warmPaths.values.forEach { path ->
      val warmThreads = warmState.getPathSnapshot(path)?.threads ?: return@forEach
      if (warmThreads.any { it.sourceKey == sourceKey && it.id in sessionIds }) {
        runtimePathsByWarmPath.add(path)
      }
    }
    runtimePathsByWarmPath.forEach { path ->
      warmChanged = syncWarmThreadIdentitiesFromRuntime(path, sourceKey, sessionIds) || warmChanged
    }
    return changed || warmChanged
  }

  /**
   * Placeholders are collected from a snapshot taken before the lock is held; the removal itself
   * is applied under writeSource. Warm identities for the collected ids are resynced only if the
   * runtime changed.
   */
  fun removeRetiredInventoryPlaceholders(
    sourceKey: AgentThreadSourceKey,
    threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate>,
  ): Boolean {
    val placeholderThreadIdsByProjectPath = collectRetiredInventoryPlaceholderThreadIdsByPath(
      snapshot = stateStore.snapshot(),
      sourceKey = sourceKey,
      threadReplacementsByPreviousThreadId = threadReplacementsByPreviousThreadId,
    )
    if (placeholderThreadIdsByProjectPath.isEmpty()) {
      return false
    }
    val changed = writeSource(sourceKey) {
      stateStore.invalidateSessionDiscovery(
        placeholderThreadIdsByProjectPath.keys.map { path ->
          agentSessionDiscoveryScope(
            workspaceId = sessionWorkspaceIdFromBackendPath(path),
            agentId = sourceKey.agentId,
          )
        },
      )
      stateStore.updateAndPublishSessionChanges { state ->
        removeRetiredInventoryPlaceholderRows(state, sourceKey, placeholderThreadIdsByProjectPath)
      }
    }
    if (changed) {
      syncWarmThreadIdentitiesFromRuntime(sourceKey, placeholderThreadIdsByProjectPath)
    }
    return changed
  }

  /**
   * Discovery is invalidated before the lock is taken. The tracker replacement, the runtime
   * rewrite and markProjected then all run under sourceAvailabilityLock, so availability cannot
   * change between them. The warm sync runs after the lock is released and only on a change.
   */
  fun replaceRestoredSessionPublications(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    sessions: List<AgentThread>,
  ): Boolean {
    stateStore.invalidateSessionDiscovery(listOf(agentSessionDiscoveryScope(workspaceId = workspaceId, agentId = agentId)))
    var changed = false
    synchronized(sourceAvailabilityLock) {
    val replacement = createdSessionPublications.replaceRestored(workspaceId, agentId, sessions)
    stateStore.updateAndPublishSessionChanges { state ->
      changed = false
      val updatedProjects = state.projects.map { project ->
        when {
          // A workspace id matching the project takes precedence: its worktrees are not examined
          // in that branch.
          project.workspaceId == workspaceId -> {
            val updatedThreads = applyRestoredSessionReplacement(project.threads, replacement)
            if (updatedThreads == project.threads) {
              project
            }
            else {
              changed = true
              project.copy(threads = updatedThreads)
            }
          }
          project.worktrees.any { it.workspaceId == workspaceId } -> {
            val updatedWorktrees = project.worktrees.map { worktree ->
              if (worktree.workspaceId != workspaceId) {
                return@map worktree
              }
              val updatedThreads = applyRestoredSessionReplacement(worktree.threads, replacement)
              if (updatedThreads == worktree.threads) {
                return@map worktree
              }
              changed = true
              worktree.copy(threads = updatedThreads)
            }
            if (updatedWorktrees == project.worktrees) {
              project
            }
            else {
              project.copy(worktrees = updatedWorktrees)
            }
          }
          else -> project
        }
      }
      if (!changed) {
        state
      }
      else {
        state.copy(
          projects = updatedProjects,
          updatedAt = System.currentTimeMillis(),
        )
      }
    }
    // Publications are matched against the committed snapshot, so only sessions that really appear
    // as rows are marked projected.
    val projectedSessions = findWorkspaceContent(stateStore.snapshot(), workspaceId)?.threads.orEmpty()
    replacement.publications.forEach { publication ->
      findCreatedSession(projectedSessions, publication.token.key)?.let { projected ->
        createdSessionPublications.markProjected(publication.token, projected)
      }
    }
    }
    if (changed) {
      syncWarmSnapshotFromRuntime(workspaceId)
    }
    return changed
  }

  /**
   * result starts as SOURCE_UNAVAILABLE and keeps that value when withAvailableSource skips the
   * block. ARCHIVING covers both a null token from the tracker and a row that is missing after the
   * commit while its workspace is loaded.
   */
  private fun publishPendingSession(
    workspaceId: SessionWorkspaceId,
    acceptedSession: AgentThread,
    updateExisting: Boolean,
  ): AcceptedSessionPublishResult {
    // Legacy path used for both the warm sync and the address handed to threadPublicationSink.
    val path = workspaceId.toLegacySourceProjectPath()
    stateStore.invalidateSessionDiscovery(
      listOf(agentSessionDiscoveryScope(workspaceId = workspaceId, agentId = acceptedSession.agentId)),
    )
    var runtimeChanged = false
    var result = AcceptedSessionPublishResult.SOURCE_UNAVAILABLE
    withAvailableSource(acceptedSession.sourceKey) {
      val token = if (updateExisting) {
        createdSessionPublications.updateLive(workspaceId, acceptedSession)
      }
      else {
        createdSessionPublications.registerAccepted(workspaceId, acceptedSession)
      }
      if (token == null) {
        result = AcceptedSessionPublishResult.ARCHIVING
        return@withAvailableSource
      }
      stateStore.updateAndPublishSessionChanges { state ->
        val projectedSession = createdSessionPublications.sessionForProjection(token) ?: return@updateAndPublishSessionChanges state
        var changed = false
        val updatedProjects = state.projects.map { project ->
          when {
            project.workspaceId == workspaceId -> {
              val updatedThreads = if (updateExisting) {
                upsertCreatedSessionUpdate(project.threads, projectedSession)
              }
              else {
                insertCreatedSessionIfAbsent(project.threads, projectedSession)
              }
              if (updatedThreads == project.threads) {
                project
              }
              else {
                changed = true
                runtimeChanged = true
                project.copy(threads = updatedThreads)
              }
            }
            project.worktrees.any { it.workspaceId == workspaceId } -> {
              val updatedWorktrees = project.worktrees.map { worktree ->
                if (worktree.workspaceId != workspaceId) {
                  return@map worktree
                }
                val updatedThreads = if (updateExisting) {
                  upsertCreatedSessionUpdate(worktree.threads, projectedSession)
                }
                else {
                  insertCreatedSessionIfAbsent(worktree.threads, projectedSession)
                }
                if (updatedThreads == worktree.threads) {
                  return@map worktree
                }
                changed = true
                runtimeChanged = true
                worktree.copy(threads = updatedThreads)
              }
              if (updatedWorktrees == project.worktrees) {
                project
              }
              else {
                project.copy(worktrees = updatedWorktrees)
              }
            }
            else -> project
          }
        }
        if (!changed) {
          state
        }
        else {
          state.copy(
            projects = updatedProjects,
            updatedAt = System.currentTimeMillis(),
          )
        }
      }
      // Example trace: a row with token.key found in the workspace gives PUBLISHED. With no
      // workspace content at all, the result is WORKSPACE_NOT_LOADED. With content present but no
      // row, the result is ARCHIVING.
      val published = findWorkspaceContent(stateStore.snapshot(), workspaceId)
        ?.threads
        ?.let { sessions -> findCreatedSession(sessions, token.key) }
      published?.let { createdSessionPublications.markProjected(token, it) }
      result = when {
        published != null -> AcceptedSessionPublishResult.PUBLISHED
        findWorkspaceContent(stateStore.snapshot(), workspaceId) == null -> AcceptedSessionPublishResult.WORKSPACE_NOT_LOADED
        else -> AcceptedSessionPublishResult.ARCHIVING
      }
    }
    // The warm cache is touched only when the runtime actually changed. The sink fires for both
    // outcomes regardless of runtimeChanged.
    if (result == AcceptedSessionPublishResult.PUBLISHED || result == AcceptedSessionPublishResult.WORKSPACE_NOT_LOADED) {
      if (runtimeChanged) {
        syncWarmThreadIdentityFromRuntime(
          path = path,
          agentId = acceptedSession.agentId,
          launchTargetId = acceptedSession.launchTargetId,
          threadId = acceptedSession.id,
        )
      }
      threadPublicationSink(
        AgentSessionAddress(
          projectPath = path,
          agentId = acceptedSession.agentId,
          launchTargetId = acceptedSession.launchTargetId,
          threadId = acceptedSession.id,
        ),
      )
    }
    return result
  }

  /**
   * Returns the tracker's view for one workspace; it is later passed back into the merge and
   * refresh-completion calls.
   */
  fun createdSessionPublicationSnapshot(workspaceId: SessionWorkspaceId): CreatedSessionPublicationSnapshot {
    return createdSessionPublications.snapshot(workspaceId)
  }

  /**
   * Current content wins over refreshed content for threads, errors, load states and unknown-count
   * fields whenever the workspace exists in currentProjects. The same list is passed as both
   * current and refreshed sessions. Unchanged projects and worktrees keep their original
   * instances. publicationSnapshots lists every snapshot consulted, so the caller can complete
   * exactly those refreshes.
   */
  fun mergeRuntimeContentAndCreatedSessionPublicationsIntoProjects(
    currentProjects: List<AgentProjectThreads>,
    refreshedProjects: List<AgentProjectThreads>,
  ): CreatedSessionProjectsMerge {
    // Flattens projects and worktrees into one map keyed by workspace id, so a worktree can be
    // matched independently of its parent.
    val currentContentByWorkspaceId = buildMap<SessionWorkspaceId, AgentWorkspaceThreads> {
      for (project in currentProjects) {
        put(project.workspaceId, project)
        for (worktree in project.worktrees) {
          put(worktree.workspaceId, worktree)
        }
      }
    }
    // associateBy keeps the last snapshot for a workspace id if the tracker returns duplicates.
    val publications = createdSessionPublications.snapshots().associateBy { it.workspaceId }
    val snapshots = mutableListOf<CreatedSessionPublicationSnapshot>()
    val mergedProjects = refreshedProjects.map { project ->
      val projectSnapshot = snapshotFor(publications, project.workspaceId)
      snapshots += projectSnapshot
      val latestProject = currentContentByWorkspaceId[project.workspaceId]
      val refreshedProjectSessions = latestProject?.threads ?: project.threads
      val projectSessions = mergePendingCreatedSessionsAfterRefresh(
        publicationSnapshot = projectSnapshot,
        currentSessions = refreshedProjectSessions,
        refreshedSessions = refreshedProjectSessions,
        observedSessions = emptyList(),
      )
      val mergedWorktrees = project.worktrees.map { worktree ->
        val worktreeSnapshot = snapshotFor(publications, worktree.workspaceId)
        snapshots += worktreeSnapshot
        val latestWorktree = currentContentByWorkspaceId[worktree.workspaceId]
        val refreshedWorktreeSessions = latestWorktree?.threads ?: worktree.threads
        val worktreeSessions = mergePendingCreatedSessionsAfterRefresh(
          publicationSnapshot = worktreeSnapshot,
          currentSessions = refreshedWorktreeSessions,
          refreshedSessions = refreshedWorktreeSessions,
          observedSessions = emptyList(),
        )
        val mergedWorktree = worktree.copy(
          threads = worktreeSessions,
          workspaceErrors = latestWorktree?.workspaceErrors ?: worktree.workspaceErrors,
          providerErrors = latestWorktree?.providerErrors ?: worktree.providerErrors,
          agentLoadStates = latestWorktree?.agentLoadStates ?: worktree.agentLoadStates,
          agentsWithUnknownThreadCount = latestWorktree?.agentsWithUnknownThreadCount ?: worktree.agentsWithUnknownThreadCount,
        )
        if (mergedWorktree == worktree) worktree else mergedWorktree
      }
      val mergedProject = project.copy(
        threads = projectSessions,
        workspaceErrors = latestProject?.workspaceErrors ?: project.workspaceErrors,
        providerErrors = latestProject?.providerErrors ?: project.providerErrors,
        agentLoadStates = latestProject?.agentLoadStates ?: project.agentLoadStates,
        agentsWithUnknownThreadCount = latestProject?.agentsWithUnknownThreadCount ?: project.agentsWithUnknownThreadCount,
        worktrees = mergedWorktrees,
      )
      if (mergedProject == project) project else mergedProject
    }.toMutableList()
    val mergedWorkspaceIds = workspaceIds(mergedProjects).toMutableSet()
    // Covers publications whose workspace is absent from the refreshed list but still holds
    // pending sessions. Such a workspace is kept instead of dropped until its publication settles.
    for (publication in publications.values) {
      if (publication.sessions.isEmpty() || publication.workspaceId in mergedWorkspaceIds) {
        continue
      }
      val retainedProject = retainedPendingCreatedSessionProject(
        currentProjects = currentProjects,
        publicationSnapshot = publication,
        mergedProjects = mergedProjects,
      ) ?: continue
      snapshots += publication
      mergedWorkspaceIds += retainedProject.workspaceIds()
      // A retained worktree shell whose parent is already merged is combined into that parent;
      // otherwise it is appended as a new project.
      val parentProjectIndex = mergedProjects.indexOfFirst { it.workspaceId == retainedProject.workspaceId }
      if (parentProjectIndex >= 0) {
        mergedProjects[parentProjectIndex] = parentProjectIndex.let { index -> mergedProjects[index] }.mergeRetainedPendingProject(retainedProject)
      }
      else {
        mergedProjects += retainedProject
      }
    }
    return CreatedSessionProjectsMerge(
      projects = mergedProjects,
      publicationSnapshots = snapshots,
    )
  }

  /**
   * Resolves three cases in order. A current project keeps only its threads merged with pending
   * ones and has its worktrees dropped. A current worktree is wrapped in a copy of its parent
   * whose own rows come from the merged parent or are emptied. An unknown workspace gets a
   * synthetic open project. Each case returns null when no sessions remain.
   */
  private fun retainedPendingCreatedSessionProject(
    currentProjects: List<AgentProjectThreads>,
    publicationSnapshot: CreatedSessionPublicationSnapshot,
    mergedProjects: List<AgentProjectThreads>,
  ): AgentProjectThreads? {
    val workspaceId = publicationSnapshot.workspaceId
    val projectPath = workspaceId.toLegacySourceProjectPath()
    currentProjects.firstOrNull { it.workspaceId == workspaceId }?.let { currentProject ->
      val refreshedSessions = mergePendingCreatedSessionsAfterRefresh(
        publicationSnapshot = publicationSnapshot,
        currentSessions = currentProject.threads,
        refreshedSessions = currentProject.threads,
        observedSessions = emptyList(),
      )
      return currentProject.copy(threads = refreshedSessions, worktrees = emptyList()).takeIf { it.threads.isNotEmpty() }
    }
    currentProjects.firstOrNull { project -> project.worktrees.any { it.workspaceId == workspaceId } }?.let { parentProject ->
      val currentWorktree = parentProject.worktrees.first { it.workspaceId == workspaceId }
      val refreshedSessions = mergePendingCreatedSessionsAfterRefresh(
        publicationSnapshot = publicationSnapshot,
        currentSessions = currentWorktree.threads,
        refreshedSessions = currentWorktree.threads,
        observedSessions = emptyList(),
      )
      // A worktree with no remaining sessions is not retained, and neither is a parent built only
      // for it.
      val retainedWorktree = currentWorktree.copy(threads = refreshedSessions).takeIf { it.threads.isNotEmpty() } ?: return null
      val authoritativeParent = mergedProjects.firstOrNull { it.workspaceId == parentProject.workspaceId }
      // The parent's own threads and error fields come only from the already merged parent, or are
      // empty. This keeps rows that are missing from the refresh from being added back through
      // this shell.
      return (authoritativeParent ?: parentProject).copy(
        threads = authoritativeParent?.threads.orEmpty(),
        workspaceErrors = authoritativeParent?.workspaceErrors.orEmpty(),
        providerErrors = authoritativeParent?.providerErrors.orEmpty(),
        agentLoadStates = authoritativeParent?.agentLoadStates.orEmpty(),
        agentsWithUnknownThreadCount = authoritativeParent?.agentsWithUnknownThreadCount.orEmpty(),
        worktrees = listOf(retainedWorktree),
      )
    }
    val sessions = mergePendingCreatedSessionsAfterRefresh(
      publicationSnapshot = publicationSnapshot,
      currentSessions = emptyList(),
      refreshedSessions = emptyList(),
      observedSessions = emptyList(),
    )
    if (sessions.isEmpty()) {
      return null
    }
    // The name is the last path segment, or the whole path if that is blank. "/work/app" gives
    // "app"; "/" gives an empty segment, so the name is "/".
    return AgentProjectThreads(
      workspaceId = workspaceId,
      name = projectPath.substringAfterLast('/').ifBlank { projectPath },
      isOpen = true,
      threads = sessions,
    )
  }

  /**
   * Public wrapper so callers outside this class use the same reconciliation the merge uses.
   */
  fun mergePendingCreatedSessionsAfterRefresh(
    publicationSnapshot: CreatedSessionPublicationSnapshot,
    currentSessions: List<AgentThread>,
    refreshedSessions: List<AgentThread>,
    observedSessions: List<AgentThread>,
  ): List<AgentThread> {
    return reconcileCreatedSessionPublications(
      publicationSnapshot = publicationSnapshot,
      currentSessions = currentSessions,
      refreshedSessions = refreshedSessions,
      observedSessions = observedSessions,
    )
  }

  /**
   * refreshedAgentId defaults to the agent of refreshedSourceKey and is null when that key is
   * null.
   */
  fun completeCreatedSessionPublicationRefresh(
    publicationSnapshot: CreatedSessionPublicationSnapshot,
    projectedSessions: List<AgentThread>,
    observedSessions: List<AgentThread>,
    refreshedSourceKey: AgentThreadSourceKey? = null,
    refreshedAgentId: AgentId? = refreshedSourceKey?.agentId,
    canConfirmUnboundSession: Boolean = true,
    canRetirePublication: Boolean = true,
  ) {
    createdSessionPublications.completeRefresh(
      publicationSnapshot = publicationSnapshot,
      projectedSessions = projectedSessions,
      observedSessions = observedSessions,
      refreshedSourceKey = refreshedSourceKey,
      refreshedAgentId = refreshedAgentId,
      canConfirmUnboundSession = canConfirmUnboundSession,
      canRetirePublication = canRetirePublication,
    )
  }

  /**
   * Treats the current runtime rows as the projected sessions, with nothing observed. The snapshot
   * is re-read for each publication.
   */
  fun synchronizeCreatedSessionPublicationsWithRuntime(publicationSnapshots: Iterable<CreatedSessionPublicationSnapshot>) {
    publicationSnapshots.forEach { publicationSnapshot ->
      val projectedSessions = findWorkspaceContent(stateStore.snapshot(), publicationSnapshot.workspaceId)?.threads.orEmpty()
      completeCreatedSessionPublicationRefresh(
        publicationSnapshot = publicationSnapshot,
        projectedSessions = projectedSessions,
        observedSessions = emptyList(),
      )
    }
  }

  /**
   * Only Thread targets can be archived through the tracker; SubAgent targets get null. When a
   * token is issued, pending store updates are invalidated so a projection already in flight does
   * not put the row back.
   */
  fun beginCreatedSessionArchive(target: ArchiveThreadTarget): CreatedSessionArchiveToken? {
    val threadTarget = target as? ArchiveThreadTarget.Thread ?: return null
    return createdSessionPublications.beginArchive(
      CreatedSessionPublicationKey(
        workspaceId = threadTarget.workspaceId,
        agentId = threadTarget.agentId,
        launchTargetId = threadTarget.launchTargetId,
        threadId = threadTarget.threadId,
      ),
    ).also { token ->
      if (token != null) {
        invalidateInFlightCreatedSessionProjection()
      }
    }
  }

  fun commitCreatedSessionArchive(token: CreatedSessionArchiveToken?) {
    createdSessionPublications.commitArchive(token)
  }

  /**
   * Under the availability lock, a source that became unavailable while archiving has its archive
   * committed instead of rolled back. The restored row therefore never reappears for a removed
   * source. The key comes from the token, or from restoredSession when there is no token.
   */
  fun rollbackCreatedSessionArchive(token: CreatedSessionArchiveToken?, restoredSession: AgentThread?) {
    synchronized(sourceAvailabilityLock) {
      val sourceKey = token?.key?.let { key ->
        AgentThreadSourceKey(agentId = key.agentId, launchTargetId = key.launchTargetId)
      } ?: restoredSession?.sourceKey
      if (sourceKey != null && sourceKey in unavailableSourceKeys) {
        createdSessionPublications.commitArchive(token)
      }
      else {
        createdSessionPublications.rollbackArchive(token, restoredSession)
      }
    }
  }

  fun getWarmSnapshot(path: String): AgentThreadWarmPathSnapshot? {
    return warmState.getPathSnapshot(path)
  }

  /**
   * Returns false without running action when the source is unavailable. It returns true whenever
   * action ran, whether or not it changed anything. Exceptions from action propagate after the
   * lock is released.
   */
  internal fun withAvailableSource(
    sourceKey: AgentThreadSourceKey,
    action: () -> Unit,
  ): Boolean {
    synchronized(sourceAvailabilityLock) {
      if (sourceKey in unavailableSourceKeys) {
        return false
      }
      action()
    }
    return true
  }

  /**
   * Filters out unavailable-source rows and applies the callback under the same lock, so the set
   * cannot change between the two steps.
   */
  internal fun <T> applyAvailableSourceRows(
    threads: List<AgentThread>,
    apply: (List<AgentThread>) -> T,
  ): T {
    synchronized(sourceAvailabilityLock) {
      return apply(removeRowsOwnedBySources(threads, unavailableSourceKeys))
    }
  }

  /**
   * Requested paths are normalized before comparison. Each other warm snapshot is removed under
   * its own path lock, and an empty set removes every snapshot.
   */
  fun retainWarmSnapshots(paths: Set<String>): Boolean {
    val retainedPaths = paths.mapTo(LinkedHashSet(), ::normalizeAirPath)
    var changed = false
    warmState.pathSnapshotPaths()
      .filterNot { it in retainedPaths }
      .forEach { normalizedPathLiteral ->
        changed = updateWarmPathAfterCommit(normalizedPathLiteral) { normalizedPath ->
          warmState.removePathSnapshot(normalizedPath)
        } || changed
      }
    return changed
  }

  /**
   * Keys are first made available again, then removedSourceKeys are added, so a key in both sets
   * ends up unavailable. Example: available {A}, removed {A, B} leaves A and B unavailable. An
   * empty removedSourceKeys reports no change even when keys were made available.
   */
  fun reconcileSourceAvailability(availableSourceKeys: Set<AgentThreadSourceKey>, removedSourceKeys: Set<AgentThreadSourceKey>): Boolean {
    val result = synchronized(sourceAvailabilityLock) {
      unavailableSourceKeys -= availableSourceKeys
      if (removedSourceKeys.isEmpty()) {
        return@synchronized SourceAvailabilityReconciliationResult(changed = false, removeWarmRows = false)
      }
      unavailableSourceKeys += removedSourceKeys
      val publicationsChanged = createdSessionPublications.removeSources(removedSourceKeys)
      if (publicationsChanged) {
        invalidateInFlightCreatedSessionProjection()
      }
      var runtimeChanged = false
      stateStore.updateAndPublishSessionChanges { state ->
        var changed = false
        val updatedProjects = state.projects.map { project ->
          val updatedThreads = removeRowsOwnedBySources(project.threads, removedSourceKeys)
          val updatedWorktrees = project.worktrees.map { worktree ->
            val updatedWorktreeThreads = removeRowsOwnedBySources(worktree.threads, removedSourceKeys)
            // Compared by identity, so only a new list returned by removeRowsOwnedBySources counts
            // as a change.
            if (updatedWorktreeThreads === worktree.threads) {
              worktree
            }
            else {
              worktree.copy(threads = updatedWorktreeThreads)
            }
          }
          val updatedProject = if (updatedWorktrees == project.worktrees) {
            project
          }
          else {
            project.copy(worktrees = updatedWorktrees)
          }
          // The project's own threads are replaced on updatedProject, so a change in either the
          // threads or the worktrees yields a single copy.
          if (updatedThreads === project.threads && updatedProject === project) {
            project
          }
          else {
            changed = true
            runtimeChanged = true
            updatedProject.copy(threads = updatedThreads)
          }
        }
        if (!changed) {
          state
        }
        else {
          state.copy(
            projects = updatedProjects,
            updatedAt = System.currentTimeMillis(),
          )
        }
      }
      SourceAvailabilityReconciliationResult(
        changed = publicationsChanged || runtimeChanged,
        removeWarmRows = true,
      )
    }
    // Warm rows are removed after the lock is released, each path under its own warm lock.
    val warmChanged = if (result.removeWarmRows) {
      removeWarmRowsOwnedBySources(removedSourceKeys)
    }
    else {
      false
    }
    @Suppress("KotlinConstantConditions")
    return result.changed || warmChanged
  }

  /**
   * Archives every row through the same begin, remove and commit sequence that callers use. It
   * then clears the tracker and drops all warm snapshots. If any rows remain, the check fails and
   * lists them as path/agentId/launchTargetId/id.
   */
  @TestOnly
  fun purgeAllSessionRows() {
    val staleThreads = buildList {
      stateStore.snapshot().projects.forEach { project ->
        project.threads.forEach { thread ->
          add(
            ArchiveThreadTarget.Thread(
              workspaceId = project.workspaceId,
              agentId = thread.agentId,
              threadId = thread.id,
              launchTargetId = thread.launchTargetId,
            ),
          )
        }
        project.worktrees.forEach { worktree ->
          worktree.threads.forEach { thread ->
            add(
              ArchiveThreadTarget.Thread(
                workspaceId = worktree.workspaceId,
                agentId = thread.agentId,
                threadId = thread.id,
                launchTargetId = thread.launchTargetId,
              ),
            )
          }
        }
      }
    }
    staleThreads.forEach { target ->
      val publicationToken = beginCreatedSessionArchive(target)
      removeArchivedTarget(target)
      commitCreatedSessionArchive(publicationToken)
    }
    createdSessionPublications.clear()
    retainWarmSnapshots(emptySet())
    val remainingRows = stateStore.snapshot().projects.flatMap { project ->
      project.threads.map { "${project.path}/${it.agentId}/${it.launchTargetId}/${it.id}" } +
      project.worktrees.flatMap { worktree -> worktree.threads.map { "${worktree.path}/${it.agentId}/${it.launchTargetId}/${it.id}" } }
    }
    check(remainingRows.isEmpty()) { "Session rows survived the authoritative purge: $remainingRows" }
  }

  /**
   * Workspace ids map to warm paths through their legacy source project path.
   */
  fun syncWarmSnapshotFromRuntime(workspaceId: SessionWorkspaceId): Boolean {
    return syncWarmSnapshotFromRuntimePath(workspaceId.toLegacySourceProjectPath())
  }

  private fun syncWarmSnapshotFromRuntimePath(path: String): Boolean {
    return updateWarmPathAfterCommit(path) { normalizedPath ->
      syncWarmSnapshotFromRuntimeLocked(normalizedPath)
    }
  }

  /**
   * A workspace that is missing or closed loses its warm snapshot. Content that refuses rewriting
   * keeps its existing snapshot. Otherwise rows from unavailable sources are hidden, and the
   * snapshot is written only when threads, load states or unknown counts differ.
   */
  private fun syncWarmSnapshotFromRuntimeLocked(normalizedPath: String): Boolean {
    val content = findPathContent(stateStore.snapshot(), normalizedPath)
    if (content == null || !content.isOpen) {
      return warmState.removePathSnapshot(normalizedPath)
    }
    if (!content.canRewriteWarmSnapshot()) {
      return false
    }
    val unavailableSourceKeys = unavailableSourceKeysSnapshot()
    val visibleThreads = removeRowsOwnedBySources(content.threads, unavailableSourceKeys)
    val current = warmState.getPathSnapshot(normalizedPath)
    if (
      current != null &&
      current.threads == visibleThreads &&
      current.agentIdLoadStates == content.agentIdLoadStates &&
      current.agentIdsWithUnknownThreadCount == content.agentIdsWithUnknownThreadCount
    ) {
      return false
    }
    return warmState.setPathSnapshot(
      path = normalizedPath,
      snapshot = AgentThreadWarmPathSnapshot(
        threads = visibleThreads,
        agentIdLoadStates = content.agentIdLoadStates,
        agentIdsWithUnknownThreadCount = content.agentIdsWithUnknownThreadCount,
        updatedAt = System.currentTimeMillis(),
      ),
    )
  }

  /**
   * Paths are normalized and deduplicated first, so each path is synced once even if it was passed
   * in two spellings.
   */
  fun syncWarmSnapshotsFromRuntime(paths: Iterable<String>): Boolean {
    var changed = false
    paths.mapTo(LinkedHashSet(), ::normalizeAirPath).forEach { path ->
      changed = syncWarmSnapshotFromRuntimePath(path) || changed
    }
    return changed
  }

  /**
   * The runtime row must match agent, launch target and id and come from an available source. If
   * none matches, the warm row for that identity is removed instead of upserted.
   */
  fun syncWarmThreadIdentityFromRuntime(path: String, agentId: AgentId, launchTargetId: AgentLaunchTargetId, threadId: String): Boolean {
    return updateWarmPathAfterCommit(path) { normalizedPath ->
      val unavailableSourceKeys = unavailableSourceKeysSnapshot()
      val runtimeThread = findPathContent(stateStore.snapshot(), normalizedPath)?.threads
        ?.firstOrNull { thread ->
          thread.agentId == agentId &&
          thread.launchTargetId == launchTargetId &&
          thread.id == threadId &&
          thread.sourceKey !in unavailableSourceKeys
        }
      syncWarmThreadIdentityFromRuntimeLocked(
        normalizedPath = normalizedPath,
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
        runtimeThread = runtimeThread,
      )
    }
  }

  /**
   * Reports true if any of the per-id syncs changed the warm snapshot.
   */
  fun syncWarmThreadIdentitiesFromRuntime(path: String, sourceKey: AgentThreadSourceKey, threadIds: Collection<String>): Boolean {
    var changed = false
    threadIds.forEach { threadId ->
      changed = syncWarmThreadIdentityFromRuntime(
        path = path,
        agentId = sourceKey.agentId,
        launchTargetId = sourceKey.launchTargetId,
        threadId = threadId,
      ) || changed
    }
    return changed
  }

  /**
   * A SubAgent target resyncs its parent thread's warm row, since that is the row identified by
   * parentThreadId.
   */
  private fun syncWarmTargetIdentityFromRuntime(target: ArchiveThreadTarget): Boolean {
    val path = target.workspaceId.toLegacySourceProjectPath()
    return when (target) {
      is ArchiveThreadTarget.Thread -> syncWarmThreadIdentityFromRuntime(
        path = path,
        agentId = target.agentId,
        launchTargetId = target.launchTargetId,
        threadId = target.threadId,
      )
      is ArchiveThreadTarget.SubAgent -> syncWarmThreadIdentityFromRuntime(
        path = path,
        agentId = target.agentId,
        launchTargetId = target.launchTargetId,
        threadId = target.parentThreadId,
      )
    }
  }

  /**
   * Serializes warm updates per normalized path. Control-flow exceptions are rethrown; any other
   * failure is logged and reported as false, so a warm-cache error never fails the runtime write
   * that already committed.
   */
  private fun updateWarmPathAfterCommit(path: String, update: (String) -> Boolean): Boolean {
    val normalized = normalizeAirPath(path)
    return synchronized(warmPathLock(normalized)) {
      runCatching {
        update(normalized)
      }.onFailure { error ->
        rethrowControlFlowException(error)
        LOG.warn("Failed to update Agent Sessions warm cache for $normalized", error)
      }.getOrDefault(false)
    }
  }

  /**
   * Creates the monitor lazily; the guard ensures two callers for one path get the same object.
   */
  private fun warmPathLock(normalizedPath: String): Any {
    return synchronized(warmPathLocksGuard) {
      warmPathLocks.getOrPut(normalizedPath) { Any() }
    }
  }

  /**
   * One volatile read, so the caller works with a single consistent set for the whole sync.
   */
  private fun unavailableSourceKeysSnapshot(): Set<AgentThreadSourceKey> {
    val unavailableSourceKeys = unavailableSourceKeys
    return unavailableSourceKeys
  }

  /**
   * A null runtimeThread removes that identity from the current snapshot and is a no-op when there
   * is no snapshot. Otherwise the row is upserted, and a new snapshot holding just that row is
   * created when none exists.
   */
  private fun syncWarmThreadIdentityFromRuntimeLocked(
    normalizedPath: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    runtimeThread: AgentThread?,
  ): Boolean {
    val current = warmState.getPathSnapshot(normalizedPath)
    if (runtimeThread == null) {
      if (current == null) {
        return false
      }
      val updatedThreads = removeThreadIdentity(current.threads, agentId, launchTargetId, threadId)
      if (updatedThreads == current.threads) {
        return false
      }
      return warmState.setPathSnapshot(
        path = normalizedPath,
        snapshot = current.copy(threads = updatedThreads, updatedAt = System.currentTimeMillis()),
      )
    }

    val baseThreads = current?.threads ?: emptyList()
    val updatedThreads = upsertWarmThread(baseThreads, runtimeThread)
    return warmState.setPathSnapshot(
      path = normalizedPath,
      snapshot = current?.copy(threads = updatedThreads, updatedAt = System.currentTimeMillis())
        ?: AgentThreadWarmPathSnapshot(
          threads = updatedThreads,
          updatedAt = System.currentTimeMillis(),
        ),
    )
  }

  /**
   * Visits every warm path, each under its own lock. Identity comparison means only paths where
   * rows were actually removed are rewritten.
   */
  private fun removeWarmRowsOwnedBySources(sourceKeys: Set<AgentThreadSourceKey>): Boolean {
    var changed = false
    warmState.pathSnapshotPaths().forEach { pathLiteral ->
      changed = updateWarmPathAfterCommit(pathLiteral) { normalizedPath ->
        val current = warmState.getPathSnapshot(normalizedPath) ?: return@updateWarmPathAfterCommit false
        val updatedThreads = removeRowsOwnedBySources(current.threads, sourceKeys)
        if (updatedThreads === current.threads) {
          return@updateWarmPathAfterCommit false
        }
        warmState.setPathSnapshot(
          path = normalizedPath,
          snapshot = current.copy(threads = updatedThreads, updatedAt = System.currentTimeMillis()),
        )
      } || changed
    }
    return changed
  }

  /**
   * Returns true only if the source was available and the runtime rows at the normalized path
   * changed. The warm row is synced only in that case.
   */
  fun upsertCreatedThread(path: String, thread: AgentThread): Boolean {
    val normalizedPath = normalizeAirPath(path)
    var runtimeChanged = false
    val changed = writeSourceRow(thread) {
      runtimeChanged = updateThreadsAtPath(normalizedPath) { threads ->
        upsertCreatedThread(threads, thread)
      }
      runtimeChanged
    }
    if (changed && runtimeChanged) {
      syncWarmThreadIdentityFromRuntime(
        path = normalizedPath,
        agentId = thread.agentId,
        launchTargetId = thread.launchTargetId,
        threadId = thread.id,
      )
    }
    return changed
  }

  fun findArchiveNotificationLabel(target: ArchiveThreadTarget): String? {
    return findWorkspaceContent(stateStore.snapshot(), target.workspaceId)
      ?.threads
      ?.resolveArchiveNotificationLabel(target)
  }

  /**
   * Falls back to the legacy source path when the store has no directory for the workspace.
   */
  fun findProviderProjectDirectory(workspaceId: SessionWorkspaceId): String {
    return stateStore.findProjectDirectory(workspaceId) ?: workspaceId.toLegacySourceProjectPath()
  }

  fun findArchivedTargetThread(target: ArchiveThreadTarget): AgentThread? {
    return findWorkspaceContent(stateStore.snapshot(), target.workspaceId)
      ?.threads
      ?.resolveArchivedTargetThread(target)
  }

  /**
   * The source key is built from the target's agent and launch target. The warm row is resynced
   * only when the runtime changed.
   */
  fun removeArchivedTarget(target: ArchiveThreadTarget): Boolean {
    stateStore.invalidateSessionDiscovery(
      listOf(agentSessionDiscoveryScope(workspaceId = target.workspaceId, agentId = target.agentId)),
    )
    val changed = writeSource(AgentThreadSourceKey(agentId = target.agentId, launchTargetId = target.launchTargetId)) {
      updateThreadsAtWorkspaceId(target.workspaceId) { threads ->
        removeArchivedTarget(threads, target)
      }
    }
    if (changed) {
      syncWarmTargetIdentityFromRuntime(target)
    }
    return changed
  }

  /**
   * The path is rebuilt from the workspace id derived from it, so the warm sync uses the same key
   * as workspace-id based writes.
   */
  fun restoreArchivedThread(path: String, thread: AgentThread): Boolean {
    val workspaceId = sessionWorkspaceIdFromBackendPath(path)
    val normalizedPath = workspaceId.toLegacySourceProjectPath()
    stateStore.invalidateSessionDiscovery(
      listOf(agentSessionDiscoveryScope(workspaceId = workspaceId, agentId = thread.agentId)),
    )
    val changed = writeSourceRow(thread) {
      updateThreadsAtWorkspaceId(workspaceId) { threads ->
        restoreArchivedThread(threads, thread)
      }
    }
    if (changed) {
      syncWarmThreadIdentityFromRuntime(
        path = normalizedPath,
        agentId = thread.agentId,
        launchTargetId = thread.launchTargetId,
        threadId = thread.id,
      )
    }
    return changed
  }

  /**
   * The same write-then-sync pattern is applied to a single identity; observedOccurrence is passed
   * through unchanged.
   */
  fun markThreadAsRead(
    path: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    updatedAt: Long,
    observedOccurrence: AgentSessionActivityOccurrence? = null,
  ): Boolean {
    val normalizedPath = normalizeAirPath(path)
    val changed = writeSource(AgentThreadSourceKey(agentId = agentId, launchTargetId = launchTargetId)) {
      updateThreadsAtPath(normalizedPath) { threads ->
        markThreadAsRead(
          threads = threads,
          agentId = agentId,
          launchTargetId = launchTargetId,
          threadId = threadId,
          readAt = updatedAt,
          observedOccurrence = observedOccurrence,
        )
      }
    }
    if (changed) {
      syncWarmThreadIdentityFromRuntime(
        path = normalizedPath,
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
      )
    }
    return changed
  }

  fun markThreadAsUnread(
    path: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    updatedAt: Long,
  ): Boolean {
    val normalizedPath = normalizeAirPath(path)
    val changed = writeSource(AgentThreadSourceKey(agentId = agentId, launchTargetId = launchTargetId)) {
      updateThreadsAtPath(normalizedPath) { threads ->
        markThreadAsUnread(
          threads = threads,
          agentId = agentId,
          launchTargetId = launchTargetId,
          threadId = threadId,
          updatedAt = updatedAt,
        )
      }
    }
    if (changed) {
      syncWarmThreadIdentityFromRuntime(
        path = normalizedPath,
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
      )
    }
    return changed
  }

  /**
   * After a change, every thread id in the map is resynced, including ids whose row did not
   * change.
   */
  fun updateThreadCosts(
    path: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    costUpdatesByThreadId: Map<String, ThreadCostUpdate>,
  ): Boolean {
    val normalizedPath = normalizeAirPath(path)
    val changed = writeSource(AgentThreadSourceKey(agentId = agentId, launchTargetId = launchTargetId)) {
      updateThreadsAtPath(normalizedPath) { threads ->
        updateThreadCosts(
          threads = threads,
          agentId = agentId,
          launchTargetId = launchTargetId,
          costUpdatesByThreadId = costUpdatesByThreadId,
        )
      }
    }
    if (changed) {
      costUpdatesByThreadId.keys.forEach { threadId ->
        syncWarmThreadIdentityFromRuntime(
          path = normalizedPath,
          agentId = agentId,
          launchTargetId = launchTargetId,
          threadId = threadId,
        )
      }
    }
    return changed
  }

  /**
   * Matches by exact path, so callers must pass a path that is already normalized.
   */
  private fun updateThreadsAtPath(
    normalizedPath: String,
    updateThreads: (List<AgentThread>) -> List<AgentThread>,
  ): Boolean {
    return updateThreadsMatchingContent(
      matchesContent = { content -> content.path == normalizedPath },
      updateThreads = updateThreads,
    )
  }

  private fun updateThreadsAtWorkspaceId(
    workspaceId: SessionWorkspaceId,
    updateThreads: (List<AgentThread>) -> List<AgentThread>,
  ): Boolean {
    return updateThreadsMatchingContent(
      matchesContent = { content -> content.workspaceId == workspaceId },
      updateThreads = updateThreads,
    )
  }

  /**
   * A project and any of its worktrees can match independently, and each matching one is updated.
   * Lists equal to the old ones count as no change, so updatedAt stays put. The flag is reset
   * inside the lambda so it reflects only the last state computed.
   */
  private fun updateThreadsMatchingContent(
    matchesContent: (AgentWorkspaceThreads) -> Boolean,
    updateThreads: (List<AgentThread>) -> List<AgentThread>,
  ): Boolean {
    var changed = false
    stateStore.updateAndPublishSessionChanges { state ->
      changed = false
      val updatedProjects = state.projects.map { project ->
        val projectThreadsUpdated = if (!matchesContent(project)) {
          project
        }
        else {
          val updatedThreads = updateThreads(project.threads)
          if (updatedThreads == project.threads) {
            project
          }
          else {
            changed = true
            project.copy(threads = updatedThreads)
          }
        }
        val updatedWorktrees = projectThreadsUpdated.worktrees.map { worktree ->
          if (!matchesContent(worktree)) {
            return@map worktree
          }
          val updatedThreads = updateThreads(worktree.threads)
          if (updatedThreads == worktree.threads) {
            return@map worktree
          }
          changed = true
          worktree.copy(threads = updatedThreads)
        }
        if (updatedWorktrees == projectThreadsUpdated.worktrees) {
          projectThreadsUpdated
        }
        else {
          projectThreadsUpdated.copy(worktrees = updatedWorktrees)
        }
      }
      if (!changed) {
        state
      }
      else {
        state.copy(
          projects = updatedProjects,
          updatedAt = System.currentTimeMillis(),
        )
      }
    }
    return changed
  }

  private fun writeSourceRow(thread: AgentThread, write: () -> Boolean): Boolean {
    return writeSource(thread.sourceKey, write)
  }

  /**
   * Each removed entry first drops rows that have a blank agentSessionId and match its agent,
   * launch target and session id. Projections are then split into restored and live updates, and
   * both the original and the reduced lists go to applyRestoredSessionRowUpdates.
   */
  private fun applyRestoredSessionReplacement(
    sessions: List<AgentThread>,
    replacement: RestoredSessionPublicationReplacement,
  ): List<AgentThread> {
    return replacement.removed.fold(sessions) { acc, removed ->
      acc.filterNot { thread ->
        thread.agentSessionId.isNullOrBlank() &&
        thread.agentId == removed.agentId &&
        thread.launchTargetId == removed.launchTargetId &&
        thread.id == removed.sessionId
      }
    }.let { base ->
      val restoredUpdates = mutableListOf<AgentThread>()
      val threads = mutableListOf<AgentThread>()
      replacement.publications.forEach { publication ->
        val projected = createdSessionPublications.sessionForProjection(publication.token) ?: return@forEach
        if (publication.restored) {
          restoredUpdates += projected
        }
        else {
          threads += projected
        }
      }
      applyRestoredSessionRowUpdates(
        currentSessions = sessions,
        base = base,
        restoredUpdates = restoredUpdates,
        liveUpdates = threads,
      )
    }
  }

  /**
   * True only when the source was available and write reported a change.
   */
  private fun writeSource(sourceKey: AgentThreadSourceKey, write: () -> Boolean): Boolean {
    var changed = false
    val executed = withAvailableSource(sourceKey) {
      changed = write()
    }
    return executed && changed
  }

  /**
   * Invalidates the store's pending updates, so a projection computed before this point is not
   * committed.
   */
  private fun invalidateInFlightCreatedSessionProjection() {
    stateStore.invalidatePendingUpdates()
  }
}
