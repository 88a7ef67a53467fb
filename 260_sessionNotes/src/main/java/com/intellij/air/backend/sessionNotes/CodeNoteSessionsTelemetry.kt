/*
 * Reports notes attached to or detached from a recipient. DEFAULT looks up the application-level
 * scope service on every access and returns that service's single telemetry instance.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.openapi.components.service

interface CodeNoteSessionsTelemetry {
  fun attached(source: CodeNoteAttachSource, recipient: CodeNoteRecipient, noteIds: Collection<CodeNoteId>)

  fun detached(source: CodeNoteDetachSource, recipient: CodeNoteRecipient, noteIds: Collection<CodeNoteId>)

  companion object {
    val DEFAULT: CodeNoteSessionsTelemetry
      get() = service<CodeNoteSessionsTelemetryScope>()
                .telemetry
  }
}
