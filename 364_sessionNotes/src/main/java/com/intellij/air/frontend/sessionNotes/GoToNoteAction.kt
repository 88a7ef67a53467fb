/*
 * Navigates to a note in two stages: it first asks the reveal service to show the note's pointer,
 * and only if that service is null or returns false does it open the noted file through the notes
 * API, logging when that also fails.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteRevealService
import com.intellij.air.frontend.core.navigation.AirOpenGesture

internal class GoToNoteAction(
    private val parent: CodeNoteParentRef,
    private val note: AgentSessionsCodeNoteRef,
    private val service: AgentSessionsCodeNotesServiceImpl,
    private val gesture: AirOpenGesture?,
) {

  suspend fun run() {
    val pointer = FindingPointer(parent, note.id)
    val reveal = CodeNoteRevealService.getInstance()
    if (reveal != null) {
      // A null gesture stays null here, so the reveal service then gets no open gesture.
      val openGesture = gesture?.let { AirCodeNoteOpenGesture(it) }
      if (reveal.reveal(service.project, listOf(pointer), openGesture)) return
    }
    // Fall back to opening the noted file directly when the reveal service is absent or did not handle it
    val opened = service.project.openNotedFile(service.notesApi(), parent, note.id, gesture)
    if (!opened) {
      LOG.info("The note '${note.id}' of ${note.workingCopy} has no file to open")
    }
  }
}
