package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionItemDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.ResolveCodeNoteParentOptionRequestDto
import com.intellij.openapi.application.EDT
import com.intellij.platform.project.projectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Creates a note from the draft under the parent of [option], resolving that parent on the backend when the option
 * doesn't carry one.
 *
 * All card updates are routed back through the EDT helpers below.
 */
internal suspend fun EditorUiState.attachDraft(
  option: CodeNoteParentSelectionItemDto.Option,
  draftActions: EditorUiState.BindingState.DraftCardActions,
  material: CodeNoteDraftAnchorMaterial,
  text: String,
  bindingState: EditorUiState.BindingState,
  hintLine: Int?,
) {
  try {
    val api = remoteApi()
    // The backend round trip happens only when the option carries no parent.
    val resolved = option.parent ?: api.resolveParentOption(
      ResolveCodeNoteParentOptionRequestDto(project.projectId(), option.option)
    )
    // A null here means the destination no longer maps to a parent, so no note is created.
    if (resolved == null) {
      LOG.warn("Cannot create a code note: the destination ${option.option} no longer resolves to a parent")
      withContext(Dispatchers.EDT) {
        showNoParentNotice(bindingState, draftActions, this@attachDraft)
      }
      return
    }

    val result = api.createNote(draftActions.createNoteRequest(resolved, material, text))
    val applied = withContext(Dispatchers.EDT) {
      applyCreatedNote(result, bindingState, draftActions, resolved, this@attachDraft, text, hintLine)
    }
    // When the EDT step did not apply the result, it is still surfaced: Applied shows the note,
    // and anything else is reported as a failed create.
    if (!applied) {
      when (result) {
        is CodeNoteWriteResultDto.Applied -> withContext(Dispatchers.EDT) { showAppliedNote(this@attachDraft) }
        else -> reportWriteResult(result, createNoteFailedText())
      }
    }
  }
  catch (cancellation: CancellationException) {
    // Cancellation is rethrown untouched, so it skips the draft-card restore below and still stops
    // the coroutine.
    throw cancellation
  }
  catch (throwable: Throwable) {
    // Put the draft card back on the EDT before the failure propagates.
    withContext(Dispatchers.EDT) { showAttachFailure(bindingState, draftActions) }
    throw throwable
  }
}
