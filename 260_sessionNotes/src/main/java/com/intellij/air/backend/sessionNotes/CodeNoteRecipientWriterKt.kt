@file:JvmName("CodeNoteRecipientWriterKt")

package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.OwnedFinding

/**
 * Reports one detach event per recipient, carrying the ids of the released notes
 * that had that recipient. Notes without a recipient are not reported.
 */
internal fun reportDetached(telemetry: CodeNoteSessionsTelemetry, source: CodeNoteDetachSource, released: List<OwnedFinding>) {
  // groupBy keeps the order in which recipients first appear, so events follow the order of
  // released. An empty list reports nothing.
  released.groupBy { it.finding.recipient }.forEach { (recipient, cleared) ->
    if (recipient != null) {
      telemetry.detached(source, recipient, cleared.map { it.finding.id })
    }
  }
}
