package com.intellij.air.codeNotes.ui.frontend.api

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt

/** The frontend entry point for Go To: resolves one or more pointers and shows them. */
interface CodeNoteRevealService {
  /**
   * The result is a nullable Boolean, so callers must treat null separately from false. The
   * gesture defaults to null when none was captured.
   */
  suspend fun reveal(
    project: Project,
    pointers: List<FindingPointer>,
    gesture: CodeNoteOpenGesture? = null,
  ): Boolean?

  /** Scrolls the diff opened for [diffFile] to the note identified by [pointer]. */
  @RequiresEdt
  fun scrollToNote(project: Project, diffFile: VirtualFile, pointer: FindingPointer): Boolean

  companion object {
    /**
     * Application-level, not per-project; returns null when no implementation is registered.
     */
    fun getInstance(): CodeNoteRevealService? =
      ApplicationManager.getApplication().getService(CodeNoteRevealService::class.java)
  }
}
