/*
 * Builds the worktree settings screen state from the session snapshot and the managed worktree
 * statuses. It adds per-worktree Git statuses and an auto-delete preview, both fetched from the
 * backend. Two derived flows and the final state are started eagerly in the given scope and merged
 * into one state flow. The setters only change in-memory flows; the derived flows then recompute.
 * Backend failures are logged and replaced with null or empty values, so the state keeps updating.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * The backend provider is invoked on every use, so each backend call first suspends to obtain the
 * instance.
 */
internal class AirWorktreeSettingsViewModel(
  private val scope: CoroutineScope,
  sessions: StateFlow<SessionsSnapshot>,
  statuses: StateFlow<List<ManagedWorktreeStatus>>,
  autoDeleteEnabled: Boolean = false,
  autoDeleteDays: Int = 30,
  private val backend: suspend () -> AirWorktreeBackendApi = { AirWorktreeBackendApi.getInstance() },
) {
  // Null days makes the cleanup preview empty without touching the enabled flag.
  data class AutoDeleteDraft(
    val enabled: Boolean,
    val days: Int?,
  )

  private val selectedProjectId = MutableStateFlow<SessionWorkspaceId?>(null)
  private val autoDeleteDraft = MutableStateFlow(AutoDeleteDraft(enabled = autoDeleteEnabled, days = autoDeleteDays))

  // transformLatest cancels the Git observations for the previous status list as soon as a new
  // list arrives. The map stays empty until the first emission.
  private val gitStatuses =
    statuses
      .transformLatest { observedStatuses -> emitAll(observeGitStatuses(observedStatuses)) }
      .stateIn(scope = scope, started = SharingStarted.Eagerly, initialValue = emptyMap())

  // The preview is reloaded whenever the draft, the sessions or the statuses change.
  private val automaticCleanupPreview =
    combine(autoDeleteDraft, sessions, statuses) { draft, _, _ -> draft }
      .transformLatest { draft -> emitAll(loadAutomaticCleanupPreview(draft)) }
      .stateIn(scope = scope, started = SharingStarted.Eagerly, initialValue = emptySet())

  // The initial value is computed synchronously from the current sessions and statuses, so
  // state.value is usable before any flow has emitted. Git statuses and the preview start empty.
  val state: StateFlow<AirWorktreeSettingsViewState> =
    combine(sessions, statuses, gitStatuses, selectedProjectId, automaticCleanupPreview) {
      snapshot,
      worktreeStatuses,
      gitBackendStatuses,
      selectedId,
      preview,
      ->
      createViewState(
        snapshot = snapshot,
        statuses = worktreeStatuses,
        gitStatuses = gitBackendStatuses,
        selectedProjectId = selectedId,
        automaticCleanupPreview = preview,
      )
    }
      .stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue =
          createViewState(
            snapshot = sessions.value,
            statuses = statuses.value,
            gitStatuses = emptyMap(),
            selectedProjectId = selectedProjectId.value,
            automaticCleanupPreview = emptySet(),
          ),
      )

  // An id that matches no visible project is kept but ignored: createViewState then falls back to
  // the first project.
  fun selectProject(projectId: SessionWorkspaceId) {
    selectedProjectId.value = projectId
  }

  fun setAutoDeleteEnabled(enabled: Boolean) {
    autoDeleteDraft.value = autoDeleteDraft.value.copy(enabled = enabled)
  }

  fun setAutoDeleteDays(days: Int?) {
    autoDeleteDraft.value = autoDeleteDraft.value.copy(days = days)
  }

  // The branch is chosen from the state at the moment the coroutine runs, not when this is called.
  fun removeWorktree(worktree: WorktreeWorkspace) {
    scope.launch {
      try {
        val ownedStatus = state.value.managedStatus(worktree)
        // Without a managed status the worktree is removed by its workspace id; otherwise it is
        // removed by its managed id.
        if (ownedStatus == null) {
          backend().removeExternalFromDisk(worktree.id)
        }
        else {
          backend().removeFromDisk(ownedStatus.id)
        }
      }
      catch (t: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown first, so only real failures
        // reach the log.
        rethrowControlFlowException(t)
        LOG.warn("Cannot remove worktree from disk: workspace=${worktree.id.value}", t)
      }
    }
  }

  private fun observeGitStatuses(
    statuses: List<ManagedWorktreeStatus>,
  ): Flow<Map<ManagedWorktreeId, AirWorktreeSettingsGitStatus?>> {
    // Only materialized worktrees attached to a session have a Git status to observe.
    val statusFlows = statuses.mapNotNull { status ->
      val session = status.session
      if (session == null || status.lifecycle != ManagedWorktreeLifecycle.MATERIALIZED) return@mapNotNull null
      observeGitStatus(id = status.id, session = session)
    }
    // Combining an empty list of flows would never emit, so an explicit empty map is needed here.
    if (statusFlows.isEmpty()) return flowOf(emptyMap())
    // With two materialized statuses A and B, the first emission is {A=null, B=null}, driven by
    // onStart. Each entry then updates as its banner arrives.
    return combine(statusFlows) { pairs -> pairs.toMap() }
  }

  private fun observeGitStatus(
    id: ManagedWorktreeId,
    session: AirWorktreeSessionCoordinate,
  ): Flow<Pair<ManagedWorktreeId, AirWorktreeSettingsGitStatus?>> =
    flow<AirWorktreeSessionBannerData?> {
      durable {
        emitAll(backend().observeSessionBanner(session))
      }
    }.map { data ->
      id to data?.toSettingsGitStatus()
    }.onStart {
      // The null start value lets the combined map emit at once, instead of waiting for every
      // banner stream.
      emit(id to null)
    }.catch { error ->
      rethrowControlFlowException(error)
      LOG.warn("Cannot observe the Git status for managed AIR worktree: id=${id.value}", error)
      // After a failure the entry stays null and this stream completes, while combine keeps
      // emitting for the others.
      emit(id to null)
    }

  private fun loadAutomaticCleanupPreview(draft: AutoDeleteDraft): Flow<Set<ManagedWorktreeId>> {
    val days = draft.days
    // A disabled draft or missing days skips the backend call entirely.
    if (!draft.enabled || days == null) return flowOf(emptySet())
    return flow {
      // A single load per draft; a newer draft cancels a load that is still running.
      emit(backend().automaticCleanupPreview(days).toSet())
    }.catch { error ->
      rethrowControlFlowException(error)
      LOG.warn("Cannot load the automatic cleanup preview for AIR worktrees", error)
      emit(emptySet())
    }
  }

  companion object {
    private val LOG = logger<AirWorktreeSettingsViewModel>()

    fun createViewState(
      snapshot: SessionsSnapshot,
      statuses: List<ManagedWorktreeStatus>,
      gitStatuses: Map<ManagedWorktreeId, AirWorktreeSettingsGitStatus?>,
      selectedProjectId: SessionWorkspaceId?,
      automaticCleanupPreview: Set<ManagedWorktreeId>,
    ): AirWorktreeSettingsViewState {
      // Statuses whose path cannot be converted to a workspace id are dropped. If two statuses map
      // to the same id, the later one wins.
      val statusByWorkspace = statuses.mapNotNull { status -> status.worktreePath.toBackendSessionWorkspaceIdOrNull()?.let { it to status } }.toMap()
      // Dematerialized worktrees are hidden, and projects left without worktrees are dropped.
      val projects = snapshot.projects.mapNotNull { project ->
        val worktrees = project.worktrees.filter { worktree ->
          val lifecycle = statusByWorkspace[worktree.id]?.lifecycle
          // Worktrees with no managed status have a null lifecycle and so stay visible.
          lifecycle != ManagedWorktreeLifecycle.DEMATERIALIZED
        }
        if (worktrees.isEmpty()) return@mapNotNull null
        project.copy(worktrees = worktrees)
      }
      // With projects [P1, P2] and selection P2, P2 is chosen. With selection null or unknown, P1
      // is chosen. With no projects, the result is null.
      val selectedProject = projects.firstOrNull { project -> project.id == selectedProjectId } ?: projects.firstOrNull()
      return AirWorktreeSettingsViewState(
        projects,
        selectedProject,
        statusByWorkspace,
        gitStatuses.mapNotNull { (id, gitStatus) -> gitStatus?.let { id to it } }.toMap(),
        automaticCleanupPreview,
      )
    }
  }
}
