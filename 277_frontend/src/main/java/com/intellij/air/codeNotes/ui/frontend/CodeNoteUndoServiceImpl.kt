/*
 * Records code note deletions, creations and text edits as entries on the IDE undo stack for the
 * document they belong to, and carries out their undo and redo through the backend remote API.
 * Each record call wraps an undoable step in a command tied to the document. When the IDE later
 * calls undo or redo on a step, the step only queues a backend call through launchInOrder, which
 * runs the calls one at a time in launch order. Deletion and creation steps keep, between calls,
 * the notes their last removal took, so a later put-back restores exactly those notes.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteRemoval
import com.intellij.air.codeNotes.api.CodeNoteTextEdit
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.pointer
import com.intellij.air.codeNotes.ui.shared.CodeNoteDeleteRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteRestoreRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteRevertEditRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.DocumentReferenceManager
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val LOG = logger<CodeNoteUndoServiceImpl>()

@Service(Service.Level.PROJECT)
class CodeNoteUndoServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
) : CodeNoteUndoService {

  override fun recordRemoval(document: Document, removal: CodeNoteRemoval) {
    // An empty removal would put an undo entry on the stack that restores nothing, so none is
    // recorded.
    if (removal.notes.isEmpty()) {
      return
    }
    record(document, CodeNotesUiBundle.message("code.notes.undo.delete"), RemovalUndoStep(document, removal))
  }

  override fun recordCreation(document: Document, pointer: FindingPointer) {
    record(document, CodeNotesUiBundle.message("code.notes.undo.create"), CreationUndoStep(document, pointer))
  }

  override fun recordEdit(document: Document, edit: CodeNoteTextEdit) {
    // An edit that leaves the text unchanged gets no undo entry.
    if (edit.before == edit.after) {
      return
    }
    record(document, CodeNotesUiBundle.message("code.notes.undo.edit"), EditUndoStep(document, edit))
  }

  private fun record(document: Document, commandName: String, step: UndoableAction) {
    if (project.isDisposed) {
      return
    }
    // Passing the document as the command's group id ties the entry to that document's undo
    // history, and the bundle message becomes the name shown for the undo and redo actions.
    CommandProcessor.getInstance().executeCommand(
      project,
      {
        UndoManager.getInstance(project).undoableActionPerformed(step)
      },
      commandName,
      null,
      document,
    )
  }

  /**
   * Runs [call] in the background once the calls of every earlier step finished, so the steps
   * reach the backend in the order the IDE's undo stack asked for them.
   */
  private fun launchInOrder(call: suspend () -> Unit) {
    // UNDISPATCHED runs the coroutine at once in the caller's thread up to the lock request, so
    // steps ask for the mutex in the order the IDE invoked undo or redo, not in the order a
    // dispatcher would start them.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      callOrder.withLock {
        // The backend call runs on Dispatchers.Default, not on the thread that invoked undo or
        // redo.
        withContext(Dispatchers.Default) {
          try {
            call()
          }
          catch (e: Throwable) {
            // Control-flow exceptions such as cancellation are thrown again; any other failure is
            // only logged, so the lock is released and later steps still run.
            rethrowControlFlowException(e)
            LOG.warn("The undo step of a code note card failed", e)
          }
        }
      }
    }
  }

  private suspend fun putBack(taken: CodeNoteRemoval?, pointers: List<FindingPointer>) {
    // A null taken means the last removal deleted nothing, for example because the notes were
    // already gone, so there is nothing to restore.
    if (taken == null) {
      LOG.warn("An undo step has nothing to put back: its removal found the code notes ${pointers.map { it.findingId }} gone")
      return
    }
    when (val result = CodeNotesUiRemoteApi.getInstance().restoreNotes(CodeNoteRestoreRequestDto(project.projectId(), taken))) {
      is CodeNoteWriteResultDto.Applied -> Unit
      else -> LOG.warn("Not every one of ${taken.notes.size} code notes came back on an undo")
    }
  }

  private suspend fun remove(pointers: List<FindingPointer>): CodeNoteRemoval? {
    // Notes are deleted one at a time, and only those the backend reports as Removed are kept for
    // a later put-back.
    val removed = ArrayList<OwnedFinding>()
    try {
      val api = CodeNotesUiRemoteApi.getInstance()
      pointers.forEach { pointer ->
        when (val result = api.deleteNote(CodeNoteDeleteRequestDto(project.projectId(), pointer))) {
          is CodeNoteWriteResultDto.Removed -> removed += result.removal.notes
          is CodeNoteWriteResultDto.Applied,
          is CodeNoteWriteResultDto.Edited,
          is CodeNoteWriteResultDto.Rejected -> LOG.warn("An undo step left the code note ${pointer.findingId} in the store")
        }
      }
    }
    catch (e: Throwable) {
      // A failure stops the loop; notes deleted before it stay in removed, so a later undo can
      // still put them back.
      rethrowControlFlowException(e)
      LOG.warn("The undo step of a code note card failed", e)
    }
    // An empty result becomes null. For example, two pointers where only one comes back as Removed
    // give a removal of that one note.
    return removed.takeIf { it.isNotEmpty() }?.let(::CodeNoteRemoval)
  }

  private suspend fun revert(edit: CodeNoteTextEdit) {
    when (val result = CodeNotesUiRemoteApi.getInstance().revertEdit(CodeNoteRevertEditRequestDto(project.projectId(), edit))) {
      is CodeNoteWriteResultDto.Applied -> Unit
      else -> LOG.warn("The code note ${edit.pointer.findingId} kept its text on an undo")
    }
  }

  private inner class RemovalUndoStep(document: Document, removal: CodeNoteRemoval)
    : BasicUndoableAction(DocumentReferenceManager.getInstance().create(document)) {
    /**
     * Pointers are taken once from the original removal, so every redo deletes the same notes
     * again.
     */
    private val pointers = removal.notes.map(OwnedFinding::pointer)

    /**
     * The notes this step removed and has to put back; null if its removal took none.
     */
    private val taken = AtomicReference<CodeNoteRemoval?>(removal)

    override fun undo() {
      launchInOrder {
        putBack(taken.get(), pointers)
      }
    }

    /**
     * Redo deletes the notes again and keeps what it took for the next undo.
     */
    override fun redo() {
      launchInOrder {
        taken.set(remove(pointers))
      }
    }
  }

  private inner class CreationUndoStep(document: Document, pointer: FindingPointer)
    : BasicUndoableAction(DocumentReferenceManager.getInstance().create(document)) {
    private val pointers = listOf(pointer)

    /**
     * The notes this step removed and has to put back; null if its removal took none.
     */
    private val taken = AtomicReference<CodeNoteRemoval?>()

    /**
     * Undoing a creation deletes the new note and keeps it, so redo can restore it.
     */
    override fun undo() {
      launchInOrder {
        taken.set(remove(pointers))
      }
    }

    override fun redo() {
      launchInOrder {
        putBack(taken.get(), pointers)
      }
    }
  }

  private inner class EditUndoStep(document: Document, private val edit: CodeNoteTextEdit)
    : BasicUndoableAction(DocumentReferenceManager.getInstance().create(document)) {
    override fun undo() {
      launchInOrder {
        revert(edit)
      }
    }

    /**
     * Redo sends edit.reversed through the same revert call that undo uses with edit.
     */
    override fun redo() {
      launchInOrder {
        revert(edit.reversed)
      }
    }
  }

  /**
   * Lets the calls of the undo steps run one at a time, in the order they were launched.
   */
  private val callOrder = Mutex()
}
