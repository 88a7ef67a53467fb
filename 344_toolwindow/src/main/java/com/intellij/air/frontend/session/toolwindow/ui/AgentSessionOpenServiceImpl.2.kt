/*
 * Extension helpers find and list the sessions a workspace can open. They gather sessions from
 * each workspace id that rowWorkspaceIds returns. A caller's id matches a session by either its
 * local identity or its provider id, and listed ids come newest first.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal fun SessionsSnapshot.findSessionRowId(sessionId: String, workspaceId: SessionWorkspaceId): SessionRowId? =
  openableSessions(workspaceId).firstOrNull { it.isNamedBy(sessionId) }?.rowId

/**
 * Sorting before distinct keeps each id at its most recent updatedAtMs position.
 */
internal fun SessionsSnapshot.sessionIds(workspaceId: SessionWorkspaceId): List<String> =
  openableSessions(workspaceId)
    .sortedByDescending { it.updatedAtMs }
    .map { it.launchSessionId }
    .distinct()
    .toList()

private fun SessionsSnapshot.openableSessions(workspaceId: SessionWorkspaceId) =
  rowWorkspaceIds(this, workspaceId).asSequence().flatMap { getWorkspace(it)?.sessions.orEmpty() }

private fun SessionSummary.isNamedBy(sessionId: String): Boolean =
  localSessionIdentity.isAddressedBy(sessionId) ||
  legacySessionId == sessionId

/**
 * Falls back to the local session id when the provider id is blank.
 */
private val SessionSummary.launchSessionId: String
  get() = legacySessionId.ifBlank { localSessionIdentity.localSessionId.value }

private val SessionSummary.legacySessionId: String
  get() = id.providerSessionId
