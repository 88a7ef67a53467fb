package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSessionChoice
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteWriteOperation
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardWriteAnswer
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionItemDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The body of the `createNote` lambda: runs the create write, completes `storeCall` once the
// write returns or fails, applies the result on the EDT through `CreateNoteApplied` and answers
// APPLIED or NOT_APPLIED. A failure restores the draft on the EDT, answers NOT_APPLIED and
// re-throws.
internal class CreateNoteBody(
  private val bindingState: EditorUiState.BindingState,
  private val sessionChoice: CodeNoteSessionChoice,
  private val storeCall: CompletableDeferred<Unit>,
  private val answer: CompletableDeferred<CodeNoteCardWriteAnswer>,
  private val option: CodeNoteParentSelectionItemDto.Option,
  private val editorUiState: EditorUiState,
  private val cardService: EditorUiState.BindingState.CodeNoteCardServiceImpl,
  private val material: CodeNoteDraftAnchorMaterial,
  private val text: String,
  private val draft: CodeNoteDraftKey,
) {
  suspend fun run() {
    try {
      // Passed into the write and read afterwards by CreateNoteApplied, which throws if the write
      // was applied with a finding id but this is still empty.
      val parent = Ref.ObjectRef<CodeNoteParentRef>()
      val dto = try {
        bindingState.writes.send(
          CodeNoteWriteOperation.CREATE,
          sessionChoice,
        ) { _ ->
          createNoteResult(option, editorUiState, parent, cardService, material, text)
        }
      }
      finally {
        // In `finally` so whoever awaits `storeCall` is released whether the send returns or
        // throws, before the EDT apply step.
        storeCall.complete(Unit)
      }
      // Undo history and draft state are changed on the EDT.
      val applied = withContext(Dispatchers.EDT) {
        CreateNoteApplied(dto, bindingState, draft, parent, editorUiState).run()
      }
      answer.complete(if (applied) CodeNoteCardWriteAnswer.APPLIED else CodeNoteCardWriteAnswer.NOT_APPLIED)
      if (applied) {
        return
      }
      // A rejected write shows the refusal; any other unapplied result refreshes the editor.
      when (dto) {
        is CodeNoteWriteResultDto.Rejected -> bindingState.writes.showRefusal(dto, createNoteFailedText())
        else -> withContext(Dispatchers.EDT) {
          refreshEditor(editorUiState)
        }
      }
    }
    catch (cause: Throwable) {
      // Control-flow exceptions such as cancellation propagate at once, without restoring the
      // draft or answering.
      rethrowControlFlowException(cause)
      withContext(Dispatchers.EDT) {
        restoreDraft(bindingState, draft)
      }
      // No effect if `answer` was already completed above; the earlier answer stands.
      answer.complete(CodeNoteCardWriteAnswer.NOT_APPLIED)
      throw cause
    }
  }
}
