/*
 * Turns a worktree session's presence into a flow of commit-update signals. The first function
 * reports whether the session is presented in each retention snapshot, emitting only when that
 * answer changes. The second combines that answer with a change signal and emits the UI id while
 * the session is open, then emits null once and stops.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformWhile

internal fun worktreeSessionPresentation(
  session: AirWorktreeSessionCoordinate,
  retention: AgentSessionRuntimeRetention,
): Flow<Boolean> {
  val sessionRef = SessionRef(
    logPathKey = SessionLogPathKey.ofProjectDirectory(session.projectPath),
    sessionId = session.threadId,
  )
  return retention.snapshots
    .map { snapshot -> snapshot.isSessionPresented(sessionRef) }
    .distinctUntilChanged()
}

/**
 * The onStart seed lets combine fire as soon as presence is known, before any change arrives. For
 * example, presence true, true, false gives uiId, uiId, null and then completes, because
 * transformWhile emits the null before ending.
 */
internal fun worktreeCommitUpdates(
  uiId: String,
  presented: Flow<Boolean>,
  changes: Flow<Unit>,
): Flow<String?> =
  combine(presented, changes.onStart { emit(Unit) }) { open, _ -> if (open) uiId else null }
    .transformWhile { emit(it); it != null }
