package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSessionChoice
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteWriteOperation
import com.intellij.air.codeNotes.ui.frontend.api.CodeNotesFusCollector
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends writes through the editor's remote API and logs the FUS outcome of each successful one; refusals are shown as
 * error hints on the EDT.
 */
internal class CodeNoteWriteServiceImpl(
  private val project: Project,
  private val binding: CodeNoteEditorBinding,
  private val calls: CodeNoteEditorCalls,
) : CodeNoteWriteService {

  /**
   * Always returns the write's result, whether applied or refused, so the caller decides what to
   * show.
   */
  override suspend fun send(
    operation: CodeNoteWriteOperation,
    sessionChoice: CodeNoteSessionChoice?,
    noteId: String?,
    write: suspend (CodeNotesUiRemoteApi) -> CodeNoteWriteResultDto,
  ): CodeNoteWriteResultDto {
    val api = calls.remoteApi()
    val result = write(api)
    // A result that does not match the operation, or a refusal, is not logged.
    if (result.isSuccessful(operation)) {
      // A creation carries its id in the applied result.
      val writtenNoteId = noteId ?: (result as? CodeNoteWriteResultDto.Applied)?.createdFindingId
      CodeNotesFusCollector.logWriteFinished(project, operation, binding.usageSurface, sessionChoice, writtenNoteId)
    }
    return result
  }

  override suspend fun showRefusal(result: CodeNoteWriteResultDto, fallbackText: String) {
    // Any result other than a rejection shows nothing.
    val rejected = result as? CodeNoteWriteResultDto.Rejected ?: return
    // The error hint is UI, so it runs on the EDT whatever dispatcher the caller is on.
    withContext(Dispatchers.EDT) {
      // A rejection without its own text shows the caller's fallback.
      calls.showErrorHint(rejected.presentableText ?: fallbackText)
    }
  }
}
