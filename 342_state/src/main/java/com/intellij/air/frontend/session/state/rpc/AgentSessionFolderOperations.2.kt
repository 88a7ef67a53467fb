/*
 * Converts folder data between the shared session API types and the frontend state types. Incoming
 * folders become SessionFolder values, and a blank id drops the folder. Folder statuses map
 * one-to-one in both directions. A SessionId becomes the thread reference the API expects.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionFolderStatus
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.session.AgentSessionFolderStatus
import com.intellij.air.shared.session.AgentSessionFolderThreadRef
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<AgentSessionFolderOperations>()

/**
 * Returns null when the id is blank after trimming. Every other field is copied across, with the
 * status mapped.
 */
internal fun AgentSessionFolder.toSessionFolder(): SessionFolder? {
  val normalizedId = id.toSessionFolderIdOrNull() ?: return null
  return SessionFolder(
    id = normalizedId,
    workspaceId = workspaceId,
    name = name,
    status = status.toSessionFolderStatus(),
    metadata = metadata,
    createdAt = createdAt,
    updatedAt = updatedAt,
  )
}

/**
 * Trims surrounding whitespace first, so " f1 " becomes SessionFolderId("f1"), while "   " or ""
 * gives null.
 */
private fun String.toSessionFolderIdOrNull(): SessionFolderId? {
  return trim().takeIf { it.isNotEmpty() }?.let(::SessionFolderId)
}

/**
 * The exhaustive when means a new API status value fails compilation here until it is mapped.
 */
private fun AgentSessionFolderStatus.toSessionFolderStatus(): SessionFolderStatus {
  return when (this) {
    AgentSessionFolderStatus.IN_PROGRESS -> SessionFolderStatus.IN_PROGRESS
    AgentSessionFolderStatus.DONE -> SessionFolderStatus.DONE
  }
}

/**
 * The reverse of the incoming status mapping, with the same exhaustiveness.
 */
internal fun SessionFolderStatus.toApiStatus(): AgentSessionFolderStatus {
  return when (this) {
    SessionFolderStatus.IN_PROGRESS -> AgentSessionFolderStatus.IN_PROGRESS
    SessionFolderStatus.DONE -> AgentSessionFolderStatus.DONE
  }
}

/**
 * The session's providerSessionId is sent as the API threadId. The other three identifying fields
 * pass through unchanged.
 */
internal fun SessionId.toSessionFolderThreadRef(): AgentSessionFolderThreadRef {
  return AgentSessionFolderThreadRef(
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = providerSessionId,
  )
}
