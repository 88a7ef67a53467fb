package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.service.AgentSessionLiveRuntimeStateService
import com.intellij.air.backend.session.runtime.service.resolveWorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isWorking
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

/**
 * Null means no session owns the workspace's changes, which the default isOwned treats as not
 * owned.
 */
fun changesOwnerOf(workspaceId: SessionWorkspaceId): AgentSessionAddress? =
  AgentSessionWorkspaceIntegration.changesOwner(workspaceId.value)

/**
 * True when this thread is the session addressed by [owner].
 */
internal fun AgentThread.isOwner(owner: AgentSessionAddress): Boolean =
  id == owner.sessionId && agentId == owner.agentId &&
  launchTargetId == owner.launchTargetId

/**
 * A session anchors its changed-files token while its runtime exists and it is either presented or still working.
 */
internal fun isLiveChangedFilesSession(
  binding: WorkspaceBinding,
  thread: AgentThread,
  runtimeExists: (SessionRef, AgentThread) -> Boolean,
  isPresented: (SessionRef) -> Boolean,
): Boolean {
  val sessionRef = changedFilesSessionRef(binding, thread)
  // Without a runtime, neither presentation nor activity makes the session live.
  if (!runtimeExists(sessionRef, thread)) return false
  return isPresented(sessionRef) || isWorking(thread.activity)
}

/**
 * The live token owner must be presented and either shown or still backed by an existing runtime. Unlike
 * [isLiveChangedFilesSession], a working thread that is not presented does not own the token.
 */
internal fun isLiveChangedFilesOwner(
  binding: WorkspaceBinding,
  thread: AgentThread,
  runtimeExists: (SessionRef, AgentThread) -> Boolean,
  isPresented: (SessionRef) -> Boolean,
  isShown: (SessionRef) -> Boolean,
): Boolean {
  val sessionRef = changedFilesSessionRef(binding, thread)
  // When shown, the runtime check is skipped, so a shown session owns the token even without a
  // runtime.
  return isPresented(sessionRef) && (isShown(sessionRef) || runtimeExists(sessionRef, thread))
}

internal fun changedFilesSessionRef(binding: WorkspaceBinding, thread: AgentThread): SessionRef {
  return SessionRef(
    SessionLogPathKey.ofProjectDirectory(binding.projectDirectory),
    thread.id,
  )
}

/**
 * Builds the admission that treats a session as live from the presentation state in [retention] and the runtimes known
 * to [liveRuntimeState] or handled by the session's runtime adapter.
 */
internal fun liveSessionWorkspaceAdmission(
  retention: AgentSessionRuntimeRetention,
  liveRuntimeState: AgentSessionLiveRuntimeStateService,
): ChangedFilesWorkspaceAdmission {
  // A runtime counts as existing if it outlives IDE exit or the session's adapter handles it. An
  // unresolved adapter yields false.
  val runtimeExists: (SessionRef, AgentThread) -> Boolean = { ref, row ->
    liveRuntimeState.outlivesIdeExit(row.localIdentity) ||
    AgentSessionRuntimeAdapters.resolvedOrNull(row.launchTargetId)?.handles(ref) == true
  }
  return LiveSessionWorkspaceAdmission(
    isOwner = { binding, thread ->
      isLiveChangedFilesOwner(
        binding = binding,
        thread = thread,
        runtimeExists = runtimeExists,
        isPresented = retention::isPresented,
        isShown = retention::isShown,
      )
    },
    anchorsToken = { binding, thread ->
      isLiveChangedFilesSession(
        binding = binding,
        thread = thread,
        runtimeExists = runtimeExists,
        isPresented = retention::isPresented,
      )
    },
  )
}

/** Collects the non-archived sessions of the owned or closed workspaces in [state] that [isPresented] accepts. */
internal fun presentedRuntimeSessions(
  state: AgentThreadsState,
  isOwned: (SessionWorkspaceId) -> Boolean = { workspaceId -> changesOwnerOf(workspaceId) != null },
  isPresented: (SessionRef) -> Boolean,
): Set<PresentedRuntimeSession> {
  // Insertion order follows projects and then their worktrees. A ref seen twice is kept once.
  val sessions = LinkedHashSet<PresentedRuntimeSession>()
  fun collect(workspace: AgentWorkspaceThreads) {
    // Open workspaces are only collected when they are owned.
    if (workspace.isOpen() && !isOwned(workspace.workspaceId)) return
    // Workspaces whose binding cannot be resolved contribute no sessions.
    val binding = workspace.workspaceId.resolveWorkspaceBinding(workspace.projectDirectory) ?: return
    workspace.threads.filterNot { it.archived }.forEach { thread ->
      val ref = changedFilesSessionRef(binding, thread)
      if (isPresented(ref)) {
        sessions += PresentedRuntimeSession(ref, thread.launchTargetId)
      }
    }
  }
  // Worktrees pass through the same open/owned check as their project.
  for (project in state.projects) {
    collect(project)
    project.worktrees.forEach { collect(it) }
  }
  return sessions
}

/**
 * Emits a tick whenever the presentation state of any currently presented runtime session emits. The set of watched
 * sessions follows [presentations] and [threadsStates].
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun presentedRuntimeTicks(
  presentations: Flow<(SessionRef) -> Boolean>,
  threadsStates: Flow<AgentThreadsState>,
  presentationState: (PresentedRuntimeSession) -> Flow<*>? = { session ->
    AgentSessionRuntimeAdapters.resolvedOrNull(session.launchTargetId)
      ?.presentationState(session.ref)
  },
): Flow<Unit> {
  // Set equality ignores order, so watchers restart only when sessions are added or removed, not
  // on every state emission.
  val sessions = presentations
    .combine(threadsStates) { isPresented, state -> presentedRuntimeSessions(state, isPresented = isPresented) }
    .distinctUntilChanged()
  // transformLatest cancels the previous merged watch whenever the session set changes. Sessions
  // with no presentation state are skipped. An empty set emits no ticks until it changes.
  return sessions
    .transformLatest { presented -> emitAll(presented.mapNotNull(presentationState).merge()) }
    .map { }
}
