/*
 * Opens a code note's file through a host-supplied service if one exists, otherwise through
 * platform navigation. It then reports the editor showing it. Navigation resolves the requested
 * line to a clamped offset under a read action. The selected editor is checked on the EDT.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteFileOpenService
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteOpenGesture
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.navigation.NavigationRequest
import com.intellij.platform.ide.navigation.NavigationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens a note's file in a text editor and (when given) scrolls to [line]. Delegates to
 * [CodeNoteFileOpenService] when the host provides one, otherwise navigates via [NavigationService].
 * Returns the selected text editor if it shows [file].
 */
suspend fun openCodeNoteFile(
  project: Project,
  file: VirtualFile,
  line: Int?,
  gesture: CodeNoteOpenGesture?,
): Editor? {
  val host = CodeNoteFileOpenService.getInstance(project)
  if (host != null) {
    host.open(file, line, gesture)
  }
  else {
    (project as ComponentManagerEx).getServiceAsync(NavigationService::class.java).navigateRequests {
      readAction {
        // An invalid file yields no request, so nothing is navigated.
        if (!file.isValid) {
          emptyList()
        }
        else {
          // With no line, or no document for the file, the offset falls back to -1.
          val offset = line?.let { FileDocumentManager.getInstance().getDocument(file)?.let { d -> lineStartOffset(d, it) } } ?: -1
          listOfNotNull(NavigationRequest.sourceNavigationRequest(project, file, offset))
        }
      }
    }
  }
  // Runs after either branch and returns null when the selected text editor shows another file.
  return withContext(Dispatchers.EDT) {
    FileEditorManager.getInstance(project).selectedTextEditor?.takeIf { it.virtualFile == file }
  }
}

private fun lineStartOffset(document: Document, line: Int): Int {
  // Without this guard, coerceIn(0, -1) would throw on an empty range.
  if (document.lineCount == 0) {
    return 0
  }
  return document.getLineStartOffset(line.coerceIn(0, document.lineCount - 1))
}
