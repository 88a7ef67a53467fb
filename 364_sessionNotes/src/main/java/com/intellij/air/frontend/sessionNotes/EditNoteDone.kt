/*
 * A suspend callback that, when invoked, builds an edit request for one note under its parent,
 * carrying the new text and the service's project id, and returns the Boolean that editNote
 * reports.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteEditRequest
import com.intellij.platform.project.projectId

internal class EditNoteDone(
    private val service: AgentSessionsCodeNotesServiceImpl,
    private val parent: CodeNoteParentRef,
    private val note: AgentSessionsCodeNoteRef,
    private val text: String,
) : suspend () -> Boolean {
  override suspend fun invoke(): Boolean {
    val api = service.notesApi()
    val request = WorkingCopyNoteEditRequest(service.project.projectId(), parent, note.id, text)
    return api.editNote(request)
  }
}
