package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reports attaching and detaching of code notes to FUS, one event per note.
 */
internal class FusCodeNoteSessionsTelemetry(
  private val telemetryId: suspend (LocalSessionIdentity) -> String?,
  private val scope: CoroutineScope,
) : CodeNoteSessionsTelemetry {

  private val lock = Any()

  /**
   * The last launched report job; the next report waits for it so that events keep their order.
   */
  private var last: Job? = null

  override fun attached(source: CodeNoteAttachSource, recipient: CodeNoteRecipient, noteIds: Collection<CodeNoteId>) {
    report(recipient, noteIds) { sessionId, noteId -> CodeNoteSessionsFusCollector.logAttached(source, sessionId, noteId) }
  }

  override fun detached(source: CodeNoteDetachSource, recipient: CodeNoteRecipient, noteIds: Collection<CodeNoteId>) {
    report(recipient, noteIds) { sessionId, noteId -> CodeNoteSessionsFusCollector.logDetached(source, sessionId, noteId) }
  }

  /**
   * Every note logs separately. The events are logged on the [scope], each report after the previous one.
   */
  private fun report(recipient: CodeNoteRecipient, noteIds: Collection<CodeNoteId>, log: (String?, CodeNoteId) -> Unit) {
    if (noteIds.isEmpty()) {
      return
    }
    // Copied now, so later changes to the caller's collection do not reach the launched job.
    val ids = noteIds.toList()
    // Reading and replacing last under one lock gives each report a distinct predecessor, so
    // concurrent calls still form a single chain.
    synchronized(lock) {
      val previous = last
      last = scope.launch {
        emit(previous, recipient, ids, log)
      }
    }
  }

  private suspend fun emit(previous: Job?, recipient: CodeNoteRecipient, ids: List<CodeNoteId>, log: (String?, CodeNoteId) -> Unit) {
    // join returns even when the previous job failed or was cancelled, so one broken report does
    // not block later ones.
    previous?.join()

    // Resolved once per report and shared by all its notes.
    val sessionId = sessionTelemetryId(recipient)
    try {
      ids.forEach { id -> log(sessionId, id) }
    }
    catch (e: Throwable) {
      // Cancellation still propagates; other failures are only logged, and the notes after the
      // failing one go unlogged.
      rethrowControlFlowException(e)
      LOG.warn("Cannot log a session change of code notes", e)
    }
  }

  /** The telemetry id of the recipient's session; null when the recipient has no session identity or the id cannot be read. */
  private suspend fun sessionTelemetryId(recipient: CodeNoteRecipient): String? {
    val identity = WorkingCopyNotes.recipientIdentity(recipient) ?: return null
    return try {
      telemetryId(identity)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Cannot read the telemetry id of the session of code notes", e)
      null
    }
  }
}
