package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.flow.StateFlow

/**
 * API the Agent Sessions code-notes panel depends on.
 */
internal interface AgentSessionsCodeNotesService {
  /** Working copies whose notes the panel shows. */
  val workingCopies: StateFlow<List<AgentSessionsCodeNotesWorkingCopy>>

  /** Navigate to the note. The gesture (from the activating UI event) decides the flavor. */
  fun goTo(note: AgentSessionsCodeNoteRef, gesture: AirOpenGesture?)

  /** Same navigation, but finishes through [diffFile]. Requires EDT. */
  @RequiresEdt
  fun scrollToNote(note: AgentSessionsCodeNoteRef, diffFile: VirtualFile)

  /** Reveal the note in the tree panel. */
  fun showInTree(note: AgentSessionsCodeNoteRef)

  /** Reveal a working copy's group in the tree. */
  fun showGroupInTree(workingCopy: String, group: AgentSessionsCodeNoteGroup)

  /** Recipients for sending [workingCopy]'s notes. */
  suspend fun recipients(workingCopy: String): List<AgentSessionsCodeNoteRecipient>

  /** Attach [notes] to the given [recipient]. */
  fun attach(notes: Collection<AgentSessionsCodeNoteRef>, recipient: CodeNoteRecipient)

  /** Whether the new-session attach destinations can create a session right now. */
  val newSessionAvailable: StateFlow<Boolean>

  /** Start a new session in the workspace with the [notes] of [workingCopy] attached. */
  fun attachToNewSession(workspaceId: SessionWorkspaceId,
                         workingCopy: String,
                         notes: Collection<AgentSessionsCodeNoteRef>,
                         entryPoint: AgentEntryPoint)

  /** Detach the notes. */
  fun detach(notes: Collection<AgentSessionsCodeNoteRef>)

  /** Remove the notes. */
  fun remove(notes: Collection<AgentSessionsCodeNoteRef>)

  /** Apply an edit of the note's [text]. */
  fun edit(note: AgentSessionsCodeNoteRef, text: String)
}
