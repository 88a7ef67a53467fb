/*
 * Binds a file to its editor mapper. The surface is the diff surface when one is given, otherwise
 * the main editor.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.ide.vfs.VirtualFileId

data class CodeNoteEditorBinding(
  val virtualFileId: VirtualFileId,
  val mapper: CodeNoteEditorMapper,
  val diffSurface: CodeNoteSurface.Diff? = null,
) {
  val surface: CodeNoteSurface = diffSurface ?: CodeNoteSurface.MainEditor
}
