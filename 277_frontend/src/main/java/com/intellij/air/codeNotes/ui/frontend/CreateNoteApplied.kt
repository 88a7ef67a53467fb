package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.diagnostic.rethrowControlFlowException
import kotlin.jvm.internal.Ref

// Applies the result of a create write on the EDT: an applied result with a created finding id
// records the creation in the undo history, marks the draft applied and may show the session
// list tip; every other result restores the draft. Returns whether the draft was applied.
internal class CreateNoteApplied(
  private val result: CodeNoteWriteResultDto,
  private val bindingState: EditorUiState.BindingState,
  private val draft: CodeNoteDraftKey,
  private val parent: Ref.ObjectRef<CodeNoteParentRef>,
  private val editorUiState: EditorUiState,
) {
  fun run(): Boolean =
    when (result) {
      is CodeNoteWriteResultDto.Applied -> {
        val findingId = result.createdFindingId
        // Treated like a rejection: the draft comes back and the caller answers NOT_APPLIED.
        if (findingId == null) {
          LOG.warn("Code note creation succeeded without a finding id")
          bindingState.restoreDraftAfterRejectedSubmission(draft)
          false
        }
        else {
          // An empty ref throws IllegalStateException here.
          val undoParent = parent.element ?: error("Required value was null.")
          val pointer = FindingPointer(undoParent, findingId, null)
          // Recorded before marking the draft, so the undo entry exists even when
          // `markDraftApplied` returns false.
          CodeNoteUndoService.getInstance(editorUiState.project).recordCreation(editorUiState.editor.document, pointer)
          val applied = bindingState.markDraftApplied(draft, pointer)
          // The tip shows only once the draft was applied and no code review is running.
          if (applied && !editorUiState.codeReviewRunning) {
            try {
              showCodeNoteSessionListTip(editorUiState.project)
            }
            catch (cause: Exception) {
              // A tip failure is only logged, so the creation still counts as applied;
              // control-flow exceptions still propagate.
              rethrowControlFlowException(cause)
              LOG.warn("Cannot show the code notes session list tip", cause)
            }
          }
          applied
        }
      }
      is CodeNoteWriteResultDto.Rejected,
      is CodeNoteWriteResultDto.Edited,
      is CodeNoteWriteResultDto.Removed,
      -> {
        // Edited or Removed results are not expected for a create and are handled like a
        // rejection.
        bindingState.restoreDraftAfterRejectedSubmission(draft)
        false
      }
    }
}
