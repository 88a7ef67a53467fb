/*
 * Adapts AgentSessionsCodeNotesService to the AgentSessionChangedFileNoteService interface. It
 * exposes working-copy notes as a per-file state flow and forwards navigation and attach requests
 * to the delegate. Each incoming AgentSessionChangedFileNoteId becomes an AgentSessionsCodeNoteRef
 * by pairing its workingCopy with its id wrapped in CodeNoteId.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionChangedFileNoteId
import com.intellij.air.thread.view.AgentSessionChangedFileNoteService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.StateFlow

internal class AgentSessionChangedFileNoteServiceImpl(private val codeNotes: AgentSessionsCodeNotesService) :
  AgentSessionChangedFileNoteService {

  /**
   * Resolves the delegate from the project's services, so callers need only a Project.
   */
  constructor(project: Project) : this(project.service<AgentSessionsCodeNotesService>())

  /**
   * The code notes of all working copies grouped by file, derived from
   * [AgentSessionsCodeNotesService.workingCopies].
   */
  override val notes: StateFlow<Map<String, List<AgentSessionChangedFileNote>>> =
    codeNotes.workingCopies.mapState(::notesByFile)

  /**
   * Passing openGesture as null means no user gesture goes with this navigation.
   */
  override fun goTo(note: AgentSessionChangedFileNoteId) {
    codeNotes.goTo(AgentSessionsCodeNoteRef(workingCopy = note.workingCopy, id = CodeNoteId(note.id)), openGesture = null)
  }

  override fun scrollToNote(note: AgentSessionChangedFileNoteId, diffFile: VirtualFile) {
    codeNotes.scrollToNote(AgentSessionsCodeNoteRef(workingCopy = note.workingCopy, id = CodeNoteId(note.id)), diffFile)
  }

  /**
   * All ids are mapped in one pass and sent in a single call to one recipient derived from the
   * session.
   */
  override fun attach(notes: Collection<AgentSessionChangedFileNoteId>, session: LocalSessionIdentity) {
    codeNotes.attach(
      notes.map { AgentSessionsCodeNoteRef(workingCopy = it.workingCopy, id = CodeNoteId(it.id)) },
      destination = WorkingCopyNotes.recipient(session),
    )
  }
}
