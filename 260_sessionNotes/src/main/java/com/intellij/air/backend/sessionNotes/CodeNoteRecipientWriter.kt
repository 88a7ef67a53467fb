package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade

/**
 * Writes recipient changes (attach, deliver, detach) to notes, each through its own parent,
 * and reports telemetry only for the notes whose write actually took effect.
 */
class CodeNoteRecipientWriter(
  private val notes: CodeNotesFacade,
  private val telemetry: CodeNoteSessionsTelemetry,
) {
  /**
   * Returns only the targets whose write took effect, in input order. A null source still writes
   * but skips telemetry.
   */
  suspend fun attach(source: CodeNoteAttachSource?, recipient: CodeNoteRecipient, targets: List<OwnedFinding>, what: String): List<OwnedFinding> {
    val attached = targets.filter { writeNote(notes, it.parent, CodeNoteAction.SetRecipient(it.finding.id, recipient), describe(what, it)) }
    if (source != null) {
      telemetry.attached(source, recipient, attached.map { it.finding.id })
    }
    return attached
  }

  suspend fun deliver(source: CodeNoteAttachSource?, recipient: CodeNoteRecipient, targets: List<OwnedFinding>, what: String): List<OwnedFinding> {
    val posted = targets.filter { writeNote(notes, it.parent, CodeNoteAction.MarkSent(it.finding.id, recipient), describe(what, it)) }
    if (source != null) {
      // Delivering a note that had no recipient yet attaches it implicitly;
      // report that attach for those notes only.
      telemetry.attached(source, recipient, posted.filter { it.finding.recipient == null }.map { it.finding.id })
    }
    return posted
  }

  suspend fun detach(source: CodeNoteDetachSource, targets: List<OwnedFinding>, what: String): List<OwnedFinding> {
    // Unlike attach and deliver, detach always reports, because its source is required. Grouping
    // by each note's recipient happens in reportDetached.
    val released = targets.filter { writeNote(notes, it.parent, CodeNoteAction.SetRecipient(it.finding.id, null), describe(what, it)) }
    reportDetached(telemetry, source, released)
    return released
  }

  /**
   * Builds the label passed to writeNote. For example, what "Attach", id n1 and parent p2 give
   * "Attach note 'n1' of p2".
   */
  private fun describe(what: String, owned: OwnedFinding): String =
    "$what note '${owned.finding.id}' of ${owned.parent.parentId}"
}
