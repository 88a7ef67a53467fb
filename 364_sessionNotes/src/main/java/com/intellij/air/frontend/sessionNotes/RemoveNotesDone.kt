/*
 * A suspend callback that, when invoked, sends a single remove request carrying all given finding
 * pointers with the service's project id, and returns the Boolean that removeNotes reports.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesRemoveRequest
import com.intellij.platform.project.projectId

internal class RemoveNotesDone(
    private val service: AgentSessionsCodeNotesServiceImpl,
    private val pointers: List<FindingPointer>,
) : suspend () -> Boolean {
  override suspend fun invoke(): Boolean {
    val api = service.notesApi()
    val request = WorkingCopyNotesRemoveRequest(service.project.projectId(), pointers)
    return api.removeNotes(request)
  }
}
