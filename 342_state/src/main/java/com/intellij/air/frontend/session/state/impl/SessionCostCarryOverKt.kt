/*
 * Helpers for cost carry-over: one indexes every session of a snapshot by id, and the other copies
 * a remembered cost onto a summary that lacks one.
 */
@file:JvmName("SessionCostCarryOverKt")

package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot

internal fun sessionsById(sessionsSnapshot: SessionsSnapshot): Map<SessionId, SessionSummary> {
  return sessionsSnapshot.workspaces()
    .flatMap { workspace: SessionWorkspace -> workspace.sessions.asSequence() }
    .associateBy(SessionSummary::id)
}

internal fun SessionSummary.withLastKnownCostFrom(existing: SessionSummary): SessionSummary {
  return if (cost == null && existing.cost != null) {
    copy(cost = existing.cost)
  }
  else {
    this
  }
}
