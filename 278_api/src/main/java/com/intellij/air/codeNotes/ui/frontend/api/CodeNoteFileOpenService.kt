/*
 * Declares a per-project service that opens files for Code Notes in two steps: capture the input
 * gesture on the EDT, then hand it to the suspending open.
 */
package com.intellij.air.codeNotes.ui.frontend.api

import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.awt.Component
import java.awt.event.InputEvent

/** Opens files for Code Notes UI. */
interface CodeNoteFileOpenService {
  @RequiresEdt
  fun capture(event: InputEvent?, source: Component): CodeNoteOpenGesture

  suspend fun open(file: VirtualFile, line: Int?, gesture: CodeNoteOpenGesture?)

  companion object {
    // Null when the project registers no implementation.
    fun getInstance(project: Project): CodeNoteFileOpenService? =
      project.serviceOrNull<CodeNoteFileOpenService>()
  }
}
