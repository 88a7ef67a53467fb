/*
 * Decides which agent threads count as live sessions for changed-files tracking, and turns the set
 * of presented sessions into a stream of ticks. Every check builds its session key the same way,
 * from the binding's project directory and the thread id, so a thread always maps to one ref. The
 * admission lambda combines runtime existence, retention presentation and whether the tree path
 * has a changes owner. The tick flow recomputes the presented set from threads state and
 * presentation predicates, then listens to each session's adapter presentation state.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.service.resolveWorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.shared.core.isWorking

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

internal fun isLiveChangedFilesSession(
  binding: WorkspaceBinding,
  thread: AgentThread,
  runtimeExists: (SessionRef, AgentThread) -> Boolean,
  isPresented: (SessionRef) -> Boolean,
  requiresPresentation: Boolean = false,
): Boolean {
  val ref = changedFilesSessionRef(binding, thread)
  // With no runtime, the thread is rejected even if it is presented or working.
  if (!runtimeExists(ref, thread)) return false
  // Parsed as presented OR (NOT requiresPresentation AND working). With requiresPresentation true
  // and the thread not presented, a working thread is rejected; with it false, working alone is
  // enough.
  return isPresented(ref) || !requiresPresentation && isWorking(thread.activity)
}

internal fun changedFilesSessionRef(binding: WorkspaceBinding, thread: AgentThread): SessionRef {
  return SessionRef(
    logPathKey = SessionLogPathKey.ofProjectDirectory(binding.projectDirectory),
    sessionId = thread.id,
  )
}

internal fun presentedRuntimeSessions(
  state: AgentThreadsState,
  requiresPresentation: (String) -> Boolean = ::requiresSessionPresentation,
  isPresented: (SessionRef) -> Boolean,
): Set<PresentedRuntimeSession> {
  // A linked set keeps collection order, so each project's sessions come before its worktrees'
  // sessions.
  val sessions = LinkedHashSet<PresentedRuntimeSession>()

  fun collect(workspace: AgentWorkspaceThreads) {
    // Open workspaces are only collected when their tree path requires session presentation.
    val applicablePresentation = when {
      workspace.isOpen -> requiresPresentation(workspace.path)
      else -> true
    }
    if (applicablePresentation) {
      val binding = resolveWorkspaceBinding(workspace.path, workspace.projectDirectory)
      workspace.threads.forEach { thread ->
        if (!thread.archived) {
          val ref = changedFilesSessionRef(binding, thread)
          if (isPresented(ref)) {
            sessions += PresentedRuntimeSession(
              ref = ref,
              launchTargetId = thread.launchTargetId,
            )
          }
        }
      }
    }
  }

  state.projects.forEach { repository ->
    collect(repository)
    repository.worktrees.forEach(::collect)
  }
  return sessions
}

internal fun presentedRuntimeTicks(
  presentations: Flow<(SessionRef) -> Boolean>,
  threadsStates: Flow<AgentThreadsState>,
  presentationState: (PresentedRuntimeSession) -> Flow<*>? = { session ->
    AgentSessionRuntimeAdapters.resolvedOrNull(session.launchTargetId)?.presentationState(session.ref)
  },
): Flow<Unit> {
  // Re-runs whenever either input emits. The per-emission presentation predicate is applied to the
  // latest threads state.
  return combine(presentations, threadsStates) { isPresented, state ->
    presentedRuntimeSessions(state, isPresented = isPresented)
  }
    .distinctUntilChanged()
    .transformLatest { sessions ->
      emitAll(sessions.mapNotNull(presentationState).merge())
    }
    .map { }
}

internal fun liveSessionWorkspaceAdmission(
  retention: AgentSessionRuntimeRetention,
): ChangedFilesWorkspaceAdmission {
  return LiveSessionWorkspaceAdmission { binding, thread ->
    isLiveChangedFilesSession(
      binding = binding,
      thread = thread,
      runtimeExists = { ref, row ->
        row.outlivesIdeExit || AgentSessionRuntimeAdapters.resolvedOrNull(
          row.launchTargetId,
        )?.handles(ref) == true
      },
      isPresented = retention::isPresented,
      requiresPresentation = requiresSessionPresentation(binding.treePath),
    )
  }
}

/**
 * A path requires presentation exactly when some integration claims ownership of its changes.
 */
private fun requiresSessionPresentation(treePath: String): Boolean {
  return AgentSessionWorkspaceIntegration.changesOwner(treePath) != null
}
