/*
 * Opens the file that a code-review note belongs to without blocking the caller. openFile builds a
 * working-copy parent reference, then launches a coroutine in the given scope. That coroutine
 * fetches the notes API and calls openNotedFile, and a false result is only logged.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteId
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesApi
import com.intellij.air.thread.view.AgentSessionCodeReviewNoteFileService
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val LOG = logger<AgentSessionCodeReviewNoteFileServiceImpl>()

/**
 * notesApi is a suspend supplier, so the API is obtained inside each launched coroutine, not at
 * construction.
 */
internal class AgentSessionCodeReviewNoteFileServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
  private val notesApi: suspend () -> WorkingCopyNotesApi,
) : AgentSessionCodeReviewNoteFileService {
  constructor(project: Project, scope: CoroutineScope) : this(project, scope, { WorkingCopyNotesApi.getInstance() })

  override fun openFile(note: AgentSessionCodeReviewNoteId, gesture: AirOpenGesture) {
    // The parent kind string is fixed, so every note is looked up under a working-copy parent.
    val parent = CodeNoteParentRef("air.workingCopy", note.workingCopyParentId)
    scope.launch {
      val opened = openNotedFile(project, notesApi(), parent, CodeNoteId(note.noteId), gesture)
      if (!opened) LOG.info("The note '${note.noteId}' of the code review has no file to open")
    }
  }
}
