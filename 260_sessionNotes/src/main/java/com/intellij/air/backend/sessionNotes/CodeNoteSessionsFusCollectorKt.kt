/*
 * Converts the shared session change source into the attach source that telemetry records. Also
 * looks up a session's telemetry id in the replica service.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.sessionNotes.CodeNoteSessionChangeSource
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<CodeNoteSessionsFusCollector>()

/**
 * Returns default when the receiver is null or TREE_DETACH. For example,
 * TREE_DETACH.attachSource(NEW_SESSION_LAUNCH) returns NEW_SESSION_LAUNCH.
 */
fun CodeNoteSessionChangeSource?.attachSource(default: CodeNoteAttachSource): CodeNoteAttachSource {
  return attachSourceOrNull() ?: default
}

fun CodeNoteSessionChangeSource?.attachSourceOrNull(): CodeNoteAttachSource? {
  // This when has no else branch, so any new enum constant must be mapped here before the code
  // compiles.
  return when (this) {
    CodeNoteSessionChangeSource.TREE_ATTACH -> CodeNoteAttachSource.TREE_ATTACH
    CodeNoteSessionChangeSource.SUGGESTION_ATTACH_ALL -> CodeNoteAttachSource.SUGGESTION_ATTACH_ALL
    CodeNoteSessionChangeSource.NEW_SESSION_LAUNCH -> CodeNoteAttachSource.NEW_SESSION_LAUNCH
    CodeNoteSessionChangeSource.TREE_DETACH, null -> null
  }
}

/**
 * Returns null when the replica service has no telemetry id for the session.
 */
internal suspend fun replicaTelemetryId(session: LocalSessionIdentity): String? =
  StructuredSessionReplicaService.getInstance().telemetryId(session)?.value
