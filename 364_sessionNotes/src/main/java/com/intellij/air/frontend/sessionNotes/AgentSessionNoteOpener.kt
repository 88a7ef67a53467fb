package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.sessionNotes.AgentSessionNoteAttachmentMetadata
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens notes an agent wrote, either for a noted file or from the saved text of a sent note,
 * through code-notes.
 */
@Service(Service.Level.PROJECT)
class AgentSessionNoteOpener(
  private val project: Project,
  private val scope: CoroutineScope,
) {
  /**
   * Opens the note [noteId] of [file], or the file's first note when [noteId] is null,
   * followed by the file's other notes.
   */
  fun open(file: AgentSessionNotedFile, noteId: CodeNoteId?, gesture: AirOpenGesture?) {
    scope.launch {
      val parent = file.workingCopy
      if (parent == null) {
        LOG.warn("The chip of '${file.filePath}' names no working copy, so it has no note to open")
        return@launch
      }
      // Notes without an id cannot be pointed to, so they are dropped. When noteId is null, the
      // first note that has an id is used instead.
      val ids = file.notes.mapNotNull { it.id }
      // Open the chosen note first, followed by the file's other notes.
      val first = noteId ?: ids.firstOrNull()
      if (first == null) {
        LOG.warn("The chip of '${file.filePath}' names no note to open")
        return@launch
      }
      // With ids [a, b, c] and noteId b, the pointers are b, a, c. A noteId that is not among ids
      // still opens first, and the filter keeps it from appearing twice.
      val pointers = listOf(first)
        .plus(ids.filter { it != first })
        .map { FindingPointer(parent, it) }
      if (!revealNotes(project, pointers, gesture)) {
        LOG.warn("The note '$first' of '${file.filePath}' has no file to open")
      }
    }
  }

  /**
   * Opens the notes the content of [snapshot] points to, through [revealSent]. When none
   * opens, [showSentText] runs on the EDT instead.
   */
  fun openSent(snapshot: SentSessionNoteAttachmentSnapshot, gesture: AirOpenGesture?, showSentText: () -> Unit) {
    scope.launch {
      // A successful reveal ends here. The sent text is shown only when no pointer opened or the
      // body named none.
      if (revealSent(snapshot.content, gesture)) return@launch
      withContext(Dispatchers.EDT) { showSentText() }
    }
  }

  /**
   * Opens the note pointers [body] names through code-notes. Returns whether they opened;
   * `false` when the body names none.
   */
  suspend fun revealSent(body: String, gesture: AirOpenGesture?): Boolean {
    val pointers = AgentSessionNoteAttachmentMetadata.notePointersOfBody(body)
    return pointers.isNotEmpty() && revealNotes(project, pointers, gesture)
  }
}
